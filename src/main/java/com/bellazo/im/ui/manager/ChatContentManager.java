/*
 * Relays chat-content events to a single registered listener. Each dispatch method forwards its
 * argument to the matching listener callback, or drops the event when no listener is set.
 * shareContent first copies a ShareEntity into a new ChatContentEntity before dispatching it. The
 * instance is a lazily created, double-checked singleton.
 */
package com.bellazo.im.ui.manager;

import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ShareEntity;

/**
 * 聊天内容相关的事件管理器，只保存一个监听器，用于事件分发.
 */
public class ChatContentManager {

    private static volatile ChatContentManager sManager = null;
    /**
     * Holds at most one listener, so a later register replaces the earlier one instead of adding
     * to it.
     */
    private ChatContentListener mListener;

    private ChatContentManager() {
    }

    /**
     * 单例
     */
    public static ChatContentManager getInstance() {
        if (sManager == null) {
            synchronized (ChatContentManager.class) {
                if (sManager == null) {
                    sManager = new ChatContentManager();
                }
            }
        }
        return sManager;
    }

    public ChatContentManager register(ChatContentListener listener) {
        // There is no null or equality check here. Registering null empties the slot, and the
        // previous listener stops getting events without being told.
        mListener = listener;
        return this;
    }

    public void unregister(ChatContentListener listener) {
        // The comparison is by identity, so only the listener currently held can clear the slot.
        // If A was replaced by B, a call to unregister(A) leaves B in place.
        if (mListener == listener) {
            mListener = null;
        }
    }

    /**
     * 用于监听聊天内容事件
     */
    public interface ChatContentListener {
        //分享内容
        void onShareContent(ChatContentEntity entity);

        //正在发送聊天内容
        void onSendingChatContent(ChatContentEntity entity);

        //发送选择的地址
        void onSendSelectedLocation(String path);

        //更新用户信息
        void onUpdateUserInfoUi();

        //大图回传(更新item的UI)
        void onBigImageReturnUpdateChatItemUi(String scanPosition);
    }


    /**
     * 分享内容
     */
    public void shareContent(ShareEntity entity) {
        // The entity is built even when no listener is set. A null ShareEntity throws
        // NullPointerException at the first getter.
        ChatContentEntity mChatContentEntity = new ChatContentEntity();
        mChatContentEntity.setShareTitle(entity.getShareTitle());
        mChatContentEntity.setShareDes(entity.getShareDes());
        mChatContentEntity.setShareUrl(entity.getShareUrl());
        mChatContentEntity.setType(entity.getType());
        // The share's icon URL travels in the chat entity's resources field.
        mChatContentEntity.setResources(entity.getIconUrl());

        if (mListener != null) {
            mListener.onShareContent(mChatContentEntity);
        }
    }

    /**
     * 正在发送聊天内容
     */
    public void onSendingChatContent(ChatContentEntity entity) {
        // This and the methods below share one rule: events sent while the slot is empty are lost,
        // not queued for a later listener.
        if (mListener != null) {
            mListener.onSendingChatContent(entity);
        }
    }

    /**
     * 发送选择的地址
     */
    public void onSendSelectedLocation(String path) {
        if (mListener != null) {
            mListener.onSendSelectedLocation(path);
        }
    }

    /**
     * 更新用户信息
     */
    public void onUpdateUserInfoUi() {
        if (mListener != null) {
            mListener.onUpdateUserInfoUi();
        }
    }

    /**
     * 大图回传(更新item的UI)
     */
    public void onBigImageReturnUpdateChatItemUi(String scanPosition) {
        if (mListener != null) {
            mListener.onBigImageReturnUpdateChatItemUi(scanPosition);
        }
    }

}

/*
 * Declares the chat session list model: loading, reloading, unread counts and resetting a
 * session's unread count, with results and failures reported through the nested Callback
 * interface.
 */
package com.bellazo.im.ui.model;

import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.mvp.model.ModelMarker;

import java.util.List;

/**
 * 聊天信息的列表
 */

public interface ChatMessageModel extends ModelMarker {
    void loadSessionListFirst();

    void reloadSessionList();


    /**
     * 获取微信本地好友的未读消息数量
     */
    void queryLocalWxUnreadMemberCount();


    void resetUnreadCount(ChatSessionEntity entity);

    interface Callback {
        void onSuccess(List<ChatSessionEntity> sessions);

        void onFailed(int errorCode, String errorMsg);

        void buildOtherAccountSession(int size);
    }
}

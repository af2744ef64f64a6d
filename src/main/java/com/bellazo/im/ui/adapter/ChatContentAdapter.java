/*
 * Renders a chat as a multi-type list by registering a view type for each message direction whose
 * ChatContentType has a non-zero layout, then passing each bind to one of two binders chosen by
 * the holder's view type. The constructor builds both binders with the same VoicePlayer, so voice
 * playback state is shared across sent and received items and one reset in release() covers both.
 * Click listeners are forwarded to the binder for their direction, and addMessage only marks the
 * entity as focused on the receive binder without touching the list data.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.widget.voice.VoicePlayer;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

public class ChatContentAdapter extends BaseMultiItemQuickAdapter<ChatContentEntity, BaseViewHolder> {
    private ChatContentBinder sendDelegate;
    private ChatMessageBinder receiveDelegate;
    /**
     * Created once in the constructor; any binder that plays voice uses this player, so starting
     * one clip goes through the same object that holds the other direction's playback.
     */
    private VoicePlayer           voicePlayer; // 发送与接收代理共享的唯一实例

    public ChatContentAdapter(Context context, List<ChatContentEntity> data, WxContactInfo contact, String token, boolean canForward) {
        super(data);
        this.mContext = context;

        // 初始化共享的 VoicePlayer 实例
        this.voicePlayer = new VoicePlayer(context);
        // 初始化代理类（共用同一个 VoicePlayer）
        sendDelegate = new ChatContentBinder(mContext, contact, voicePlayer, token, canForward);
        receiveDelegate = new ChatMessageBinder(mContext, contact, voicePlayer, canForward);

        // Both registration passes must run in the constructor, before any bind, so that every
        // view type produced by getItemType maps to a layout.
        registerReceiveTypes();
        registerSendTypes();
    }

    public void setOnSendClickListener(ChatContentBinder.ChatContentListener listener) {
        sendDelegate.setListener(listener);
    }

    public void setOnReceiveClickListener(ChatMessageBinder.ChatItemListener listener) {
        receiveDelegate.setItemListener(listener);
    }

    public void addMessage(ChatContentEntity temp) {
        receiveDelegate.setFocusedEntity(temp);
    }

    //注册接收项视图类型
    private void registerReceiveTypes() {
        // 遍历ENUM[]中的所有枚举项
        for (ChatContentType entity : ChatContentType.values()) {
            // 检查当前枚举项是否有接收布局（rvReceiveLayoutId不为0表示有接收布局）
            if (entity.getRvReceiveLayoutId() != 0) {
                // 调用b方法注册接收项类型
                // 参数1：接收项的视图类型（RVReceiveType）
                // 参数2：接收项的布局ID（RVReceiveLayoutId）
                addItemType(entity.getRvReceiveType(), entity.getRvReceiveLayoutId());
            }
        }
    }

    private void registerSendTypes() {
        for (ChatContentType entity : ChatContentType.values()) {
            if (entity.getRvSendLayoutId() != 0) {
                addItemType(entity.getRvSendType(), entity.getRvSendLayoutId());
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatContentEntity item) {
        // Every enum constant is scanned, and for each one the receive type is tested before the
        // send type; a holder type equal to a constant's receive type never reaches that
        // constant's send branch.
        for (ChatContentType entity : ChatContentType.values()) {
            if (entity.getRvReceiveType() == holder.getItemViewType()) {
                if (entity.getRvReceiveLayoutId() != 0) {
                    receiveDelegate.bindMessage(entity, holder, item);
                }
            } else if (entity.getRvSendType() == holder.getItemViewType()) {
                if (entity.getRvSendLayoutId() != 0) {
                    sendDelegate.bindContent(entity, holder, item);
                }
            }
        }
    }

    // 释放语音资源的方法
    public void release() {
        // Call when the chat screen is torn down; because the player is shared, this stops voice
        // from either direction.
        voicePlayer.reset();
    }
}

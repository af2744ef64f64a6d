/*
 * BaseQuickAdapter calls convert for each visible row, and convert fills every view from one
 * ChatSessionEntity: name, preview text built through ChatUtils, formatted time, unread badge,
 * purchase record and avatar. Views whose value is empty are hidden or blanked rather than left as
 * they were, so a recycled row never keeps the previous session's time, badge or record.
 */
package com.bellazo.im.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellazo.im.AppResources;
import com.bellazo.im.R;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * One row per conversation: avatar, name, preview of the last message, its time, the unread
 * count and the purchase record the presenter fills in later.
 */
public class ChatSessionAdapter extends BaseQuickAdapter<ChatSessionEntity, BaseViewHolder> {

    public ChatSessionAdapter(int layoutResId, List<ChatSessionEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatSessionEntity item) {
        ImageView avatar = helper.getView(R.id.iv_item_chat_list_avatar);
        // The -1000 row (ChatListPresenter.buildOtherAccountSession) counts the other accounts' unread messages.
        helper.setText(R.id.tv_item_chat_list_name,
                item.getId() == -1000L ? mContext.getString(R.string.chat_list_other_accounts) : item.getNoWxName());

        // The preview text follows the message type, as in notifications.
        ChatContentEntity last = new ChatContentEntity();
        // A throwaway entity that carries only type and content lets the content-preview helper be
        // reused for a session row.
        last.setType(item.getType());
        last.setContent(item.getContent());
        helper.setText(R.id.tv_item_chat_list_content, ChatUtils.getContentPreviewText(last));

        Long createTime = item.getCreateTime();
        // A null or non-positive time shows an empty string; 0, for example, leaves the time blank
        // instead of formatting the epoch.
        helper.setText(R.id.tv_item_chat_list_time,
                createTime != null && createTime > 0 ? DateUtil.formatChatTime(new Date(createTime), mContext) : "");

        TextView countTip = helper.getView(R.id.tv_item_chat_list_count_tip);
        countTip.setText(String.valueOf(item.getCount()));
        // The text is set even when the badge is hidden: a count of 0 hides it, and 3 shows "3".
        countTip.setVisibility(item.getCount() > 0 ? View.VISIBLE : View.GONE);

        TextView purchaseRecord = helper.getView(R.id.tv_item_chat_list_purchase_record);
        purchaseRecord.setText(item.getPurchaseRecord());
        // TextUtils.isEmpty covers both null and empty strings, hiding the view in either case.
        purchaseRecord.setVisibility(TextUtils.isEmpty(item.getPurchaseRecord()) ? View.GONE : View.VISIBLE);

        // The stored avatar value goes through ImCore.resolveUrl before loading, and the same
        // round-corner drawable shows while loading and on error.
        Glide.with(mContext)
                .load(ImCore.resolveUrl(item.getNoWxAvatar()))
                .error(AppResources.DrawableRes.default_round_corner_avatar)
                .placeholder(AppResources.DrawableRes.default_round_corner_avatar)
                .into(avatar);
    }
}

/*
 * Binds group chat members as a rounded avatar and room nickname per row. The avatar URL goes
 * through ImCore.resolveUrl before Glide loads it, with a default group image while loading and on
 * error.
 */
package com.bellazo.im.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.GroupChatMemberEntity;
import com.bellazo.im.ui.utils.DensityUtils;
import com.bellazo.im.ui.view.GroupChatListActivity;

import java.util.List;

public class GroupChatMemberAdapter extends BaseQuickAdapter<GroupChatMemberEntity, BaseViewHolder> {

    public GroupChatMemberAdapter(GroupChatListActivity activity, int layoutResId, List<GroupChatMemberEntity> data) {
        super(layoutResId, data);
        // mContext is set to the activity so Glide and the density conversion below use it.
        this.mContext = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupChatMemberEntity item) {
        ImageView headView = helper.getView(AppResources.IdRes.iv_group_contact_head);
        helper.setText(AppResources.IdRes.tv_group_contact_name, item.getRoomNickName());
        String headUrl = ImCore.resolveUrl(item.getHeadUrl());
        Glide.with(mContext)
                .load(headUrl)
                .error(AppResources.DrawableRes.ic_group_chat_default)
                .placeholder(AppResources.DrawableRes.ic_group_chat_default)
                .transform(new RoundCornerGlideTransform(mContext, DensityUtils.dpToPx(mContext, 3.0F)))
                .into(headView);
    }
}

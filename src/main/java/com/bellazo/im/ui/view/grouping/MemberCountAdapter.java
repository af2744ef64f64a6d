/*
 * Shows each group's name followed by its member count, formatted through the im_group_member_num
 * string resource. updateData swaps in a new list and redraws every row. A null count appears as
 * the text null, because it is concatenated with an empty string.
 */
package com.bellazo.im.ui.view.grouping;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellazo.im.AppResources;

import java.util.List;

public class MemberCountAdapter extends BaseQuickAdapter<IMTypeInfo, BaseViewHolder> {

    public MemberCountAdapter(Context context, int layoutResId, List<IMTypeInfo> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    public void updateData(List<IMTypeInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, IMTypeInfo item) {
        helper.setText(AppResources.IdRes.tv_group_name, item.getTypeName() + String.format(mContext.getString(AppResources.StringRes.im_group_member_num), item.getNumClient() + ""));

    }
}

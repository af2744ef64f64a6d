/*
 * Renders each TypeInfo as a single line: its group name followed by the group_member_num string
 * formatted with its client count.
 */
package com.ixteren.chat.group;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixteren.chat.R;

import java.util.List;

@Deprecated
public class TypeInfoAdapter extends BaseQuickAdapter<TypeInfo, BaseViewHolder> {
    public TypeInfoAdapter(Context context, int layoutResId, List<TypeInfo> data) {
        super(layoutResId, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeInfo item) {
        // numClient is joined to an empty string, so a null count appears as the text null.
        helper.setText(R.id.tv_group_name, item.getTypeName()+String.format(mContext.getString(R.string.group_member_num),""+item.getNumClient()));
    }
}

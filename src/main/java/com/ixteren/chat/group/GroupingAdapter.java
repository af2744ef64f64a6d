/*
 * Lists the groups with one checkbox each and tracks a single selection. The code passed to the
 * constructor decides which row starts ticked. A tap on a row records that row and redraws the
 * list so only it stays ticked, and getSelected returns the recorded row.
 */
package com.ixteren.chat.group;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixteren.chat.R;
import com.bellazo.im.ui.view.grouping.IMTypeInfo;

import java.util.List;

public class GroupingAdapter extends BaseQuickAdapter<IMTypeInfo, BaseViewHolder> {
    private String selectedCode = "";
    private IMTypeInfo selectedType;

    public GroupingAdapter(Context context, int layoutResId, List<IMTypeInfo> data, String code) {
        super(layoutResId, data);
        this.mContext = context;
        this.selectedCode = code;
    }

    /**
     * Returns null until a row whose code equals the starting code has been bound or a row has
     * been tapped. If the starting code matches no row, only a tap sets it.
     */
    public IMTypeInfo getSelected() {
        return selectedType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IMTypeInfo item) {
        helper.setText(R.id.tv_group_name, item.getTypeName());
        CheckBox cbGroup = helper.getView(R.id.cb_group_choose);
        if (item.getCode().equals(selectedCode)) {
            selectedType = item;
            cbGroup.setChecked(true);
        } else {
            cbGroup.setChecked(false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCode = item.getCode();
                selectedType = item;
                // Rebinding every row lets convert untick the previous choice and tick this one.
                notifyDataSetChanged();
            }
        });
    }
}

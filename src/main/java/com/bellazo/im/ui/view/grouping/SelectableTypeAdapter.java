/*
 * Shows groups as a single-choice list with a check box on each row. The selection starts as the
 * object passed to the constructor and is matched to rows by code, so that object only needs a
 * code. The first bound row with that code replaces it, and a tap on any row makes that row's
 * group the selection and redraws the whole list so the check marks follow.
 */
package com.bellazo.im.ui.view.grouping;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellazo.im.AppResources;

import java.util.List;

public class SelectableTypeAdapter extends BaseQuickAdapter<IMTypeInfo, BaseViewHolder> {
    private IMTypeInfo selectedType;

    public SelectableTypeAdapter(Context context, int layoutResId, List<IMTypeInfo> data, IMTypeInfo currType) {
        super(layoutResId, data);
        this.mContext = context;
        this.selectedType = currType;
    }

    public IMTypeInfo getSelectedType() {
        return selectedType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IMTypeInfo item) {
        helper.setText(AppResources.IdRes.tv_group_name, item.getTypeName());
        CheckBox checkBox = (CheckBox) helper.getView(AppResources.IdRes.cb_group_choose);

        // Calls getCode on both objects, so the selection and every item need a non-null code.
        if (item.getCode().equals(selectedType.getCode())) {
            selectedType = item;
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }


        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = item;
                // redraw the list so the check marks follow the new selection
                notifyDataSetChanged();
            }
        });

    }
}

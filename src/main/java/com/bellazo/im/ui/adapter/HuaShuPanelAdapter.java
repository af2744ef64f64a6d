/*
 * Binds each HuaShuPanelEntity's content text into one text view per row.
 */
package com.bellazo.im.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.entity.HuaShuPanelEntity;

import java.util.List;

public class HuaShuPanelAdapter extends BaseQuickAdapter<HuaShuPanelEntity, BaseViewHolder> {

    public HuaShuPanelAdapter(int layoutResId, List<HuaShuPanelEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuaShuPanelEntity item) {
        TextView contentView = helper.getView(AppResources.IdRes.tv_ihpc_content);
        String content = item.getContent();
        // Empty content clears the text view.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(item.getContent());
        } else {
            contentView.setText("");
        }
    }
}

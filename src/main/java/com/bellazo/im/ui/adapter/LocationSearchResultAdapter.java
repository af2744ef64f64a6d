/*
 * Shows location search results with the first match of the search keyword coloured in both title
 * and address. The highlight colour is resolved once in the constructor, and each row's keyword,
 * text and selected marker come from its own entity.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.entity.LocationSearchResultEntity;

import java.util.List;

public class LocationSearchResultAdapter extends BaseQuickAdapter<LocationSearchResultEntity, BaseViewHolder> {

    private int highlightColor;

    public LocationSearchResultAdapter(Context context, int layoutResId, List<LocationSearchResultEntity> data) {
        super(layoutResId, data);
        // Resolved once so binding does not look up the colour for every row.
        highlightColor = ContextCompat.getColor(context, AppResources.color.color_1aad19);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationSearchResultEntity item) {
        convertResult(helper, item);
    }

    private void convertResult(BaseViewHolder helper, LocationSearchResultEntity item) {
        String keyword = item.getKeyword();

        TextView titleTv = helper.getView(AppResources.IdRes.tv_ilms_title);
        TextView detailTv = helper.getView(AppResources.IdRes.tv_ilms_detail);
        ImageView selectedIv = helper.getView(AppResources.IdRes.iv_ilms_selected);

        String title = item.getTitle();
        String address = item.getAddress();
        highlightKeyword(title, keyword, titleTv);
        highlightKeyword(address, keyword, detailTv);
        selectedIv.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Colours only the first case-sensitive match. Example: str "North Road" with keyword "Road"
     * gives start 6, end 10, spanning those characters. No match, an empty keyword or an empty str
     * sets the text unchanged, which also removes any span left on a recycled row.
     */
    private void highlightKeyword(String str, String keyword, TextView view) {
        if (!TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(keyword)) {
                int start = str.indexOf(keyword);
                int end = start + keyword.length();
                // start is -1 when the keyword is absent; then the plain text is shown.
                if (start >= 0 && end >= 0) {
                    SpannableStringBuilder style = new SpannableStringBuilder(str);
                    style.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(style);
                } else {
                    view.setText(str);
                }
            } else {
                view.setText(str);
            }
        } else {
            view.setText(str);
        }
    }
}

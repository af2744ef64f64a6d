/*
 * Lists map locations in two layouts, a head entry and search result entries, each with a selected
 * marker. The constructor links type numbers 0 and 1 to the two layouts, and convert picks the
 * binder by the item's class.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.entity.LocationMapHeadEntity;
import com.bellazo.im.ui.entity.LocationMapResultEntity;
import com.bellazo.im.ui.entity.LocationMapType;

import java.util.List;

public class LocationMapAdapter extends BaseMultiItemQuickAdapter<LocationMapType, BaseViewHolder> {

    private Context context;

    public LocationMapAdapter(Context context, List<LocationMapType> data) {
        super(data);
        this.context = context;
        // Items must report 0 for the head layout and 1 for the result layout, or their views will
        // not match what convert expects.
        addItemType(0, AppResources.LayoutRes.item_location_map_head);
        addItemType(1, AppResources.LayoutRes.item_location_map_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationMapType item) {
        // Dispatch is by class; an item of neither class is left unbound.
        if (item instanceof LocationMapHeadEntity) {
            convertHeadItem(helper, (LocationMapHeadEntity) item);
        } else if (item instanceof LocationMapResultEntity) {
            convertResultItem(helper, (LocationMapResultEntity) item);
        }
    }

    private void convertHeadItem(BaseViewHolder helper, LocationMapHeadEntity item) {
        TextView titleTv = helper.getView(AppResources.IdRes.tv_ilmm_title);
        ImageView selectedIv = helper.getView(AppResources.IdRes.iv_ilmm_selected);

        // INVISIBLE rather than GONE keeps the marker's space, so the title does not shift when
        // selection changes.
        selectedIv.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        String title = item.getTitle();
        // The title falls back to the address. If both are empty, the text is cleared.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else if (!TextUtils.isEmpty(item.getAddress())) {
            titleTv.setText(item.getAddress());
        } else {
            titleTv.setText("");
        }
    }

    private void convertResultItem(BaseViewHolder helper, LocationMapResultEntity item) {
        TextView titleTv = helper.getView(AppResources.IdRes.tv_ilms_title);
        TextView detailTv = helper.getView(AppResources.IdRes.tv_ilms_detail);
        ImageView selectedIv = helper.getView(AppResources.IdRes.iv_ilms_selected);

        String title = item.getTitle();
        String address = item.getAddress();
        // Title and address are cleared when empty so recycled rows drop old text.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setText("");
        }
        if (!TextUtils.isEmpty(address)) {
            detailTv.setText(address);
        } else {
            detailTv.setText("");
        }
        selectedIv.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

    }

}

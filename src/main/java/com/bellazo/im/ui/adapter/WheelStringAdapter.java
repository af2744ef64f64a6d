/*
 * Feeds a wheel picker from a string array. Each row is inflated from item_wheel_string_list, and
 * its text goes into tv_name. The count and the text both come from the array.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellazo.common.widget.wheel.adapters.AbstractWheelAdapter;
import com.bellazo.im.R;
import com.bellazo.im.ui.entity.WheelStringItem;

import java.util.ArrayList;

public class WheelStringAdapter extends AbstractWheelAdapter {

    private ArrayList<WheelStringItem> items;
    private String[] strings;

    public WheelStringAdapter(Context context, String[] list) {
        super(context, R.layout.item_wheel_string_list);
        setItemTextResource(R.id.tv_name);
        // A null array is replaced by an empty one, so the wheel shows zero items instead of
        // failing on length.
        this.strings = list != null ? list : new String[0];
    }

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        View view = super.getItemView(index, cachedView, parent);
        return view;
    }

    @Override
    public int getItemsCount() {
        return strings == null ? (items==null?0:items.size()) : strings.length;
    }
    @Override
    public CharSequence getItemText(int index) {
        // index must be between 0 and getItemsCount() - 1; indexing the array outside that range
        // throws.
        return strings == null ? items.get(index).getLabel() : strings[index];
    }
}

/*
 * Builds a wheel's item views. getItemView inflates itemResource or reuses the given view, then
 * writes getItemText for indexes inside 0..count-1 and an empty string outside that range. When
 * both text sizes are set, it enlarges the current item. The count comes from getItemsCount, which
 * by default calls getItemCount, whose default is 0, so a subclass must override one of them or
 * every index reads as out of range.
 */
package com.bellazo.common.widget.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮适配器基类：每一项用 itemResource 布局显示，文字写入其中 id 为 itemTextResource 的 TextView
 * （为 0 时布局本身就是 TextView）。子类给出项数和每项文字。
 */
public abstract class AbstractWheelAdapter {

    protected Context context;
    private int itemResource;
    private int itemTextResource;
    /**
     * -1 matches no valid index, so no real item gets maxTextSize until setCurrentItem runs.
     */
    private int currentItem = -1;
    private int maxTextSize;
    private int minTextSize;

    protected AbstractWheelAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    /**
     * @param currentItem 以 maxTextSize 显示的项，其它项用 minTextSize（单位 sp）
     */
    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource,
            int currentItem, int maxTextSize, int minTextSize) {
        this(context, itemResource);
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** 滚轮当前项改变时调用，当前项以 maxTextSize 显示 */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    /** 项数，子类覆写此方法或 getItemsCount() */
    public int getItemCount() {
        return 0;
    }

    public int getItemsCount() {
        return getItemCount();
    }

    protected abstract CharSequence getItemText(int index);

    public View getView(int index, View cachedView, ViewGroup parent) {
        return getItemView(index, cachedView, parent);
    }

    /** 超出范围的位置返回文字为空的项，用于滚轮两端的留白 */
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        View view = cachedView != null ? cachedView
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView textView = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        // With 3 items, indexes -1 and 3 get empty text, so the wheel can pad both ends with blank
        // rows.
        if (index >= 0 && index < getItemsCount()) {
            textView.setText(getItemText(index));
        } else {
            textView.setText("");
        }
        // Sizes are in sp and both must be positive. The two-argument constructor leaves both at
        // 0, so the text keeps the size set by the layout.
        if (maxTextSize > 0 && minTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentItem ? maxTextSize : minTextSize);
        }
        return view;
    }
}

/*
 * Called by CustomWheelView.setCurrentItem with the old index and the clamped new one.
 */
package com.bellazo.common.widget.wheel.views;

/**
 * 滚轮当前项改变时的回调
 */
public interface OnWheelChangedListener {

    void onChanged(CustomWheelView wheel, int oldValue, int newValue);
}

/*
 * wrap() only creates a helper that is not attached; attach(activity) must run before any show or
 * set call, and it adds an overlay to the activity's content root that hides no view beneath it.
 */
package com.bellazo.common.widget;

import android.app.Activity;

/**
 * 盖在整个页面内容上的状态视图（加载中、空数据、出错）
 */
public class StatusLayout extends StatusViewHelper {

    public static StatusLayout wrap(Activity activity) {
        return new StatusLayout();
    }

    public void attach(Activity activity) {
        attach(activity.findViewById(android.R.id.content), null);
    }

    public void showContent() {
        hide();
    }

    public void showState() {
        show();
    }

    public void setStateImage(int resId) {
        setImage(resId);
    }

    public void setStateText(int resId) {
        setMessage(resId);
    }
}

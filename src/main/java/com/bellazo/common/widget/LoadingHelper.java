/*
 * Overlays an Activity's content root with a StatusViewHelper view and hides nothing beneath it;
 * showError() shows the image, text and retry button, and showContent() removes the overlay.
 */
package com.bellazo.common.widget;

import android.app.Activity;
import android.view.View;

/**
 * 盖在页面内容上的加载中 / 加载失败视图，失败时可点击重试
 */
public class LoadingHelper extends StatusViewHelper {

    public static LoadingHelper wrap(Object target) {
        LoadingHelper helper = new LoadingHelper();
        // Throws ClassCastException unless target is an Activity.
        helper.attach(((Activity) target).findViewById(android.R.id.content), null);
        return helper;
    }

    public void setOnRetryClickListener(Object target, View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void showError() {
        show();
    }

    public void showContent() {
        hide();
    }
}

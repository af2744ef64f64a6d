/*
 * Gives each fragment one helper, kept in a WeakHashMap so the entry can go once the fragment is
 * no longer referenced elsewhere; with returns the same helper on later calls for that fragment.
 * Its own methods are other names for the show, hide and button methods it inherits from
 * StatusViewHelper.
 */
package com.bellazo.common.widget;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bellazo.im.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 页面的空数据 / 出错视图（图片、文字、重试按钮）
 */
public class EmptyViewHelper extends StatusViewHelper {

    /** 页面布局中承载空视图的容器 id */
    public static final int CONTAINER_ID = R.id.empty_view_container;

    private static final Map<Fragment, EmptyViewHelper> helpers = new WeakHashMap<Fragment, EmptyViewHelper>();

    public static EmptyViewHelper with(Fragment fragment) {
        EmptyViewHelper helper = helpers.get(fragment);
        if (helper == null) {
            helper = new EmptyViewHelper();
            helpers.put(fragment, helper);
        }
        return helper;
    }

    public void showContent() {
        hide();
    }

    public void showEmpty() {
        show();
    }

    public void hideRetryButton() {
        hideButton();
    }

    public void setRetryText(int resId) {
        setButtonText(resId);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }
}

/*
 * Fills in a title bar found inside the given view, setting its title text and its back and right
 * click handlers.
 */
package com.bellazo.im.ui.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellazo.im.AppResources;

public class TitleBarUtil {

    public static void setup(View view, String title, View.OnClickListener backClickListener, View.OnClickListener rightClickListener) {
        // An empty title, or a null listener below, leaves whatever the layout already has.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(AppResources.IdRes.tv_cancel_title_title)).setText(title);
        }
        if (backClickListener != null) {
            view.findViewById(AppResources.IdRes.tv_cancel_title_back).setOnClickListener(backClickListener);
        }
        if (rightClickListener != null) {
            view.findViewById(AppResources.IdRes.tv_cancel_title_right).setOnClickListener(rightClickListener);
        }
    }

}

/*
 * Three alias names for converting dp to pixels, each passing its arguments unchanged to
 * SystemUtil.dip2px, so all three always return the same value.
 */
package com.bellazo.im.ui.utils;

import android.content.Context;

import com.bellazo.common.log.SystemUtil;

/**
 * dp 与 px 换算，三个名字都按 SystemUtil.dip2px 计算
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return SystemUtil.dip2px(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return SystemUtil.dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return SystemUtil.dip2px(context, dpValue);
    }
}

/*
 * Returns SystemUtil.getStatusBarHeight for the context unchanged, a thin pass-through.
 */
package com.utils;

import android.content.Context;

import com.bellazo.common.log.SystemUtil;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return SystemUtil.getStatusBarHeight(context);
    }
}

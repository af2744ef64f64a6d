/*
 * Chooses how the launcher badge is set, based on the manufacturer string in Build.
 */
package com.bellazo.im.ui.utils;

import android.os.Build;

/**
 * 桌面角标的设置方式
 */
public class ShortcutSettings {

    /**
     * 小米桌面的角标只能随通知一起设置，其它桌面直接写角标
     */
    public static boolean isShortcutEnabled() {
        // The comparison ignores case, so "XIAOMI" and "xiaomi" also return true.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

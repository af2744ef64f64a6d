package com.bellazo.common;

import android.content.Context;

/**
 * Process-wide settings of the common module. BaseApplication.onCreate fills the contexts;
 * isDebug stays false unless the application turns it on.
 */
public class AppConfig {

    public static Context appContext;

    public static Context context;

    public static boolean isDebug;
}

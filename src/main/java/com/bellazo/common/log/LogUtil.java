/*
 * Wraps Android Log and the Logger library so that messages print only while AppConfig.isDebug is
 * set. The plain variants also drop null or empty messages, tagging by class name, by object class
 * or by an explicit tag.
 */
package com.bellazo.common.log;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.bellazo.common.AppConfig;

public class LogUtil {

    public static void logInfo(Class clazz, String msg) {
        if (!TextUtils.isEmpty(msg) && AppConfig.isDebug) {
            Log.i(clazz.getSimpleName(), msg);
        }
    }

    public static void logInfoWithTag(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && AppConfig.isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        logInfoWithTag(tag, msg);
    }

    public static void logInfoForObject(Object o, String msg) {
        if (!TextUtils.isEmpty(msg) && AppConfig.isDebug) {
            Log.i(o.getClass().getSimpleName(), msg);
        }
    }

    /**
     * Unlike the plain variants, a null or empty message is still logged, as an empty string,
     * through a tagged Logger printer.
     */
    public static void logJson(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (AppConfig.isDebug) {
            Logger.t(tag).json(msg);
        }
    }

    public static void logFormatted(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (AppConfig.isDebug) {
            Logger.t(tag).i(msg);
        }
    }
}

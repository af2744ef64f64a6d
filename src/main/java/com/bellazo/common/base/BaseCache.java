/*
 * Static key/value access to one private SharedPreferences file, named from BaseApplication's
 * package name and preference suffix so it is the same file other readers of that name open. Each
 * call looks the file up again through getPreferences, so BaseApplication.onCreate must have run
 * first, or getInstance is still null. Writes use apply, which updates the in-memory values at
 * once and writes to disk in the background.
 */
package com.bellazo.common.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value cache in the preferences file "<package>_<preferenceSuffix>" of BaseApplication.
 */
public class BaseCache {

    public static SharedPreferences getPreferences() {
        BaseApplication application = BaseApplication.getInstance();
        return application.getSharedPreferences(application.getPackageName() + "_" + application.getPreferenceSuffix(),
                Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * Stores a long under the key, exactly as putLong does.
     */
    public static void put(String key, long value) {
        putLong(key, value);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static void removeValue(String key) {
        remove(key);
    }
}

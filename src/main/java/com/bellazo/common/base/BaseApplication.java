package com.bellazo.common.base;

import android.app.Application;

import com.bellazo.common.AppConfig;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.appContext = this;
        AppConfig.context = this;
    }

    /**
     * Suffix of the preferences file "<package>_<suffix>" that BaseCache writes and
     * HttpClientManager reads. ImCore reads "<package>_" + getUserId() (the framework's user id
     * of ContextWrapper), so the suffix is that same id and all three use one file.
     */
    public String getPreferenceSuffix() {
        return String.valueOf(getUserId());
    }
}

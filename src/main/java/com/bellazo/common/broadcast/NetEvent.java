/*
 * Reports whether the device has a connected active network, asking the system ConnectivityManager
 * through the application instance.
 */
package com.bellazo.common.broadcast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellazo.common.base.BaseApplication;

public class NetEvent {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, which counts as unavailable.
        return info != null && info.isConnected();
    }
}

/*
 * Tracks connectivity and applies it to the socket layer. Each CONNECTIVITY_ACTION broadcast makes
 * updateNetworkType read the active network and store NONE, WIFI or MOBILE in a static field
 * shared by all instances. It then notifies the optional listener and sets
 * NettySocketService.heartbeatInterval, and it starts Netty when a network is usable. register and
 * unregister act on the same stored context.
 */
package com.bellazo.im.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellazo.common.log.LogUtil;
import com.bellazo.im.ui.manager.NetworkListenerManager;
import com.bellazo.network.bean.netty.NettySocketManager;

public class NetworkBroadcast extends BroadcastReceiver {

    public enum NET_TYPE {
        NONE, WIFI, MOBILE
    }

    public final String TAG = "NetworkBroadcast";
    private NetworkListenerManager.NetworkStateListener listener;
    private Context context;
    /**
     * Static, so getNetworkType and isNetworkAvailable reflect the last update from any instance;
     * it stays NONE until the first update.
     */
    private static NET_TYPE networkType = NET_TYPE.NONE;


    public NetworkBroadcast(Context ctx) {
        this.context = ctx;
    }

    public NetworkBroadcast(NetworkListenerManager.NetworkStateListener listener) {
        this.listener = listener;
        // The context comes from the listener, which then receives the per-type callbacks.
        this.context = listener.getContext();
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    public void updateNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = null;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            activeNetworkInfo = manager.getActiveNetworkInfo();
        }

        if (activeNetworkInfo != null) {
            // A network that exists but is not available is treated as no network.
            if (!activeNetworkInfo.isAvailable()) {
                setNoNetwork();
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NET_TYPE.WIFI;
                if (null != listener) {
                    listener.onWiFiNetwork();
                }
                NettySocketService.heartbeatInterval = NettySocketService.networkInterval;
                NettySocketManager.getInstance().startNetty();
            } else {
                networkType = NET_TYPE.MOBILE;
                if (null != listener) {
                    listener.onMobileNetwork();
                }
                NettySocketService.heartbeatInterval = NettySocketService.networkInterval;
                NettySocketManager.getInstance().startNetty();
            }
        } else {
            setNoNetwork();
        }
    }

    private void setNoNetwork() {
        networkType = NET_TYPE.NONE;
        if (null != listener) {
            listener.onNonNetwork();
        }
        // Without a network, the heartbeat runs every 10 s instead of 30 s, and Netty is not
        // started here.
        NettySocketService.heartbeatInterval = NettySocketService.nonNetworkInterval;
    }

    public static NET_TYPE getNetworkType() {
        return networkType;
    }

    /**
     * 网络是否有效
     *
     * @return true:有网络 false:无网络
     */
    public static boolean isNetworkAvailable() {
        return (networkType != NET_TYPE.NONE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            updateNetworkType(context);
            LogUtil.logInfoWithTag(TAG, "checkNewWork onReceive " + isNetworkAvailable());
        }
    }
}

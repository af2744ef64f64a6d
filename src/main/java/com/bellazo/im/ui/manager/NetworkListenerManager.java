/*
 * Ties each network-state listener to its own NetworkBroadcast. register creates that broadcast,
 * registers it and stores it under the hash code of the listener's Context. unregister uses the
 * same key to find the broadcast, unregister it and remove it. The listener list keeps one
 * listener from being registered twice.
 */
package com.bellazo.im.ui.manager;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;

import com.bellazo.im.ui.service.NetworkBroadcast;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络监听管理器
 */
public class NetworkListenerManager {

    private static volatile NetworkListenerManager sManager = null;
    private final List<NetworkStateListener> mListeners = new ArrayList<>();
    /**
     * Keyed by Context.hashCode(), so only one broadcast is stored per Context. A second listener
     * with the same Context replaces the first one's entry.
     */
    private final SparseArrayCompat<NetworkBroadcast> mNetworkBroadcastMap = new SparseArrayCompat<>();

    private NetworkListenerManager() {
    }

    /**
     * 单例
     */
    public static NetworkListenerManager getInstance() {
        if (sManager == null) {
            synchronized (ChatContentManager.class) {
                if (sManager == null) {
                    sManager = new NetworkListenerManager();
                }
            }
        }
        return sManager;
    }

    /**
     * 用于监听网络情况
     */
    public interface NetworkStateListener {

        Context getContext();

        //有WIFI网络
        void onWiFiNetwork();

        //没有网络
        void onNonNetwork();

        //有移动网络
        void onMobileNetwork();
    }

    public NetworkListenerManager register(NetworkStateListener listener) {
        // Only a newly seen listener gets a broadcast; repeated calls with the same listener do
        // nothing.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
            NetworkBroadcast broadcast = new NetworkBroadcast(listener);
            broadcast.register();
            //按Context的hashCode保存广播
            mNetworkBroadcastMap.put(listener.getContext().hashCode(), broadcast);
        }
        return this;
    }

    public void unregister(NetworkStateListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
            int hashCode = listener.getContext().hashCode();
            // Relies on register having stored a broadcast under exactly this key; get returns
            // null for a key with no entry.
            mNetworkBroadcastMap.get(hashCode).unregister();
            mNetworkBroadcastMap.remove(hashCode);
        }
    }

}

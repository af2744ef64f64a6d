/*
 * Service that owns the Netty connection and keeps it alive with heartbeats. onCreate starts the
 * connection and GuardNettyService, then registers HeartbeatReceiver, a NetworkBroadcast and
 * ScreenReceiver. Each alarm broadcast becomes message 0 on HeartbeatHandler, which sends a
 * heartbeat and sets the next alarm heartbeatInterval milliseconds ahead. NetworkBroadcast
 * switches that static interval between 30 s with a network and 10 s without. onDestroy
 * unregisters the receivers and stops the guard service.
 */
package com.bellazo.im.ui.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.bellazo.common.AppConfig;
import com.bellazo.common.log.LogUtil;
import com.bellazo.network.bean.netty.NettySocketManager;

import java.lang.ref.WeakReference;

public class NettySocketService extends Service {

    /**
     * Sends one extra heartbeat when the screen turns on. This is outside the alarm cycle and does
     * not reschedule it.
     */
    private class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_SCREEN_ON)) {
                NettySocketManager.getInstance().sendHeartbeat();
            }
        }
    }

    /**
     * 广播接收者，用来监听AlarmManager发送的广播
     */
    private class HeartbeatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extra 0, or a missing extra, becomes message 0 for the handler.
            int extra = intent.getIntExtra(NettySocketService.ACTION_HEART_JUMP, 0);
            if (extra == 0) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 发送心跳并重新安排下一次提醒
     */
    private static class HeartbeatHandler extends Handler {

        WeakReference<NettySocketService> serviceRef;

        HeartbeatHandler(NettySocketService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            NettySocketService service = serviceRef.get();
            switch (msg.what) {
                case 0:
                    NettySocketManager.getInstance().sendHeartbeat();
                    // Rescheduling after every heartbeat is what keeps the one-shot alarm
                    // repeating.
                    service.scheduleHeartbeat();     // 发送完消息重新安排提醒，循环'往复'发送消息，就可心跳保护进程
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Value copied into heartbeatInterval by NetworkBroadcast whenever Wi-Fi or mobile data is
     * available.
     */
    public static int networkInterval = 30 * 1000;  // 心跳有网时间间隔
    public static int nonNetworkInterval = 10 * 1000;  // 心跳无网时间间隔

    /**
     * Shared static state, read by scheduleHeartbeat each time it runs. It starts at 10 s and is
     * overwritten on each connectivity broadcast, so a change applies from the next alarm set.
     */
    public static int heartbeatInterval = 10 * 1000;     // 当前心跳时间间隔
    public static String ACTION_HEART_JUMP = "heart.jump";

    public String TAG = "NettySocketService";
    private HeartbeatReceiver heartbeatReceiver;
    private Handler handler;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private NetworkBroadcast networkBroadcast;
    private ScreenReceiver screenReceiver;

    public NettySocketService() {
        // Bound to the constructing thread's Looper; holds the service only weakly.
        this.handler = new HeartbeatHandler(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later, the service runs in the foreground with an empty notification,
        // id 1, on a low-importance channel whose id and name are both TAG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(this, TAG).build());
        }
        LogUtil.logInfoWithTag(TAG, "==onCreate========================================");
        NettySocketManager.getInstance().startNetty();
        // Starts the guard, which restarts this service whenever it finds it not running.
        startService(new Intent(this, GuardNettyService.class));
        initialize();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors initialize: the heartbeat receiver and messages first, then the network
        // and screen receivers, then the guard service.
        stopHeartbeat();
        if (networkBroadcast != null) {
            networkBroadcast.unregister();
            networkBroadcast = null;
        }
        unregisterScreenReceiver();
        stopService(new Intent(this, GuardNettyService.class));
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LogUtil.logInfoWithTag(TAG, "==onDestroy========================================");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 初始化心跳控制
     */
    private void initialize() {
        // The pending intent is prepared, but no alarm is set here. The heartbeat cycle runs once
        // an ACTION_HEART_JUMP broadcast or a message 0 reaches the handler.
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        pendingIntent = createHeartbeatIntent(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HEART_JUMP);
        if (heartbeatReceiver == null) {
            heartbeatReceiver = new HeartbeatReceiver();
        }
        registerReceiver(heartbeatReceiver, filter);  // 注册广播,scheduleHeartbeat()会发送广播接收者

        if (networkBroadcast == null) {
            // Built with a plain context and no listener, so it only updates the shared network
            // type and the heartbeat interval, and restarts Netty.
            networkBroadcast = new NetworkBroadcast(this);
        }
        networkBroadcast.register();

        registerScreenReceiver();
    }

    /**
     * 停止心跳，同时还会停止发送消息
     */
    public void stopHeartbeat() {
        if (heartbeatReceiver != null) {
            unregisterReceiver(heartbeatReceiver);
            heartbeatReceiver = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 安排提醒取消掉定时器，重新设定，需要重新发送广播
     */
    private void scheduleHeartbeat() {
        // Removes queued message 0 and cancels the previous alarm before setting a new one, so
        // only one heartbeat alarm is pending.
        handler.removeMessages(0);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);     // 取消提醒
            pendingIntent = null;
        }

        long triggerAtTime = SystemClock.elapsedRealtime();
        pendingIntent = createHeartbeatIntent(0);
        // With a network, the next heartbeat comes 30 s from now; without one, 10 s from now.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime + heartbeatInterval, pendingIntent);
    }

    private PendingIntent createHeartbeatIntent(int extra) {
        Intent intent = new Intent(ACTION_HEART_JUMP);
        intent.putExtra(ACTION_HEART_JUMP, extra);
        // Uses its own action, so this PendingIntent is separate from GuardNettyService's,
        // although both use request code 0.
        return PendingIntent.getBroadcast(AppConfig.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 屏幕状态监听
     */
    private void registerScreenReceiver() {
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }
}

/*
 * Keeps NettySocketService running by checking for it on a timer. onCreate registers
 * AliveCheckReceiver for ACTION and posts message 0 after 2 seconds. GuardHandler then looks for
 * NettySocketService among the running services, starts it if it is absent, and sets a wakeup
 * alarm 5 seconds ahead. The receiver turns that alarm's broadcast back into message 0. Handler,
 * alarm and receiver form a loop that ends once onDestroy unregisters the receiver and clears
 * queued messages.
 */
package com.bellazo.im.ui.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.bellazo.common.AppConfig;
import com.bellazo.common.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class GuardNettyService extends Service {

    /**
     * Broadcast action and extra key, used both by createPendingIntent and by AliveCheckReceiver's
     * filter; both must see the same value for the loop to close.
     */
    public static String ACTION = "nettyService.action";
    private String TAG = "GuardNettyService";
    /**
     * Delay between checks in milliseconds (5 seconds), added to elapsedRealtime in
     * rescheduleAlarm.
     */
    private int interval = 5 * 1000;

    private Handler handler;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private AliveCheckReceiver receiver;

    public GuardNettyService() {
        // The Handler binds to the Looper of the thread that constructs the service and holds the
        // service only weakly.
        this.handler = new GuardHandler(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logInfoWithTag(TAG, "==onCreate==");
        register();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logInfoWithTag(TAG, "==onDestroy========");
        unregister();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);     // 清除所有的消息
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 广播接收
     */
    private void register() {
        // Prepares the receiver, alarm manager and a first pending intent. No alarm is set here,
        // so the first check comes from the delayed message below.
        receiver = new AliveCheckReceiver();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        pendingIntent = createPendingIntent(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        if (receiver == null) {
            receiver = new AliveCheckReceiver();
        }
        registerReceiver(receiver, filter);

        // 延时2秒
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 取消注册广播，同时还会停止发送消息
     */
    public void unregister() {
        // Nulling the field lets a second call skip unregisterReceiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        // 清除所有的消息
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 安排提醒取消掉定时器，重新设定，需要重新发送广播
     */
    private void rescheduleAlarm() {
        // Drops any queued message 0, so from here only the alarm drives the next check.
        handler.removeMessages(0);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);     // 取消提醒，也就取消重启服务
            pendingIntent = null;
        }

        long triggerAtTime = SystemClock.elapsedRealtime();
        pendingIntent = createPendingIntent(0);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and can wake the
        // device. The alarm fires once, so each check has to set the next one.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime + interval, pendingIntent);
    }

    private PendingIntent createPendingIntent(int extra) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(ACTION, extra);
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same broadcast PendingIntent on
        // every call, with its extra updated. It is built from the application context.
        return PendingIntent.getBroadcast(AppConfig.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 检测服务是否开启
     */
    public boolean isServiceRunning(Context mContext, String className) {
        // Looks at no more than 40 running services, so with more running the target can be
        // reported as not running. An empty list returns false, and a null ActivityManager also
        // gives false.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(40);
            if (!(serviceList.size() > 0)) {
                return false;
            }
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(className)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    /**
     * 广播接收者，用来监听AlarmManager发送的广播
     */
    private class AliveCheckReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only extra 0 triggers a check, and a missing extra defaults to 0 as well.
            int extra = intent.getIntExtra(GuardNettyService.ACTION, 0);
            if (extra == 0) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 定时检测NettySocketService是否运行，未运行则重新启动
     */
    private static class GuardHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep the service object reachable.
         */
        WeakReference<GuardNettyService> serviceRef;

        GuardHandler(GuardNettyService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            GuardNettyService service = serviceRef.get();
            switch (msg.what) {
                case 0:
                    // Compared by fully qualified class name, which has to match
                    // NettySocketService's actual package and name.
                    if (!service.isServiceRunning(service, "com.bellazo.im.ui.service.NettySocketService")) {
                        service.startService(new Intent(service, NettySocketService.class));
                    }
                    service.rescheduleAlarm();   // 发送完消息重新安排提醒，循环'往复'发送消息，就可心跳保护进程
                    break;

                default:
                    break;
            }
        }
    }
}

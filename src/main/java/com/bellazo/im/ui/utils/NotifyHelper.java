/*
 * Posts two kinds of system notification, chat messages and notices, and clears them all again. On
 * Android O and above, each kind first registers its own high-importance channel, then builds
 * through Notification.Builder. Chat notifications also update the launcher badge through
 * ShortcutBadger, and clearNotifications removes that badge. Each kind reuses one fixed
 * notification ID, so a new notification replaces the previous one of the same kind rather than
 * stacking.
 */
package com.bellazo.im.ui.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bellazo.im.R;
import com.bellazo.im.ui.ImCore;
import com.bellazo.network.bean.dto.common.NotifyMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotifyHelper {

    /**
     * Publicly writable counter that clearNotifications resets to zero.
     */
    public static int badgeCount = 0;

    public static void showChatNotification(Context context, String title, String content, int count, String extras){
        // A configured icon of 0 means none was set, so the default avatar drawable is used
        // instead.
        int iconRes = ImCore.getBootstrapConfig().getNotifyIcon() == 0 ? R.drawable.default_avatar: ImCore.getBootstrapConfig().getNotifyIcon();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Creating a channel whose ID already exists does not reset the settings the user changed.
        // That makes it harmless to repeat this on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String CHANNEL_ID = "chat_msg_notify_id_key";
            String CHANNEL_NAME = "聊天消息";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null)
            {
                mNotificationManager.createNotificationChannel(notificationChannel);
                builder = new Notification.Builder(context, CHANNEL_ID);
            }
            else
            {
                // A null builder means nothing is posted at all. The method then returns silently.
                builder = null;
            }
        }
        else
        {
            builder = new Notification.Builder(context);
        }

        boolean isUseSound = ImCore.getBootstrapConfig().isSoundEnabled();
        boolean isUseVibration = ImCore.getBootstrapConfig().isVibrateEnabled();
        // With sound on and vibration off, only DEFAULT_SOUND is set. With both off, the value is
        // 0 and the notification is silent. On O and above, the channel's own settings decide
        // sound and vibration instead of these defaults.
        int defaultFlag;
        if (isUseSound && isUseVibration) {
            defaultFlag = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        } else if (isUseSound) {
            defaultFlag = Notification.DEFAULT_SOUND;
        } else if (isUseVibration) {
            defaultFlag = Notification.DEFAULT_VIBRATE;
        } else {
            defaultFlag = 0;
        }
        if (builder != null) {
            Intent packageName = new Intent();
            // The explicit component fixes both the target package and the activity class. Tapping
            // the notification opens exactly that activity.
            packageName.setComponent(new ComponentName("cn.kuick.kuailiao", "com.bellazo.im.ui.view.ChatMainActivity"));
            Notification notification = builder.setSmallIcon(iconRes)
                    .setTicker(content)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setDefaults(defaultFlag)

                    .setContentIntent(PendingIntent
                            .getActivity(context, 1, packageName, PendingIntent.FLAG_CANCEL_CURRENT))
                    .build();

            if (mNotificationManager != null)
            {
                // When the shortcut setting is on, the count is attached to the notification
                // itself. Otherwise the launcher badge is set directly to count.
                if (ShortcutSettings.isShortcutEnabled())
                {
                    ShortcutBadger.applyNotification(ImCore.getContext(), notification, count);
                }
                else
                {
                    ShortcutBadger.applyCount(ImCore.getContext(), count);
                }
                // Fixed ID 1110 makes each chat notification replace the previous one. It is
                // separate from the notice ID 1000.
                mNotificationManager.notify(1110, notification);
            }
        }
    }

    public static void clearNotifications(Context context){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null)
        {
            // cancelAll removes every notification this app has posted, including notices, not
            // only chat notifications.
            mNotificationManager.cancelAll();
        }
        ShortcutBadger.removeCount(context);
        badgeCount = 0;
    }

    public static void showNoticeNotification(Context context, NotifyMessage message) {
        int iconRes = ImCore.getBootstrapConfig().getNotifyIcon() == 0 ? R.drawable.default_avatar: ImCore.getBootstrapConfig().getNotifyIcon();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // API level 26 is Android O, the same check used in showChatNotification.
        if (Build.VERSION.SDK_INT >= 26)
        {
            String CHANNEL_ID = "notify_low_charge_id_key";
            String CHANNEL_NAME = "中控低电量";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null)
            {
                mNotificationManager.createNotificationChannel(notificationChannel);
                builder = new Notification.Builder(context, CHANNEL_ID);
            }
            else
            {
                builder = null;
            }
        }
        else
        {
            builder = new Notification.Builder(context);
        }
        if (builder != null) {
            // message must be non-null, because its title becomes the text. The channel string
            // from ImCore becomes the title. Sound and vibration are always requested here,
            // whatever the bootstrap settings say.
            Notification notification = builder.setSmallIcon(iconRes)
                    .setTicker("通知来了")
                    .setContentTitle(ImCore.getChannel())
                    .setContentText(message.getTitle())
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .build();
            if (mNotificationManager != null)
            {
                mNotificationManager.notify(1000, notification);
            }
        }
    }
}

/*
 * Downloads an updated APK with progress shown in a notification, then installs it if its
 * signature matches the running app. onStartCommand hands the URL from the ApkParameter extra to
 * FileDownloader inside an ExecutorUtil executor task. A ProgressHandler receives the downloader's
 * INIT, LOADED, ERROR and FINISH messages and updates the notification through static helpers that
 * share one manager and builder. On finish it checks the signature, calls ApkInstaller and stops
 * the service.
 */
package com.ixteren.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ixteren.chat.R;
import com.ixteren.chat.update.ApkInstaller;
import com.bellazo.im.ui.utils.FileUtil;
import com.bellazo.im.ui.utils.ExecutorUtil;

import java.io.File;
import java.util.Arrays;

public class DownloadService extends Service {
    /**
     * These are static and shared by the service and its handler; initNotification must set both
     * before updateNotification is first called.
     */
    protected static NotificationManager notificationManager;
    protected static NotificationCompat.Builder notificationBuilder;

    private static String appName = "示例应用";
    private static String apkFileName = "liuke.apk";
    protected static String titleText = appName + " 下载";
    protected static String startText = appName + " 开始下载";
    protected static String progressText = appName + " 下载中...";
    protected static String finishText = appName + " 下载完成";
    protected static String errorText = appName + " 下载异常";

    protected static long totalBytes = 0;
    protected static long downloadedBytes = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        startDownload(intent);
        // START_STICKY lets the system restart the service after it is killed, and such a restart
        // can deliver a null intent, which startDownload ignores.
        return START_STICKY;
    }

    /**
     * 开始下载
     *
     * @param intent 意图
     */
    protected void startDownload(Intent intent) {
        if (intent == null) {
            return;
        }
        // Reads the ApkParameter placed by ApkUpdatePopup.startDownload; an empty or null URL
        // starts nothing.
        final ApkParameter parameter = intent.getParcelableExtra("parameter");
        final String downloadUrl = parameter.getDownloadUrl();
        
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // The handler is created on the thread running onStartCommand, so its messages are handled
        // there while the download itself runs in the executor task.
        ProgressHandler progressHandler = new ProgressHandler(this, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        ExecutorUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FileDownloader.download(downloadUrl, FileUtil.getDownloadDir(), apkFileName, progressHandler);
            }
        });
    }


    /**
     * 初始化通知
     *
     * @param context 上下文
     */
    protected static void initNotification(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Android O and later need a channel. Creating one with an existing id adds no second
        // channel, so calls on later downloads keep a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "cn.kuickdeal";
            String channelName = "示例";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelName);
            channel.enableLights(false);
            channel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(context, "cn.kuickdeal");
        }
    }

    /**
     * 更新通知
     *
     * @param contextDesc 内容信息
     */
    protected static void updateNotification(int smallIcon, Bitmap largeIcon, String titleDesc, String contextDesc,
                                             int curPercent, int maxPercent) {
        // One builder is reused for every update, so each call overwrites the icon, texts and
        // progress set by the last call.
        notificationBuilder.setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setProgress(curPercent, maxPercent, false)
                .setContentTitle(titleDesc)
                .setSound(null)
                .setVibrate(null)
                .setContentText(contextDesc);
        Notification notification = notificationBuilder.build();
        // Posting under one fixed id makes every update replace the same notification instead of
        // adding another.
        notificationManager.notify(2019, notification);
    }

    /**
     * 校验下载的apk与当前应用签名一致
     */
    private static boolean hasSameSignature(Context context, File apkFile) {
        // Returns true only when the archive parses, has at least one signature, and its signature
        // array equals the installed package's element by element. Any exception also yields
        // false.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private static class ProgressHandler extends Handler {
        int smallIcon;
        Bitmap largeIcon;
        DownloadService service;

        ProgressHandler(DownloadService service, int smallIcon, int largeIcon) {
            this.service = service;
            this.smallIcon = smallIcon;
            // The large icon resource is decoded to a Bitmap once here and reused for every
            // notification update.
            this.largeIcon = BitmapFactory.decodeResource(service.getResources(), largeIcon);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // FileDownloader sends INIT first, carrying the file length, so this case creates
                // the manager and builder before LOADED or FINISH use them. Values pass through
                // the int cast before dividing by 100: a length of 5,000,000 becomes 50,000.
                case FileDownloader.PROGRESS_INIT:
                    initNotification(service);
                    downloadedBytes = msg.getData().getLong("PROGRESS_KEY");
                    updateNotification(smallIcon, largeIcon, titleText, startText, (int) downloadedBytes / 100, 0);
                    break;
                case FileDownloader.PROGRESS_LOADED:
                    // LOADED carries the bytes written so far, which are stored here in
                    // totalBytes.
                    totalBytes = msg.getData().getLong("PROGRESS_KEY");
                    updateNotification(smallIcon, largeIcon, titleText, progressText, (int) downloadedBytes / 100, (int) totalBytes / 100);
                    break;
                case FileDownloader.PROGRESS_ERROR:
                    updateNotification(smallIcon, largeIcon, titleText, errorText, 0, 0);
                    break;
                case FileDownloader.PROGRESS_FINISH:
                    // Installation happens only when hasSameSignature accepts the downloaded file;
                    // otherwise the error text is shown and the service stops.
                    if (!hasSameSignature(service, new File(FileUtil.getDownloadDir(), apkFileName))) {
                        updateNotification(smallIcon, largeIcon, titleText, errorText, 0, 0);
                        service.stopSelf();
                        break;
                    }
                    updateNotification(smallIcon, largeIcon, titleText, finishText, 0, 0);

                    // 安装APK
                    ApkInstaller.install(service, FileUtil.getDownloadDir(), apkFileName);

                    // The service stops once the install is handed off; a later start command
                    // begins a new download.
                    service.stopSelf();
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Warns about low free external storage through a dialog, and offers app-name and running-service
 * lookups. checkMemory compares free space against two byte thresholds and passes the chosen
 * message and exit flag to showOutOfMemoryDialog.
 */
package com.bellazo.im.ui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.bellazo.common.log.StorageUtil;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.AppResources;

/**
 * 与手机内存相关的一系列工具方法
 */
public class MemoryUtil {

    public static void checkMemory(final Activity activity) {
        long availableSize = StorageUtil.getAvailableSize(StorageUtil.getExternalStoragePath());
        // The thresholds are 10 MiB and 256 MiB, both exclusive. 100 MiB free shows the
        // dismissible tip, 5 MiB shows the exit dialog, and exactly 10 MiB or anything from 256
        // MiB up shows nothing.
        if (availableSize > 10 * 1024 * 1024 && availableSize < 256 * 1024 * 1024) {
            showOutOfMemoryDialog(activity, AppResources.StringRes.out_of_memory_tip, false);
        } else if (availableSize < 10 * 1024 * 1024) {
            showOutOfMemoryDialog(activity, AppResources.StringRes.out_of_memory_exit, true);
        }
    }

    /**
     * When isExit is true, the dialog cannot be cancelled with back, and its button finishes the
     * activity after dismissing.
     */
    private static void showOutOfMemoryDialog(final Activity activity, final int tipRes, final boolean isExit) {
        new CommonDialog(activity, AppResources.LayoutRes.dialog_out_of_memory) {
            @Override
            public void bindView(DialogViewHolder holder) {
                holder.setText(AppResources.IdRes.tv_title, tipRes);
                holder.setOnClickListener(AppResources.IdRes.tv_know, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (isExit){
                            activity.finish();
                        }
                    }
                });
            }
        }.setCancelable(!isExit).setCanceledOnTouchOutside(true).show();
    }
    
    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The label comes from this app's own package ApplicationInfo.
        return (String)packageManager.getApplicationLabel(applicationInfo);
    }
    
    /**
     * 检测当前服务是否存活，如果运行，返回true
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // At most 100 running services are examined, and the match is on the exact fully qualified
        // class name.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager
                .getRunningServices(100)) {
            if (serviceClassName.equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

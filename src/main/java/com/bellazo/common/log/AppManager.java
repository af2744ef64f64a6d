/*
 * Tracks activities in a static stack that callers fill with addActivity. finishAllActivities
 * finishes every tracked activity and clears the stack. exitApp reports the process kill to the
 * MobclickAgent analytics agent, finishes everything, kills background processes for this package
 * and ends the process.
 */
package com.bellazo.common.log;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

public class AppManager {
    private static Stack<Activity> activities = new Stack<>();

    public static void addActivity(Activity activity) {
        activities.push(activity);
    }

    /**
     * Removal also finishes the activity unless it is already finishing, so a caller need not call
     * finish itself.
     */
    public static void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivities() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void exitApp(Context context) {
        try {
            MobclickAgent.onKillProcess(context);
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}

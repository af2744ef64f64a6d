package com.bellazo.common.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Static helpers that start activities through explicit intents built from the target class.
 */
public class IntentUtil {

    /**
     * 启动一个Activity,并根据第三个参数判断是否销毁启动的Activity
     *
     * @param activity    activity
     * @param targetClass 目标活动
     * @param isFinish    是否销毁启动的活动
     */
    public static void startActivity(Activity activity, Class<?> targetClass, boolean isFinish) {
        Intent intent = new Intent(activity, targetClass);
        activity.startActivity(intent);
        // Finishing comes after startActivity, so the target is already requested when the caller
        // goes away.
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * 启动新活动, 携带参数, 并根据isFinish判断是否销毁启动的活动
     *
     * @param activity    activity
     * @param targetClass 目标activity
     * @param bundle      数据包
     * @param isFinish    是否销毁启动的活动
     */
    public static void startActivityWithBundle(Activity activity, Class<?> targetClass,
                                               Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(activity, targetClass);
        // The bundle's entries are copied into the intent's extras.
        intent.putExtras(bundle);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void startActivityWithBundle(Activity activity, Class<?> targetClass, Bundle bundle) {
        startActivityWithBundle(activity, targetClass, bundle, false);
    }

    /**
     * 启动一个新的Activity,并清除栈中位于其上的Activity
     *
     * @param context     context
     * @param targetClass 目标activity
     */
    public static void startActivityClearTop(Context context, Class<?> targetClass) {
        Intent intent = new Intent(context, targetClass);
        // If the target already runs in this task, the activities above it are finished and it is
        // brought forward rather than stacked again. setFlags replaces any earlier flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 启动新活动, 携带参数, 并清除栈中位于其上的Activity
     *
     * @param context     context
     * @param targetClass targetClass
     * @param bundle      bundle
     */
    public static void startActivityClearTopWithBundle(Context context, Class<?> targetClass,
                                                       Bundle bundle) {
        Intent intent = new Intent(context, targetClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 跳转一个Activity后,当前Activity立即销毁
     *
     * @param activity    activity
     * @param targetClass targetClass
     */
    public static void startActivityAndFinish(Activity activity, Class<?> targetClass) {
        Intent intent = new Intent(activity, targetClass);
        // setFlags replaces all flags, so only NEW_TASK is set here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //在新的堆栈中启动一个活动.
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 启动一个新的活动并等待返回
     *
     * @param activity    activity
     * @param targetClass targetClass
     * @param requestCode requestCode
     */
    public static void startActivityForResult(Activity activity, Class<?> targetClass,
                                              int requestCode) {
        Intent intent = new Intent(activity, targetClass);
        // The result comes back to this activity's onActivityResult with requestCode; a negative
        // code starts the activity without expecting a result.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动一个新的活动并等待返回 , 携带参数
     *
     * @param activity    activity
     * @param targetClass targetClass
     * @param bundle      bundle
     * @param requestCode requestCode
     */
    public static void startActivityForResultWithBundle(Activity activity,
                                                        Class<?> targetClass,
                                                        Bundle bundle,
                                                        int requestCode) {
        Intent intent = new Intent(activity, targetClass);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开拨号界面
     *
     * @param context     context
     * @param phoneNumber phoneNumber
     */
    public static void callPhone(Context context, String phoneNumber) {
        // ACTION_VIEW with a tel: URI fills the number into the dialer and leaves placing the call
        // to the user.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }
}

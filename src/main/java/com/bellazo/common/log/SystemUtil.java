/*
 * Groups device and UI helpers: hiding or showing the soft keyboard, window title and full-screen
 * flags, status bar and screen sizes, app version lookup, dp-to-px conversion, device identifiers
 * read through reflection, and a two-way gender label mapping. Several helpers catch failures and
 * return a fallback value instead of throwing.
 */
package com.bellazo.common.log;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

public class SystemUtil {

    /**
     * 隐藏UI上的输入法 ，忽略异常。
     *
     * @param activity 操作
     */
    public static boolean hideSoftKeyboard(Activity activity) {
        // Passes no view, so hideSoftKeyboardFromView substitutes a new View built on the
        // activity.
        return hideSoftKeyboardFromView(activity, null);
    }

    /**
     * 隐藏UI上的输入法 ，忽略异常
     *
     * @param activity 操作activity
     * @param view     接收点击事件的View
     */
    public static boolean hideSoftKeyboardFromView(Activity activity, View view){
        if (view == null){
            view = new View(activity);
        }
        if (activity != null) {
            boolean hideIME = false;
            // Two independent attempts each run in their own try. The first uses the focused
            // view's window token with HIDE_NOT_ALWAYS. The second uses the given view's token
            // with flags 0 when the input method is active. A failure in the first, such as no
            // focused view, does not skip the second.
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                IBinder windowToken = activity.getCurrentFocus().getApplicationWindowToken();
                hideIME = imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Throwable ignored) {}
            boolean hideIMEFromView = false;
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && view != null) {
                    IBinder windowToken = view.getApplicationWindowToken();
                    hideIMEFromView = imm.hideSoftInputFromWindow(windowToken, 0);
                }
            } catch (Throwable ignored) {}
            // Reports true if either attempt hid the keyboard; a null activity returns false.
            return hideIME || hideIMEFromView;
        }
        return false;
    }


    /**
     * 显示输入法
     *
     * @param view
     */
    public static void showSoftKeyboard(Context context, View view) {
        // A null view or context does nothing; SHOW_IMPLICIT makes this an implicit request rather
        // than a forced one.
        if (view != null && context != null) {
            try {
                InputMethodManager imm = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 设置全屏，去除状态栏
     *
     * @param activity Activity
     */
    public static void setFullScreen(Activity activity) {
        // requestWindowFeature must run before the activity sets its content view, or the
        // framework throws; setNoTitle follows the same rule.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 去除标题栏
     *
     * @param activity Activity
     */
    public static void setNoTitle(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    /**
     * 取状态栏件的高度
     *
     * @param context Context
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Looks up the platform status_bar_height dimension by name. If that throws, 20dp
            // converted through dip2px is used instead, which is 60 px at density 3.0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            statusBarHeight = dip2px(context, 20);
        }
        return statusBarHeight;
    }


    /**
     * 获得手机屏幕的高度
     *
     * @param context activity
     * @return 屏幕的高度 px
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Display.getSize reports the area available to the app, which can leave out system
        // decorations, so it may be smaller than the physical panel.
        display.getSize(size);
        return size.y;
    }


    /**
     * 获得手机屏幕的宽度
     *
     * @param context activity
     * @return 屏幕的宽度 px
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * 返回当前程序版本名
     */
    public static String getVersionName(Context context) {
        // Falls back to "1.0" if the package info lookup throws; getVersionCode below falls back
        // to 1 the same way.
        String versionName = "1.0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 返回当前程序版本代码
     */
    public static int getVersionCode(Context context) {
        int versionCode = 1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * dip转换为px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, giving 5 where plain truncation gives 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取手机IMEI串号，区分多卡，advance
     *
     * @param context
     * @param id      卡描述
     */


    public static String getImei(Context context, int id) {
        try {
            // On API 21 and above, the slot-indexed getImei(int) is invoked by reflection with id
            // as the slot; older versions call getDeviceId and ignore id. Any exception, such as a
            // missing method or a denied permission, is logged and yields an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method method = telManager.getClass().getDeclaredMethod("getImei", int.class);
                String imei = (String) method.invoke(telManager, id);
                return imei;
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) return "";
            return manager.getDeviceId();
        } catch (Exception e) {
            LogUtil.logInfoWithTag("SystemUtil", "getImei failed");
        }
        return "";
    }

    /**
     * 获取平板唯一标志码
     *
     * @param context
     */
    public static String getSerialNumber(Context context) {
        String serial = "";
        try {
            // Reads the ro.serialno system property through the hidden SystemProperties class.
            // Because get is static, the receiver passed to invoke is ignored. Any failure leaves
            // serial empty.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = get.invoke(c, "ro.serialno").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }


    /**
     * 性别在英文与中文之间互相转换, 无法识别时返回"保密"
     */
    public static String convertGender(String gender) {
        String result;
        if (gender == null) {
            result = "保密";
        } else {
            // Upper-casing only changes English input, so "male" and "Male" both give "男", while
            // Chinese labels must match exactly. English maps to Chinese and Chinese to English,
            // and anything unrecognised, "UNKNOWN" included, gives "保密".
            switch (gender.toUpperCase()) {
                case "MALE":
                    result = "男";
                    break;
                case "男":
                    result = "MALE";
                    break;
                case "女":
                    result = "FEMALE";
                    break;
                case "保密":
                    result = "UNKNOWN";
                    break;
                case "FEMALE":
                    result = "女";
                    break;
                case "UNKNOWN":
                default:
                    result = "保密";
                    break;
            }
        }
        return result;
    }

}

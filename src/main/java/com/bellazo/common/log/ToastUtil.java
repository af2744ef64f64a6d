/*
 * Shows toasts through one shared static Toast that is created once and then reused. A new message
 * therefore replaces the text of the toast on screen rather than stacking a second one. The text
 * and resource variants go through AppConfig.context and return null when it is missing.
 */
package com.bellazo.common.log;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellazo.common.AppConfig;

public class ToastUtil {

    /**
     * The context given when this Toast is first created stays with it; later calls only change
     * its text and duration.
     */
    private static Toast toast = null;


    /**
     * Toast默认显示
     *
     * @param msg 需要显示的msg
     */
    public static Toast showToast(Context context,String msg) {
        Toast toast = showToastWithDuration(context , msg, Toast.LENGTH_SHORT);
        return toast;
    }

    /**
     * Toast,指定显示时间长短
     *
     * @param msg      需要显示的msg
     * @param duration 显示的时长 Toast.LENGTH_LONG/Toast.LENGTH_SHORT
     */
    public static Toast showToastWithDuration(Context context, String msg, int duration) {
        Toast result = null;
        // A null or empty message, or a null context, shows nothing and returns null; a negative
        // duration falls back to LENGTH_SHORT.
        if (!TextUtils.isEmpty(msg) && context != null) {
            duration = duration >= 0 ? duration : Toast.LENGTH_SHORT;
            if (toast == null) {
                toast = Toast.makeText(context, msg, duration);
            } else {
                toast.setDuration(duration);
                toast.setText(msg);
            }
            toast.show();
            LogUtil.logInfoWithTag("ToastUtil", msg);
            result = toast;
        }
        return result;
    }


    public static Toast showToastByText(String text, int duration) {
        if (AppConfig.context == null) {
            return null;
        }
        return showToastWithDuration(AppConfig.context, text, duration);
    }

    public static Toast showLongToast(String text) {
        return showToastByText(text, Toast.LENGTH_LONG);
    }


    /**
     * The context is checked before resolving the resource string, because getString needs it;
     * showToastByText then repeats the check.
     */
    public static Toast showLongToastRes(int resId) {
        if (AppConfig.context == null) {
            return null;
        }
        return showToastByText(AppConfig.context.getString(resId), Toast.LENGTH_LONG);
    }

    public static Toast showShortToast(String text) {
        return showToastByText(text, Toast.LENGTH_SHORT);
    }

    public static Toast showShortToastRes(int resId) {
        if (AppConfig.context == null) {
            return null;
        }
        return showToastByText(AppConfig.context.getResources().getString(resId), Toast.LENGTH_SHORT);
    }

}

/*
 * Null-tolerant checks for whether an activity, a ContextView or a Context can no longer be used.
 */
package com.bellazo.mvp.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.bellazo.mvp.component.ContextView;

public class ViewStateUtils {

    public static boolean isActivityGone(Activity activity) {
        return activity == null
                || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    public static boolean isViewGone(ContextView view) {
        return view == null || view.getContext() == null;
    }

    /**
     * Activities are judged by their state and services always count as live; null and any other
     * Context type, such as an application context, count as gone.
     */
    public static boolean isContextGone(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return isActivityGone((Activity) context);
            } else if (context instanceof Service) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Measures the soft keyboard by comparing the decor view's height with the window's visible frame,
 * minus the navigation bar. It does this once on demand, or on every global layout through a
 * listener that reports only changes. The navigation bar height is the difference between the
 * display's real height and its reported height.
 */
package com.bellazo.im.ui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtil {

    /**
     * E.g. root height 2000, visible bottom 1200 and navigation bar 120 give 680. The result can
     * be negative, which is only logged.
     */
    public static int getKeyboardHeight(Activity activity) {
        //视图显示区域
        Rect rect = new Rect();
        //获取全屏View对应的Window控件定义的矩形大小， 即避开状态栏，留给窗口绘制的可视区域，
        //获取可视区域的对应的画布，取得当前屏幕处于显示状态的Rect
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //根视图高度减去可视区域底部
        int softInputHeight = activity.getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
        //API 20 及以上减去虚拟导航键的高度
        if (Build.VERSION.SDK_INT >= 20) {
            //用计算的Keyboard的高度 减去  虚拟导航键的高度 就等于输入法键盘的高度
            softInputHeight = softInputHeight - getNavigationBarHeight(activity);
        }
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        return softInputHeight;
    }


    /***********
     * 获取虚拟导航键的高度，没有时返回 0
     */
    private static int getNavigationBarHeight(Activity activity) {
        //获取 DisplayMetrics，里面就有我们要拿到的东西
        DisplayMetrics metrics = new DisplayMetrics();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        //获取屏幕的所有信息
        defaultDisplay.getMetrics(metrics);
        //屏幕可视区域的高度，不包括虚拟导航键的高度
        int heightPixels = metrics.heightPixels;
        // Below API 17 the metrics are not re-read, so the real height equals the visible height
        // and the result is 0.
        if (Build.VERSION.SDK_INT >= 17) {
            //Display：显示了整个屏幕的实际尺寸，实际上包括非应用区域！！！
            defaultDisplay.getRealMetrics(metrics);
        }
        int realHeightPixels = metrics.heightPixels;

        // 真实屏幕高度 > 可视区域的高度
        if (realHeightPixels > heightPixels) {
            // E.g. real height 2340 and visible height 2220 give a 120 px bar.
            return realHeightPixels - heightPixels;
        } else {
            return 0;
        }
    }

    public static void addKeyboardListener(final Activity activity, final KeyboardListener listener) {
        final View decorView = activity.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1, so the first layout pass normally reports.
            int lastHeight = -1;

            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                //获取当前窗口应用区域的矩形大小
                decorView.getWindowVisibleDisplayFrame(rect);
                //rect: 只维绘图区域大小
                //可视高度等于绘图高度
                int visibleHeight = rect.bottom - rect.top;
                //totalHeight 不仅包括绘图区域，也包括状态栏等
                int totalHeight = decorView.getHeight();
                //底部被遮挡的高度 = 总高度 - 可视区域底部
                int statusBarHeight = totalHeight - rect.bottom;

                if (Build.VERSION.SDK_INT >= 20) {
                    //再减去虚拟按键高度
                    statusBarHeight -= getNavigationBarHeight(activity);
                }

                // Reports only when the height changes. The listener receives this layout listener
                // so it can remove it from the ViewTreeObserver.
                if (lastHeight != statusBarHeight) {
                    //当可视区域的高度 除以 界面的高度
                    double ratio = (double) visibleHeight / totalHeight;
                    //判断是否是弹出状态
                    boolean isPopup = (ratio > 0.8) ? false : true;
                    listener.onKeyboardChanged(statusBarHeight, isPopup, this);
                }
                lastHeight = statusBarHeight;
            }
        });
    }


    public interface KeyboardListener {
        void onKeyboardChanged(int keyboardHeight, boolean isPopup, ViewTreeObserver.OnGlobalLayoutListener layoutListener);
    }
}

/*
 * Shows a small popup with praise and comment buttons beside an anchor view. The constructor
 * builds and measures the window once. showAt attaches the caller's listener to both buttons and
 * places the popup, while dismiss and isShowing close or query it.
 */
package com.bellazo.im.ui.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bellazo.im.AppResources;

/**
 * 评论弹窗
 */

public class CommentPopupWindowUtil {
    private View popupView;
    private PopupWindow popupWindow;
    private View praiseView;
    private View commentView;

    public CommentPopupWindowUtil(Context context) {
        popupView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.ppw_comment, null, false);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with a non-null background, let a tap outside
        // the popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(AppResources.StyleRes.popupAnimation);
        praiseView = popupView.findViewById(AppResources.IdRes.rl_praise);
        commentView = popupView.findViewById(AppResources.IdRes.rl_comment);
        // Measuring with unspecified specs fills in the measured width and height that showAt
        // needs before the popup has ever been laid out.
        popupView.measure(0, 0);
    }

    public void showAt(View anchorView, View.OnClickListener listener) {
        // One listener serves both buttons, so it must tell them apart by view id. Both listeners
        // are replaced on every call.
        praiseView.setOnClickListener(listener);
        commentView.setOnClickListener(listener);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // x is the anchor's left edge minus the popup width, so the popup ends where the anchor
        // begins. y centres it vertically: anchor top 500, anchor height 40 and popup height 100
        // give y = 500 - 30 = 470, so both centres sit at 520.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - popupView.getMeasuredWidth(), location[1] - (popupView.getMeasuredHeight() - anchorView.getMeasuredHeight()) / 2);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        } else {
            return false;
        }
    }
}

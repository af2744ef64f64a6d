/*
 * Shows a full-width dialog pinned to the bottom of the window, whose content slides up as the
 * dialog is created. inflateContent must run before the dialog is first shown, because onCreate
 * sets and animates whatever contentView holds at that point.
 */
package com.bellazo.im.ui.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.bellazo.im.AppResources;

public class SlideUpDialog extends Dialog {

    private View contentView;


    public SlideUpDialog(Context context) {
        super(context, AppResources.StyleRes.full_screen_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(contentView != null) {
            setContentView(contentView);
        }
        // Copies the current window attributes, then forces full width and content height before
        // applying them.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if(null != getWindow()) {
            lp.copyFrom(getWindow().getAttributes());
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);

        // Moves the content from 200 px below its place to 0 over 300 ms, slowing as it ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, "translationY",
                new float[]{200, 0});
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();

    }

    public SlideUpDialog inflateContent(int layoutId, OnViewInflatedListener listener) {
        // Without a listener nothing is inflated, and any earlier content view is kept.
        if(listener != null) {
            contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            listener.onViewInflated(contentView);
        }
        return this;
    }

    public interface OnViewInflatedListener {
        void onViewInflated(View view);
    }
}

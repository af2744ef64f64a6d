/*
 * Wraps an android Dialog that is built from a layout with the WidgetDialog style. The constructor
 * inflates the layout and passes a DialogViewHolder over it to four empty hooks, convert,
 * convertView, bindView and bindViews, in that order; a subclass may override any of them. Setters
 * return this for chaining, and several are plain aliases. show() records the instance in the
 * static currentDialog and hands the Dialog to DialogManager. A dismissal clears that slot only
 * while the slot still holds this instance.
 */
package com.bellazo.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellazo.common.widget.DialogManager;
import com.bellazo.im.R;

/**
 * 以布局创建的对话框基类。构造时加载布局，并调用一个绑定钩子（convert / convertView / bindView / bindViews，
 * 子类按需覆写其一）设置内容。
 */
public abstract class CommonDialog {

    /**
     * Shared by every instance and returned by both getInstance() and getCurrentDialog(). It is
     * null before any show() and after the dialog it holds is dismissed.
     */
    private static CommonDialog currentDialog;

    private Dialog dialog;

    public CommonDialog(Context context, int layoutId) {
        dialog = new Dialog(context, R.style.WidgetDialog);
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(contentView);
        DialogViewHolder holder = new DialogViewHolder(contentView);
        // The hooks run inside this super constructor, before a subclass's field initializers and
        // constructor body, so they can rely only on the holder and on static state.
        convert(holder);
        convertView(holder);
        bindView(holder);
        bindViews(holder);
    }

    public void convert(DialogViewHolder holder) {
    }

    public void convertView(DialogViewHolder holder) {
    }

    public void bindView(DialogViewHolder holder) {
    }

    public void bindViews(DialogViewHolder holder) {
    }

    public static CommonDialog getInstance() {
        return currentDialog;
    }

    public static CommonDialog getCurrentDialog() {
        return currentDialog;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public CommonDialog setBackCancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public CommonDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonDialog canceledOnTouchOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CommonDialog cancelOnTouchOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CommonDialog outsideCancelable(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CommonDialog setOutsideCancelable(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    /** 宽度铺满屏幕 */
    public CommonDialog setFullWidth() {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /** 显示在屏幕底部 */
    public CommonDialog setFromBottom() {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public CommonDialog setBottomAligned() {
        return setFromBottom();
    }

    public CommonDialog show() {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // This guard keeps an older dialog's dismissal from clearing a newer dialog that
                // was recorded later.
                if (currentDialog == CommonDialog.this) {
                    currentDialog = null;
                }
            }
        });
        dialog.show();
        currentDialog = this;
        DialogManager.add(dialog);
        return this;
    }

    public CommonDialog showDialog() {
        return show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
        // Cleared here as well as in the dismiss listener, so the slot is empty on return even
        // when show() never ran and no listener was set.
        if (currentDialog == this) {
            currentDialog = null;
        }
    }

    public void dismissDialog() {
        dismiss();
    }
}

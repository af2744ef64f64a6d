/*
 * Holds at most one loading dialog in a static field: show first dismisses the current one, then
 * builds a new dialog from the loading layout with the given message. It registers that dialog
 * with DialogManager, so DialogManager.dismissAll for its activity also closes it. showLoading,
 * hideLoading and dismissLoading are other names for show and dismiss.
 */
package com.bellazo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellazo.common.ResourceIds;
import com.bellazo.im.R;

/**
 * 全局的加载对话框，同一时间只显示一个
 */
public class LoadingDialog {

    private static Dialog dialog;

    private LoadingDialog() {
    }

    public static LoadingDialog with(Object target) {
        return new LoadingDialog();
    }

    public static void show(Context context, int messageRes, boolean cancelable) {
        dismiss();
        View view = LayoutInflater.from(context).inflate(ResourceIds.Layout.include_loading_layout, null);
        ((TextView) view.findViewById(R.id.widget_loading_message)).setText(messageRes);
        dialog = new Dialog(context, R.style.WidgetDialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The check keeps a late dismiss of an older dialog from clearing the field after
                // a newer dialog has been shown.
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
        dialog.show();
        DialogManager.add(dialog);
    }

    public static void showLoading(Context context, int messageRes, boolean cancelable) {
        show(context, messageRes, cancelable);
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared here at once, so isShowing and a following show do not wait for the dismiss
            // listener.
            dialog = null;
        }
    }

    public static void hideLoading() {
        dismiss();
    }

    public static void dismissLoading() {
        dismiss();
    }
}

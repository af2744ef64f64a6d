/*
 * Builds three dialogs and reports the user's choice through one DialogCallback: a slide-up
 * delete/cancel sheet, a sure/cancel prompt, and a bottom wheel picker over a string array. The
 * callback may be null, and each button checks for that before calling it. What onConfirm receives
 * depends on the dialog: 100 with null for delete, -1 with "confirm" for the prompt, and -1 with
 * the selected string for the wheel. Only the delete sheet returns its Dialog, so only its caller
 * can dismiss it from outside.
 */
package com.bellazo.im.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.common.widget.wheel.views.CustomWheelView;
import com.bellazo.common.widget.wheel.views.OnWheelChangedListener;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.adapter.WheelStringAdapter;
import com.bellazo.im.ui.widget.SlideUpDialog;

public class DialogUtil {


    /***************************************
     * 会话长按 删除
     ***************************************/
    public static Dialog showDeleteDialog(Context context, final DialogCallback callback) {
        // Declared final so the click listeners created below can dismiss this same dialog
        // instance.
        final SlideUpDialog deleteMsgDialog = new SlideUpDialog(context);
        deleteMsgDialog.inflateContent(
                AppResources.LayoutRes.dialog_delete_message_list,
                new SlideUpDialog.OnViewInflatedListener() {

                    @Override
                    public void onViewInflated(View view) {
                        view.findViewById(AppResources.IdRes.tv_dialog_message_delete)
                                .setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (callback != null) {
                                                    // The delete sheet always reports the fixed position
                                                    // 100 and null content. It passes no item index, so
                                                    // the caller must remember which item was
                                                    // long-pressed.
                                                    callback.onConfirm(100, null);
                                                }
                                                // Dismissal comes after the callback, so the
                                                // callback runs while the sheet is still showing.
                                                deleteMsgDialog.dismiss();
                                            }
                                        });
                        view.findViewById(AppResources.IdRes.tv_dialog_message_cancel)
                                .setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (callback != null) {
                                                    callback.onCancel();
                                                }
                                                deleteMsgDialog.dismiss();
                                            }
                                        });
                    }
                })
                .show();
        // Applied after show(). This method attaches no cancel listener, so closing the sheet by
        // an outside touch does not reach callback.onCancel through this code.
        deleteMsgDialog.setCanceledOnTouchOutside(true);
        return deleteMsgDialog;
    }


    /**
     * Description:默认提示框，确定 取消
     */
    public static void showSureDialog(final Context context, final DialogCallback callback) {
        // Anonymous subclass of CommonDialog: convertView wires the sure and cancel buttons on the
        // inflated layout.
        new CommonDialog(context, AppResources.LayoutRes.dialog_default_sure) {

            @Override
            public void convertView(final DialogViewHolder holder) {
                holder.setOnClickListener(
                        AppResources.IdRes.tv_sure,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Here the dialog is dismissed before the callback, the reverse of
                                // the delete and wheel dialogs.
                                dismiss();
                                if (callback != null) {
                                    callback.onConfirm(-1, "confirm");
                                }
                            }
                        });

                holder.setOnClickListener(
                        AppResources.IdRes.tv_cancel,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                dismiss();
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }
                        });
            }
        }
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .show();
    }


    /**
     * A null or empty items array returns at once, with no dialog shown and no callback made.
     */
    public static void showWheelDialog(final Context context, final String items[], final DialogCallback callback) {
        if (items == null || items.length == 0)
            return ;

        // A one-element array lets the anonymous wheel listener update the selection, because
        // captured locals must stay unchanged. It starts at items[0], so confirming without
        // scrolling returns the first item.
        final String selected[] = { items[0] };
        new CommonDialog(context, AppResources.LayoutRes.view_wheel_default) {

            @Override
            public void convertView(final DialogViewHolder holder) {
                // The txt_think view gets the cancel text and is wired below as the cancel button.
                holder.setText(AppResources.IdRes.txt_think, context.getString(AppResources.StringRes.cancel));

                CustomWheelView wv_items = (CustomWheelView) holder.getView().findViewById(AppResources.IdRes.wv_items);
                // Five rows of the wheel are visible at once.
                wv_items.setVisibleItems(5);
                wv_items.setViewAdapter(new WheelStringAdapter(context, items));
                wv_items.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(CustomWheelView wheel, int oldValue, int newValue) {
                        // newValue is used as an index into items, the same array that was given
                        // to the adapter.
                        selected[0] = items[newValue];
                    }
                });

                holder.setOnClickListener(AppResources.IdRes.txt_complete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // E.g. with items {"A","B","C"}, scrolling to index 2 and confirming
                            // calls onConfirm(-1, "C").
                            callback.onConfirm(-1, selected[0]);
                        }
                        dismiss();
                    }
                });
                holder.setOnClickListener(AppResources.IdRes.txt_think, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        dismiss();
                    }
                });
            }
        }
                .setFromBottom()
                .setFullWidth()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();
    }


    /**************************************
     * 回调
     **************************************/
    public interface DialogCallback {
        /**
         * content is null for the delete sheet, so implementations must allow for that.
         */
        void onConfirm(int position, String content);
        void onCancel();
    }
}

/*
 * Picks an alert dialog implementation by platform level and hides it behind one builder
 * interface: create returns a framework-backed builder on API 21 and above and a support library
 * one below. Each builder forwards every setter to its wrapped AlertDialog.Builder and returns
 * itself for chaining. Its create builds the dialog, shows it at once and returns it wrapped, and
 * the wrapper's only operation is show.
 */
package com.yanzhenjie.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;

public abstract class DialogWrapper {

    /**
     * Create a dialog.
     */
    public static DialogBuilder create(Context context) {
        // Both branches return a DialogBuilder, so callers never see which AlertDialog class backs
        // the dialog.
        if (Build.VERSION.SDK_INT >= 21) {
            return new FrameworkDialogBuilder(context);
        } else return new SupportDialogBuilder(context);
    }

    /**
     * 构建器
     */
    public interface DialogBuilder {

        /**
         * 设置标题
         */
        DialogBuilder setTitle(int title);

        /**
         * 设置正文消息
         */
        DialogBuilder setMessage(int message);

        /**
         * 设置正面监听器
         */
        DialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener);

        /**
         * 设置负面监听器
         */
        DialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener);

        /**
         * 设置是否可以点击返回键退出
         */
        DialogBuilder setCancelable(boolean cancelable);

        /**
         * 构建一个dialog，并显示
         */
        DialogWrapper create();

    }

    /**
     * Builder backed by android.app.AlertDialog.Builder, chosen only on API 21 and above.
     */
    private static class FrameworkDialogBuilder implements DialogBuilder {
        /**
         * Each builder instance owns one AlertDialog.Builder, and setter calls accumulate on it
         * until create.
         */
        private android.app.AlertDialog.Builder builder;

        /**
         * Theme 0 lets AlertDialog.Builder resolve the default alert dialog theme from the
         * context.
         */
        private FrameworkDialogBuilder(Context context) {
            this(context, 0);
        }

        private FrameworkDialogBuilder(Context context, int theme) {
            this.builder = new android.app.AlertDialog.Builder(context, theme);
        }

        @Override
        public DialogBuilder setTitle(int title) {
            builder.setTitle(title);
            return this;
        }

        @Override
        public DialogBuilder setMessage(int message) {
            builder.setMessage(message);
            return this;
        }

        @Override
        public DialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public DialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public DialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * Creates the dialog without showing it; create below adds the show.
         */
        public DialogWrapper buildDialog() {
            return new FrameworkDialog(builder.create());
        }

        @Override
        public DialogWrapper create() {
            // Every dialog returned by the builder is already visible, and a later show on the
            // returned wrapper acts on the same dialog.
            DialogWrapper dialog = buildDialog();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Support library counterpart with the same forwarding, used below API 21; its setters and
     * create behave as FrameworkDialogBuilder's do.
     */
    private static class SupportDialogBuilder implements DialogBuilder {
        private AlertDialog.Builder builder;

        /**
         * Theme 0 here also means the context's default alert dialog theme.
         */
        private SupportDialogBuilder(Context context) {
            this(context, 0);
        }

        private SupportDialogBuilder(Context context, int theme) {
            this.builder = new AlertDialog.Builder(context, theme);
        }

        @Override
        public DialogBuilder setTitle(int title) {
            builder.setTitle(title);
            return this;
        }

        @Override
        public DialogBuilder setMessage(int message) {
            builder.setMessage(message);
            return this;
        }

        @Override
        public DialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public DialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public DialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public DialogWrapper buildDialog() {
            return new SupportDialog(builder.create());
        }

        @Override
        public DialogWrapper create() {
            DialogWrapper dialog = buildDialog();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Each subclass forwards show to the AlertDialog it wraps.
     */
    public abstract void show();

    /**
     * Holds the framework AlertDialog produced by FrameworkDialogBuilder.buildDialog.
     */
    private static class FrameworkDialog extends DialogWrapper {
        private android.app.AlertDialog dialog;

        private FrameworkDialog(android.app.AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void show() {
            dialog.show();
        }
    }

    /**
     * Holds the support AlertDialog produced by SupportDialogBuilder.buildDialog.
     */
    private static class SupportDialog extends DialogWrapper {
        private AlertDialog dialog;

        private SupportDialog(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void show() {
            dialog.show();
        }
    }
}

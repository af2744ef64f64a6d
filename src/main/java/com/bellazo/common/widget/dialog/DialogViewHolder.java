/*
 * Keeps the dialog's inflated content view and looks child views up by id on every call, to set
 * their text or click listeners. Methods that share a body are aliases.
 */
package com.bellazo.common.widget.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * 对话框内容视图的持有者，按 id 设置文字和点击事件
 */
public class DialogViewHolder {

    private View contentView;

    public DialogViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public View getView() {
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * findViewById returns null for an id that is not in this layout, which makes this throw
     * NullPointerException; a view that is not a TextView throws ClassCastException.
     */
    public void setText(int viewId, String text) {
        ((TextView) contentView.findViewById(viewId)).setText(text);
    }

    public void setText(int viewId, int resId) {
        ((TextView) contentView.findViewById(viewId)).setText(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        contentView.findViewById(viewId).setOnClickListener(listener);
    }

    public void setClickListener(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
    }

    public void setOnClick(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
    }
}

/*
 * Adds an inflated status view to a container and switches it between a progress state
 * (showLoading) and an image, message and optional button state (show); hide() takes it away
 * again. Every display method goes through setStatusVisible, which gives the content view, if one
 * was given, the opposite visibility. attach() fills every view field, so it must run before any
 * other instance method.
 */
package com.bellazo.common.widget;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.im.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 在一个容器里显示加载中、空数据或出错状态（图片、文字、按钮），盖住内容；hide() 后重新显示内容
 */
public class StatusViewHelper {

    /** 页面布局中承载状态视图的容器 id */
    public static final int STATUS_VIEW_ID = R.id.status_view_container;

    /**
     * Holds one helper per Fragment. Weak keys let an entry go once nothing else holds its
     * fragment, and release() removes it at once. with() only creates the helper, so attach() is
     * still needed.
     */
    private static final Map<Fragment, StatusViewHelper> helpers = new WeakHashMap<Fragment, StatusViewHelper>();

    private View contentView;
    private View statusView;
    private View progressView;
    private ImageView imageView;
    private TextView messageView;
    private TextView buttonView;
    private boolean buttonHidden;

    public static StatusViewHelper with(Fragment fragment) {
        StatusViewHelper helper = helpers.get(fragment);
        if (helper == null) {
            helper = new StatusViewHelper();
            helpers.put(fragment, helper);
        }
        return helper;
    }

    public static void release(Fragment fragment) {
        helpers.remove(fragment);
    }

    /**
     * @param container   状态视图加入的容器（FrameLayout 时盖在其它子视图上）
     * @param contentView 显示状态时隐藏的内容视图，可为 null
     */
    public void attach(View container, View contentView) {
        ViewGroup parent = (ViewGroup) container;
        this.contentView = contentView;
        // Inflated against the parent so its layout params fit that parent, but it is attached
        // only by addView below. Being added last, it draws above the earlier children of a
        // FrameLayout. Calling attach again adds a second view and points every field at the new
        // one.
        statusView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_status_view, parent, false);
        parent.addView(statusView);
        progressView = statusView.findViewById(R.id.widget_status_progress);
        imageView = (ImageView) statusView.findViewById(R.id.widget_status_image);
        messageView = (TextView) statusView.findViewById(R.id.widget_status_message);
        buttonView = (TextView) statusView.findViewById(R.id.widget_status_button);
    }

    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        buttonView.setVisibility(View.GONE);
        setStatusVisible(true);
    }

    public void show() {
        progressView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        // buttonHidden is read only here, so a button hidden by hideButton() stays hidden on later
        // show() calls until setButtonText() runs.
        buttonView.setVisibility(buttonHidden ? View.GONE : View.VISIBLE);
        setStatusVisible(true);
    }

    public void hide() {
        setStatusVisible(false);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setButtonText(int resId) {
        buttonView.setText(resId);
        // Only clears the flag; the button appears at the next show(), not now.
        buttonHidden = false;
    }

    public void hideButton() {
        buttonHidden = true;
        buttonView.setVisibility(View.GONE);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

    private void setStatusVisible(boolean visible) {
        // Status and content always take opposite visibility; with a null content view only the
        // overlay changes.
        statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (contentView != null) {
            contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }
}

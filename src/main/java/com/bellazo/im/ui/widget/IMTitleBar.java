/*
 * Extends the shared CustomTitleBar with its own layout, adding a right-hand container that holds
 * either an image or the inherited rightText, plus an unread badge. Every constructor chains to
 * the three-argument one, which passes the layout to the superclass and then looks up the extra
 * views. leftImage, leftView, leftText, centerText and rightText come from CustomTitleBar. The
 * visibility methods keep the right image and text from both showing at once, and two style
 * methods switch the bar background and all three text colors together.
 */
package com.bellazo.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.R;

/**
 * IM 页面的标题栏：左侧图标和文字、居中标题、右侧图标或文字（带朋友圈未读数）
 */
public class IMTitleBar extends CustomTitleBar {

    private View rightView;
    private ImageView rightImage;
    private TextView unreadText;

    public IMTitleBar(Context context) {
        this(context, null);
    }

    public IMTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMTitleBar(Context context, AttributeSet attrs, int defStyle) {
        // The lookups below search the hierarchy the superclass builds from this layout, so these
        // three ids must exist in it.
        super(context, attrs, defStyle, R.layout.view_im_title_bar);
        rightView = findViewById(R.id.im_title_right);
        rightImage = (ImageView) findViewById(R.id.im_title_right_image);
        unreadText = (TextView) findViewById(R.id.im_title_unread);
    }

    public void setTextRightColor(int color) {
        rightText.setTextColor(color);
    }

    public TextView getRightText() {
        return rightText;
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(VISIBLE);
    }

    public void hideLeftImage() {
        leftImage.setVisibility(GONE);
    }

    public void hideLeftView() {
        leftView.setVisibility(GONE);
    }

    /**
     * This only sets the drawable; showRightImage is what makes it visible.
     */
    public void setImageRight(int resId) {
        rightImage.setImageResource(resId);
    }

    /**
     * The visibility of the image and text inside the container is left as it was.
     */
    public void showRightView() {
        rightView.setVisibility(VISIBLE);
    }

    /**
     * The right image and text are mutually exclusive: showing the image sets the text to GONE.
     */
    public void showRightImage() {
        rightView.setVisibility(VISIBLE);
        rightImage.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
    }

    /**
     * Mirror of showRightImage: the text is shown and the image becomes GONE.
     */
    public void showRightText() {
        rightView.setVisibility(VISIBLE);
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
    }

    /**
     * 大于 0 时在右侧图标上显示未读数，超过 99 显示 "99+"
     */
    public void setUnreadSnsmsgCount(int count) {
        // Zero or a negative count hides the badge. For example, 42 shows "42" and 150 shows
        // "99+".
        if (count > 0) {
            unreadText.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadText.setVisibility(VISIBLE);
        } else {
            unreadText.setVisibility(GONE);
        }
    }

    /**
     * 老板消息的样式：主题色底、白字
     */
    public void showBossStyle() {
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        int white = getResources().getColor(R.color.white);
        leftText.setTextColor(white);
        centerText.setTextColor(white);
        rightText.setTextColor(white);
    }

    /**
     * Undoes everything showBossStyle changes: the background and the same three text colors.
     */
    public void showDefaultStyle() {
        setBackgroundColor(getResources().getColor(R.color.widget_title_bar_bg));
        int textColor = getResources().getColor(R.color.widget_text_primary);
        leftText.setTextColor(textColor);
        centerText.setTextColor(textColor);
        rightText.setTextColor(textColor);
    }

    public void setOnClickCenterTextListener(View.OnClickListener listener) {
        centerText.setOnClickListener(listener);
    }

    public void setOnClickRightViewListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}

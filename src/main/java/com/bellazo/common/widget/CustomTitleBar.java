/*
 * A RelativeLayout title bar that inflates its children from a layout, finds by id the left area
 * with its icon and text, the center title and the right text, and offers setters and click
 * listeners for them. Subclasses can pass their own layout through the protected constructor; each
 * public constructor ends there with widget_custom_title_bar. The setters use the found views
 * directly, so the layout must hold every widget_title_* id, or they throw NullPointerException.
 */
package com.bellazo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.im.R;

/**
 * 标题栏：左侧图标和文字、居中标题、右侧文字
 */
public class CustomTitleBar extends RelativeLayout {

    protected View leftView;
    protected ImageView leftImage;
    protected TextView leftText;
    protected TextView centerText;
    protected TextView rightText;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, R.layout.widget_custom_title_bar);
    }

    /** With a layout of its own that holds the same widget_title_* views. */
    protected CustomTitleBar(Context context, AttributeSet attrs, int defStyle, int layoutId) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the layout's views as children at once, before the
        // lookups below.
        LayoutInflater.from(context).inflate(layoutId, this);
        // A background from XML attributes, already applied by the superclass constructor, is
        // kept; only a bar without one gets the default color.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.widget_title_bar_bg));
        }
        // 48dp as the minimum, e.g. 144 px at density 3; onMeasure turns it into the bar's height.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        leftView = findViewById(R.id.widget_title_left);
        leftImage = (ImageView) findViewById(R.id.widget_title_left_image);
        leftText = (TextView) findViewById(R.id.widget_title_left_text);
        centerText = (TextView) findViewById(R.id.widget_title_center);
        rightText = (TextView) findViewById(R.id.widget_title_right);
    }

    /** A bar as high as its minimum height, unless its parent gives an exact height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // AT_MOST from wrap_content and UNSPECIFIED both become exactly the minimum height,
            // even when the children would need more room.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTextCenter(CharSequence text) {
        centerText.setText(text);
    }

    public void setTextCenter(int resId) {
        centerText.setText(resId);
    }

    public void setTextLeft(CharSequence text) {
        leftText.setText(text);
    }

    public void setTextLeft(int resId) {
        leftText.setText(resId);
    }

    public void setTextRight(CharSequence text) {
        rightText.setText(text);
    }

    public void setTextRight(int resId) {
        rightText.setText(resId);
    }

    public void setTextLeftColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setOnClickLeftViewListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setOnClickRightTextListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}

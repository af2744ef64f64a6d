/*
 * Compound row holding a left text, a right text, a divider line and a "more" button, inflated
 * from a layout and added to this RelativeLayout. XML attributes set bold text, line visibility
 * and the initial texts at construction, and the setters change them later. The "more" button's
 * visibility and click handling come only from setMoreVisible and setMoreListener.
 */
package com.ixteren.statistics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteren.chat.R;

/**
 * 排行榜控件
 */

public class RankView extends RelativeLayout {

  private TextView leftText;
  private TextView rightText;
  private View line;
  private View moreButton;

  public RankView(Context context) {
    this(context, null);
  }

  public RankView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  /**
   * The attributes are read by index in the RankView styleable: 0 is bold, 1 is show line, 2 is
   * the left text and 3 is the right text, so reordering the styleable changes their meaning. The
   * bold flag applies to both texts, and a missing string gives null, which TextView shows as
   * empty.
   */
  public RankView(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    initView(context);
    TypedArray t = context.getTheme().obtainStyledAttributes(attributeSet,
        R.styleable.RankView, defStyle, 0);
    boolean leftBold = t.getBoolean(0, false);
    boolean showLine = t.getBoolean(1, false);
    String leftText = t.getString(2);
    String rightText = t.getString(3);
    t.recycle();
    if (leftBold) {
      this.leftText.setTypeface(Typeface.DEFAULT_BOLD);
      this.rightText.setTypeface(Typeface.DEFAULT_BOLD);
    }
    setLineVisible(showLine);
    setLeftText(leftText);
    setRightText(rightText);
  }

  private void initView(Context context) {
    // The layout is inflated without a parent, so its root layout params are lost; explicit
    // full-width, wrap-height params are set before adding it.
    View view = View.inflate(context, R.layout.item_rank, null);
    leftText = (TextView) view.findViewById(R.id.left);
    rightText = (TextView) view.findViewById(R.id.right);
    line = view.findViewById(R.id.line);
    moreButton = view.findViewById(R.id.more);
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(params);
    addView(view);
  }

  public void setLeftText(String text) {
    leftText.setText(text);
  }

  public void setRightText(String text) {
    rightText.setText(text);
  }

  /**
   * Takes a color resource id, not a color value, and resolves it against this view's context.
   */
  public void setLeftTextColor(int colorId) {
    leftText.setTextColor(ContextCompat.getColor(getContext(), colorId));
  }

  public void setRightTextColor(int colorId) {
    rightText.setTextColor(ContextCompat.getColor(getContext(), colorId));
  }

  public void setLineVisible(boolean show) {
    line.setVisibility(show ? VISIBLE : GONE);
  }

  public void setMoreVisible(boolean show) {
    moreButton.setVisibility(show ? VISIBLE : GONE);
  }

  public void setLeftTextVisible(boolean show) {
    leftText.setVisibility(show ? VISIBLE : GONE);
  }

  public void setRightTextVisible(boolean show) {
    rightText.setVisibility(show ? VISIBLE : GONE);
  }

  public void setMoreListener(OnClickListener moreListener) {
    moreButton.setOnClickListener(moreListener);
  }
}

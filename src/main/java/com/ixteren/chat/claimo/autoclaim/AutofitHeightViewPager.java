/*
 * ViewPager that sizes its height to the page stored for the current position and can have swiping
 * turned off. onMeasure measures that page with unbounded height and forces the pager to exactly
 * that size; setCurrentPosition copies the last measured height into the layout params.
 */
package com.ixteren.chat.claimo.autoclaim;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutofitHeightViewPager extends ViewPager {

    /**
     * Pages keyed by position; onMeasure looks up currentPosition here.
     */
    private HashMap<Integer, View> pageViews = new LinkedHashMap<Integer, View>();
    private int currentPosition;
    private int measuredHeight = 0;
    private boolean scrollable = true;

    public AutofitHeightViewPager(Context context) {
        super(context);
    }

    public AutofitHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Treats keys as positions 0 to size-1: with 3 pages stored, positions 0, 1 and 2 pass.
        if (pageViews.size() > currentPosition) {
            View child = pageViews.get(currentPosition);
            if (child != null) {
                //如果要使用wrap_content,就得手动为它计算一个height值，
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                // Kept across passes, so when no page is found the previous height is reused.
                measuredHeight = h;
            }
        }

        //高度为0，可能有一个page的高度是0.
        if (measuredHeight != 0) {
            // A height of 0 leaves the incoming spec as it is rather than collapsing the pager.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        if (pageViews.size() > currentPosition) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
            } else {
                // Uses the height from the latest measure pass, which may belong to the page shown
                // before the switch.
                params.height = measuredHeight;
            }
            setLayoutParams(params);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {//无法滑动
        // Consuming the event without passing it on blocks swipes; onInterceptTouchEvent returns
        // false at the same time, so children still receive touches.
        if (!scrollable) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollable && super.onInterceptTouchEvent(event);
    }

    //设置是否可滑动
    public void setScrollble(boolean isScroll) {
        scrollable = isScroll;
    }

}

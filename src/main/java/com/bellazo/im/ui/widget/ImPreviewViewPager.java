/*
 * ViewPager whose swiping can be switched on and off. While canScroll is false, both touch
 * handling and interception report events as unconsumed, so the pages stay put and touches reach
 * the children. canScroll starts false, so callers must enable it.
 */
package com.bellazo.im.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImPreviewViewPager extends ViewPager {
    private boolean canScroll;

    public ImPreviewViewPager(Context context) {
        super(context);
    }

    public ImPreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            // An IllegalArgumentException from ViewPager's touch handling is printed, and the
            // event is reported as unhandled instead of crashing the view.
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}

/*
 * A ViewPager whose swipe paging can be turned off. While canScroll is false, both touch hooks
 * return false, so the pager neither intercepts nor consumes touches and its children still get
 * them.
 */
package com.ixteren.chat.moments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AgainstSlidingViewPager extends ViewPager {
	/**
	 * This starts false, so swiping stays off until setCanScroll(true) is called.
	 */
	private boolean canScroll;

	public AgainstSlidingViewPager(Context context) {
		super(context);
	}

	public AgainstSlidingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean flag) {
		this.canScroll = flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canScroll)
			return false;
		return super.onTouchEvent(event);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!canScroll)
			return false;
		return super.onInterceptTouchEvent(event);
	}
}

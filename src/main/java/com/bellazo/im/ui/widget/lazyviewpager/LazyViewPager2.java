/*
 * Adds only constructors over LazyViewPager and a nested marker interface with no methods, so any
 * paging behavior comes from the superclass.
 */
package com.bellazo.im.ui.widget.lazyviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * LazyViewPager 的页面容器；页面 Fragment 以 LazyFragmentListener 标明自己按需加载
 */
public class LazyViewPager2 extends LazyViewPager {

    public interface LazyFragmentListener {
    }

    public LazyViewPager2(Context context) {
        super(context);
    }

    public LazyViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

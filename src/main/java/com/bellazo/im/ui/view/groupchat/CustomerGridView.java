/*
 * A GridView that measures with an open AT_MOST height, so it grows to show every item instead of
 * scrolling inside a scrolling parent.
 */
package com.bellazo.im.ui.view.groupchat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 *
 * @功能说明 自定义GridView
 * 1、避免GridView内部的滑动，把所有条目完成显示
 * 2.重写onMeasure的方法, 就是利用int的最大值来设定GridView的size。
 */
public class CustomerGridView extends GridView {
    public CustomerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerGridView(Context context) {
        super(context);
    }

    public CustomerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored; Integer.MAX_VALUE >> 2 fits the 30-bit size field
        // of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}

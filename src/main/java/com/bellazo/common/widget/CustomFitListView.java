/*
 * ListView whose height is measured against a near-unbounded AT_MOST limit, so it takes the full
 * height of its items when nested in a scrolling parent.
 */
package com.bellazo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容展开的 ListView
 * 用于把ListView嵌套在其它可滚动容器中
 */
public class CustomFitListView extends ListView {

    public CustomFitListView(Context context) {
        super(context);
    }

    public CustomFitListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFitListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大可用尺寸和 AT_MOST 模式测量高度，使列表显示全部内容
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2 , MeasureSpec.AT_MOST);
        // Only the height spec is replaced; the parent's own height limit is ignored, and the
        // width spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

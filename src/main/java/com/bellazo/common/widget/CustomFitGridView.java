/*
 * GridView that measures its height with a very large AT_MOST limit, so it lays out all its rows
 * instead of scrolling inside a scrolling parent.
 */
package com.bellazo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomFitGridView extends GridView{

    public CustomFitGridView(Context context) {
        super(context);
    }

    public CustomFitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFitGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按全部内容测量，便于嵌套在可滚动容器中
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}

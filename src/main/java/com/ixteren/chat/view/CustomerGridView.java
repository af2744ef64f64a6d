/*
 * A GridView that measures at its full content height, so every item is laid out instead of the
 * grid scrolling itself.
 */
package com.ixteren.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomerGridView extends GridView {

	public CustomerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CustomerGridView(Context context) {
		super(context);
	}
	public CustomerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以足够大的高度测量，使全部条目展开显示
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
		// bits carry the mode. AT_MOST lets the grid grow up to its content.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

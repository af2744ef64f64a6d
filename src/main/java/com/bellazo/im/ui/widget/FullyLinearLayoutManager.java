/*
 * Lets a RecyclerView size itself to its content. onMeasure fetches each item from the recycler,
 * measures it through measureChild, and adds up the sizes along the scroll axis; the size across
 * that axis comes from the first item. The shared childSize array carries each item's width and
 * height, margins included, from measureChild back to onMeasure. An EXACTLY spec from the parent
 * still overrides the summed size.
 */
package com.bellazo.im.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按条目尺寸测量自身大小的 LinearLayoutManager
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch buffer reused for every item: index 0 holds width and index 1 holds height, both
     * including margins. If measureChild fails, the buffer keeps the previous item's values.
     */
    private int[] childSize = new int[2];
    private static final String TAG = FullyLinearLayoutManager.class
            .getSimpleName();

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation,
                                    boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                  int widthSpec, int heightSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // Every adapter item is measured on each pass, so the cost grows with the item count and
        // the parent's bounds do not stop the loop.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED), childSize);
            // Orientation 0 is horizontal in LinearLayoutManager. Example: a vertical list of
            // three rows, each 100 px tall and 300 px wide, gives height 300 (the sum) and width
            // 300 (taken from row 0).
            if (getOrientation() == 0) {
                measuredWidth += childSize[0];
                if (i == 0)
                    measuredHeight = childSize[1];
            } else {
                measuredHeight += childSize[1];
                if (i == 0)
                    measuredWidth = childSize[0];
            }
        }
        // Only EXACTLY replaces the summed value; AT_MOST and UNSPECIFIED keep it, so under
        // AT_MOST the result can exceed the parent's limit.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position,
                              int widthSpec, int heightSpec, int[] measuredDimension) {
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                // getChildMeasureSpec combines the supplied spec, this manager's padding and the
                // item's own layout width or height.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin
                        + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin
                        + p.topMargin;
                // Returning the view to the recycler lets the real layout pass reuse it instead of
                // binding a new one.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Offsets each item from the top only, the first item included.
 */
package com.ixteren.chat.coupon;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间留 10dp 间距
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public CustomItemDecoration(Context context) {
        // Turns dp into pixels: density 1.5 gives 15, and density 2.75 gives 27 because the cast
        // drops the fraction.
        space = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
    }
}

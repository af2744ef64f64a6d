// Stand-in for MPAndroidChart 3.0.x ViewPortHandler (library only on JitPack, not served here):
// the area of the chart view that the lines are drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}

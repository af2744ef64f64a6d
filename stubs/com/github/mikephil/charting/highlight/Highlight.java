// Stand-in for MPAndroidChart 3.0.x Highlight (library only on JitPack, not served here): the
// touched entry of a chart.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float mX;
    private final float mY;
    private final int mDataSetIndex;
    private final int mDataIndex;

    public Highlight(float x, float y, int dataSetIndex, int dataIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
        mDataIndex = dataIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    /** Line charts have no stacked entries. */
    public int getStackIndex() {
        return -1;
    }
}

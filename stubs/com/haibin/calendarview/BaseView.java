// Stand-in for huanghaibin CalendarView 3.6.x BaseView (library not served by any registry): the
// paints and cell size that month and week views draw their days with, and day taps.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the day paints and a 48 dp cell height, measures one cell row per seven days with each
 * cell a seventh of the width, and turns a lifted touch into the tapped day for CalendarView.
 */
public abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemHeight;
    protected int mItemWidth;
    /** Baseline of the day text inside a cell, from the cell top. */
    protected float mTextBaseLine;

    /** The days shown, seven a row; set by CalendarView. */
    List<Calendar> mItems = new ArrayList<>();
    CalendarView mCalendarView;

    public BaseView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        Paint[] textPaints = {mCurMonthTextPaint, mOtherMonthTextPaint, mSelectTextPaint, mCurDayTextPaint};
        for (Paint paint : textPaints) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * density);
            paint.setFakeBoldText(true);
        }
        mCurMonthTextPaint.setColor(Color.rgb(51, 51, 51));
        mOtherMonthTextPaint.setColor(Color.rgb(190, 190, 190));
        mSelectTextPaint.setColor(Color.WHITE);
        mCurDayTextPaint.setColor(Color.RED);
        mSchemePaint.setColor(Color.rgb(226, 226, 226));
        mSelectedPaint.setColor(Color.rgb(63, 139, 245));
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mItemHeight = (int) (48 * density);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }

    boolean isSelected(Calendar calendar) {
        return mCalendarView != null && calendar.compareTo(mCalendarView.getSelectedCalendar()) == 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = (mItems.size() + 6) / 7;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mItemWidth > 0 && mCalendarView != null) {
            int column = Math.min(6, (int) (event.getX() / mItemWidth));
            int index = (int) (event.getY() / mItemHeight) * 7 + column;
            if (index >= 0 && index < mItems.size()) {
                mCalendarView.onDayClick(mItems.get(index));
            }
        }
        return true;
    }
}

/*
 * Draws the day cells of a month page. The selected day gets a blurred filled circle, and scheme
 * days get a filled circle with "今" in place of the number. Other days are drawn as numbers whose
 * paint depends on whether they fall between 366 days ago and today. Those bounds are computed
 * once in the constructor from the clock at that moment. onPreviewHook sets the circle radius from
 * the current cell size before cells are drawn.
 */
package com.ixteren.trace.dateview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.ixteren.chat.R;

import java.util.Date;

public class SimpleMonthView extends MonthView {

    private int radius;
    private Calendar minDate, maxDate;

    public SimpleMonthView(Context context) {
        super(context);

        // BlurMaskFilter is not drawn under hardware acceleration, so the view switches to a
        // software layer before the filter is set on the selected paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
        //可选日期范围：366天前至今天
        java.util.Calendar to = java.util.Calendar.getInstance();
        to.setTime(new Date());
        java.util.Calendar from = java.util.Calendar.getInstance();
        // Same 366-day span as the range set in TraceChatActivity, so these bounds match the days
        // the calendar lets the user pick.
        from.setTimeInMillis(System.currentTimeMillis()-60*60*24*366*1000L);

        maxDate = new Calendar();
        maxDate.setYear(to.get(java.util.Calendar.YEAR));
        maxDate.setMonth(to.get(java.util.Calendar.MONTH) + 1);
        maxDate.setDay(to.get(java.util.Calendar.DAY_OF_MONTH));

        minDate = new Calendar();
        minDate.setYear(from.get(java.util.Calendar.YEAR));
        minDate.setMonth(from.get(java.util.Calendar.MONTH) + 1);
        minDate.setDay(from.get(java.util.Calendar.DAY_OF_MONTH));

        //取消字体加粗
        mCurDayTextPaint.setFakeBoldText(false);
        mSelectTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setFakeBoldText(false);
    }

    @Override
    protected void onPreviewHook() {
        // Integer math divides before multiplying: a 50 by 60 cell gives 50 / 5 = 10, then 10 * 2
        // = 20, a circle about 40% of the shorter side.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLoopStart(int x, int y) {
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // The scheme color is set on each draw, so all scheme days share one fill whatever color
        // their scheme carries.
        mSchemePaint.setColor(Color.parseColor("#ffE2E2E2"));
        canvas.drawCircle(cx, cy, radius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            if (hasScheme) {
                // The color is set on every draw because the unselected scheme branch below
                // changes this same paint to title_c.
                mCurDayTextPaint.setColor(Color.WHITE);
                canvas.drawText("今", cx, baselineY, mCurDayTextPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
            }

        } else if (hasScheme) {
            mCurDayTextPaint.setColor(getResources().getColor(R.color.title_c));
            canvas.drawText("今", cx, baselineY, mCurDayTextPaint);
        } else {
            // Both compareTo checks are inclusive, so the first allowed day and today both use the
            // current-month paint, while days outside the range use the other-month paint.
            if(calendar.compareTo(minDate) >= 0 && calendar.compareTo(maxDate) <= 0) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurMonthTextPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mOtherMonthTextPaint);
            }

        }
    }
}

// Stand-in for huanghaibin CalendarView 3.6.x CalendarView (library not served by any registry):
// holds the selected day (today at first), the selectable range and the scheme days, and shows
// the week bar, month view and week view named by the layout attributes week_bar_view,
// month_view and week_view (class names). A tap on a day of the next or previous month in the
// grid moves to that month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** Weeks start on Sunday (java.util.Calendar.SUNDAY). */
    private static final int WEEK_START = 1;

    private final WeekBar mWeekBar;
    private final MonthView mMonthView;
    private final WeekView mWeekView;
    private Calendar mSelected;
    private Calendar mMinCalendar;
    private Calendar mMaxCalendar;
    private Map<String, Calendar> mSchemeDates = new HashMap<>();
    private OnCalendarSelectListener mListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSelected = fromJava(java.util.Calendar.getInstance());
        mWeekBar = (WeekBar) createView(attrs, "week_bar_view");
        mMonthView = (MonthView) createView(attrs, "month_view");
        mWeekView = (WeekView) createView(attrs, "week_view");
        if (mWeekBar != null) {
            addView(mWeekBar);
            mWeekBar.onWeekStartChange(WEEK_START);
            mWeekBar.onDateSelected(mSelected, WEEK_START, false);
        }
        for (BaseView view : new BaseView[]{mMonthView, mWeekView}) {
            if (view != null) {
                view.mCalendarView = this;
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        if (mWeekView != null) {
            mWeekView.setVisibility(View.GONE);
        }
        refresh();
    }

    private Object createView(AttributeSet attrs, String attributeName) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attributeName.equals(attrs.getAttributeName(i))) {
                try {
                    return Class.forName(attrs.getAttributeValue(i)).getConstructor(Context.class).newInstance(getContext());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(attributeName + ": " + attrs.getAttributeValue(i), e);
                }
            }
        }
        return null;
    }

    static java.util.Calendar toJava(Calendar calendar) {
        java.util.Calendar result = java.util.Calendar.getInstance();
        result.clear();
        result.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        return result;
    }

    private static Calendar fromJava(java.util.Calendar calendar) {
        Calendar result = new Calendar();
        result.setYear(calendar.get(java.util.Calendar.YEAR));
        result.setMonth(calendar.get(java.util.Calendar.MONTH) + 1);
        result.setDay(calendar.get(java.util.Calendar.DAY_OF_MONTH));
        return result;
    }

    /** Only days from the minimum to the maximum (both included) can be selected. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        mMinCalendar = new Calendar();
        mMinCalendar.setYear(minYear);
        mMinCalendar.setMonth(minYearMonth);
        mMinCalendar.setDay(minYearDay);
        mMaxCalendar = new Calendar();
        mMaxCalendar.setYear(maxYear);
        mMaxCalendar.setMonth(maxYearMonth);
        mMaxCalendar.setDay(maxYearDay);
        refresh();
    }

    /** Marks the days whose toString() is a key of the map with that map entry's scheme. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates;
        refresh();
    }

    /** Reports the current selection at once, then every selection change. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mListener = listener;
        if (listener != null && isInRange(mSelected)) {
            listener.onCalendarSelect(mSelected, false);
        }
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    private boolean isInRange(Calendar calendar) {
        return (mMinCalendar == null || calendar.compareTo(mMinCalendar) >= 0)
                && (mMaxCalendar == null || calendar.compareTo(mMaxCalendar) <= 0);
    }

    void onDayClick(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (mListener != null) {
                mListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        mSelected = calendar;
        refresh();
        if (mWeekBar != null) {
            mWeekBar.onDateSelected(calendar, WEEK_START, true);
        }
        if (mListener != null) {
            mListener.onCalendarSelect(calendar, true);
        }
    }

    void showMonth(boolean month) {
        if (mMonthView != null) {
            mMonthView.setVisibility(month ? View.VISIBLE : View.GONE);
        }
        if (mWeekView != null) {
            mWeekView.setVisibility(month ? View.GONE : View.VISIBLE);
        }
    }

    /** count days from start, each with its scheme from the scheme map. */
    private List<Calendar> days(java.util.Calendar start, int count) {
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Calendar day = fromJava(start);
            Calendar scheme = mSchemeDates.get(day.toString());
            if (scheme != null) {
                day.addScheme(scheme.getSchemeColor(), scheme.getScheme());
            }
            days.add(day);
            start.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Rebuilds the days of the selected month and week. */
    private void refresh() {
        java.util.Calendar week = toJava(mSelected);
        week.add(java.util.Calendar.DAY_OF_MONTH, -((week.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7));
        java.util.Calendar month = toJava(mSelected);
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        month.add(java.util.Calendar.DAY_OF_MONTH, -((month.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7));
        if (mMonthView != null) {
            mMonthView.mItems = days(month, 42);
            mMonthView.requestLayout();
            mMonthView.invalidate();
        }
        if (mWeekView != null) {
            mWeekView.mItems = days(week, 7);
            mWeekView.requestLayout();
            mWeekView.invalidate();
        }
    }
}

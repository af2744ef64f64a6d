// Stand-in for huanghaibin CalendarView 3.6.x WeekBar (library not served by any registry): the
// row of weekday names above the days; subclasses inflate their own children.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
    }

    /** Called when a day is selected. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** Called with the first day of the week (1 Sunday, 2 Monday, 7 Saturday). */
    protected void onWeekStartChange(int weekStart) {
    }

    /** The column of calendar's weekday in a week that starts on weekStart. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        return (CalendarView.toJava(calendar).get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
    }
}

/*
 * Week header for the calendar. It inflates a row of day labels, sets each label's text for the
 * chosen first weekday, and marks the label under the selected day's weekday as selected.
 */
package com.ixteren.trace.dateview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.ixteren.chat.R;

public class EnglishWeekBar extends WeekBar {

    /**
     * Index of the label now marked selected; it starts at 0 and is unmarked before the next label
     * is marked.
     */
    private int selectedIndex;

    public EnglishWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.english_week_bar, this, true);
        setBackgroundColor(Color.parseColor("#ffE2E2E2"));
    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean showWeekBg) {
        getChildAt(selectedIndex).setSelected(false);
        int index = getViewIndexByCalendar(calendar,weekStart);
        getChildAt(index).setSelected(true);
        selectedIndex = index;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        for(int i=0;i < getChildCount();i++) {
            TextView view = (TextView) getChildAt(i);
            String s = getWeekText(i,weekStart);
            view.setText(s);
        }
    }

    /**
     * Maps a label position to an array index: weekStart 1 uses the position as is, 2 shifts
     * forward so position 6 wraps to 0, and any other value shifts back so position 0 wraps to 6;
     * for example, position 0 with weekStart 2 returns weeks[1].
     */
    private String getWeekText(int index,int weekStart) {
        String[] weeks = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        if (weekStart == 1) {
            return weeks[index];
        } else if(weekStart == 2) {
            index = index == 6 ? 0 : index+1;
            return weeks[index];
        } else {
            index = index == 0 ? 6 : index-1;
            return weeks[index];
        }
    }
}

// Stand-in for savvi RangeDatePicker's CalendarPickerView (library not served by any registry): a
// list with one row per selectable day; a tap selects a day, or in RANGE mode ends the range
// started by the previous tap.
package com.savvi.rangedatepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Each day is shown as one text row with a highlighted background when selected, rather than in
 * the library's month grid.
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, RANGE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /** Returned by init to set the selection and mode of the new range. */
    public class FluentInitializer {

        public FluentInitializer withSelectedDate(Date selectedDate) {
            Date day = startOfDay(selectedDate);
            // A day outside the offered range is silently ignored here, whereas the library throws
            // IllegalArgumentException.
            if (mDays.contains(day)) {
                mSelected.clear();
                mSelected.add(day);
                mAdapter.notifyDataSetChanged();
                setSelection(mDays.indexOf(day));
            }
            return this;
        }

        public FluentInitializer inMode(SelectionMode mode) {
            mMode = mode;
            return this;
        }
    }

    private final List<Date> mDays = new ArrayList<>();
    private final List<Date> mSelected = new ArrayList<>();
    private SelectionMode mMode = SelectionMode.SINGLE;
    private OnDateSelectedListener mListener;

    private final BaseAdapter mAdapter = new BaseAdapter() {
        private final DateFormat format = DateFormat.getDateInstance(DateFormat.FULL);

        @Override
        public int getCount() {
            return mDays.size();
        }

        @Override
        public Object getItem(int position) {
            return mDays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(Color.rgb(51, 51, 51));
            row.setText(format.format(mDays.get(position)));
            row.setBackgroundColor(mSelected.contains(mDays.get(position)) ? Color.rgb(207, 227, 255) : Color.TRANSPARENT);
            return row;
        }
    };

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDayClicked(mDays.get(position));
            }
        });
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Offers the days from minDate's day up to, not including, maxDate's day, none selected. */
    public FluentInitializer init(Date minDate, Date maxDate) {
        mDays.clear();
        mSelected.clear();
        mMode = SelectionMode.SINGLE;
        Date end = startOfDay(maxDate);
        Calendar day = Calendar.getInstance();
        day.setTime(startOfDay(minDate));
        // If minDate's day is not before maxDate's day, the list just stays empty; the library
        // throws IllegalArgumentException instead.
        while (day.getTime().before(end)) {
            mDays.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        mAdapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    /** The selected days in order: one day, or every day of a range. */
    public List<Date> getSelectedDates() {
        return new ArrayList<>(mSelected);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    private void onDayClicked(Date day) {
        if (mMode == SelectionMode.RANGE && mSelected.size() == 1 && day.after(mSelected.get(0))) {
            // Fills in the days after the range start up to the tapped one.
            for (int i = mDays.indexOf(mSelected.get(0)) + 1; i <= mDays.indexOf(day); i++) {
                mSelected.add(mDays.get(i));
            }
        } else {
            List<Date> old = new ArrayList<>(mSelected);
            mSelected.clear();
            mSelected.add(day);
            for (Date date : old) {
                if (!date.equals(day) && mListener != null) {
                    mListener.onDateUnselected(date);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onDateSelected(day);
        }
    }
}

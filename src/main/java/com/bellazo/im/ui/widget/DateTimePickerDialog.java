/*
 * Shows a wheel-based picker for year, month, day, hour and minute inside a dialog layout, and
 * reports the chosen values to a listener. The nested Builder creates the dialog and sets the
 * flags and the listener, then build runs initCurrentTime and initWheels in that order. The first
 * stores today's date and time plus the length of the current month; the second fills each shown
 * wheel with a number list and selects today's value. Change listeners keep the selected fields in
 * sync, and a year or month change rebuilds the day wheel for the new month length.
 */
package com.bellazo.im.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.common.widget.wheel.adapters.AbstractWheelAdapter;
import com.bellazo.common.widget.wheel.views.CustomWheelView;
import com.bellazo.common.widget.wheel.views.OnWheelChangedListener;
import com.bellazo.im.AppResources;

import java.util.ArrayList;
import java.util.Calendar;

public class DateTimePickerDialog extends CommonDialog implements View.OnClickListener {
    private TextView yearLabel;
    private TextView monthLabel;
    private TextView dayLabel;
    private TextView hourLabel;
    private TextView minuteLabel;
    private CustomWheelView yearWheel;
    private CustomWheelView monthWheel;
    private CustomWheelView dayWheel;
    private CustomWheelView hourWheel;
    private CustomWheelView minuteWheel;
    private NumberWheelAdapter yearAdapter;
    private NumberWheelAdapter monthAdapter;
    private NumberWheelAdapter dayAdapter;
    private NumberWheelAdapter hourAdapter;
    private NumberWheelAdapter minuteAdapter;
    private TextView completeButton;
    private TextView thinkButton;

    /**
     * Backing lists for the adapters; each adapter keeps a reference to one of these lists, so
     * refilling a list changes what its wheel shows.
     */
    private ArrayList<Integer> years = new ArrayList<>();
    private ArrayList<Integer> months  = new ArrayList<>();
    private ArrayList<Integer> days = new ArrayList<>();
    private ArrayList<Integer> hours = new ArrayList<>();
    private ArrayList<Integer> minutes = new ArrayList<>();

    /**
     * Values last selected on each wheel, passed to the listener when the complete view is
     * clicked.
     */
    private int year, month, day, hour, minute;
    /**
     * Hold today's values until a wheel moves, then that wheel's selection; -1 means
     * initCurrentTime has not run. Month and day are 1-based while hour and minute start at 0,
     * which is why initWheels subtracts one only for the month and day indices.
     */
    private int currentYear = -1;
    private int currentMonth = -1;
    private int currentDay = -1;
    private int currentHour = -1;
    private int currentMinute = -1;
    /**
     * Length of the month last given to computeMaxDay, and so the length of the days list.
     */
    private int maxDay;
    /**
     * Largest and smallest text sizes, passed to every NumberWheelAdapter.
     */
    private int maxTextSize = 20;
    private int minTextSize = 14;
    /**
     * When true, clicking the complete view also closes the dialog after the listener is notified.
     */
    private boolean autoDismiss = true;
    /**
     * A false flag makes initWheels hide both the wheel and its label; the Builder has setters
     * only for the hour and minute flags.
     */
    private boolean showYear = true;
    private boolean showMonth = true;
    private boolean showDay = true;
    private boolean showHour = true;
    private boolean showMinute = true;
    private Context context;
    private OnDateTimeSetListener listener;

    /**
     * Private, so instances come only from Builder.withContext.
     */
    private DateTimePickerDialog(Context context) {
        super(context, AppResources.LayoutRes.im_view_wheel_time);
        this.context = context;
    }

    /**
     * Calendar.MONTH counts from zero, so getCurrentMonth adds one; computeMaxDay then sets
     * maxDay, which initWheels needs to size the day list.
     */
    public DateTimePickerDialog initCurrentTime() {
        this.currentYear = getCurrentYear();
        this.currentMonth = getCurrentMonth();
        this.currentDay = getCurrentDay();
        this.currentHour = getCurrentHour();
        this.currentMinute = getCurrentMinute();
        computeMaxDay(currentYear, currentMonth);
        return this;
    }

    /**
     * Needs bindViews to have set the wheel fields and initCurrentTime to have set the current
     * values, because every list and selected index is derived from them.
     */
    public DateTimePickerDialog initWheels() {
        if (showYear) {
            fillYears();
            // The year list runs from 60 years back to 10 ahead, 71 entries, so index 60 is the
            // current year: with currentYear 2024 the list starts at 1964 and years.get(60) is
            // 2024.
            yearAdapter = new NumberWheelAdapter(context, years, 60, maxTextSize, minTextSize);
            yearWheel.setVisibleItems(5);
            yearWheel.setViewAdapter(yearAdapter);
            yearWheel.setCurrentItem(60);
            year = years.get(60);
        } else {
            yearWheel.setVisibility(View.GONE);
            yearLabel.setVisibility(View.GONE);
        }
        if (showMonth) {
            fillMonths();
            // Months are stored as 1 to 12, so month m sits at index m - 1; March (3) is index 2.
            monthAdapter = new NumberWheelAdapter(context, months, currentMonth - 1, maxTextSize, minTextSize);
            monthWheel.setVisibleItems(5);
            monthWheel.setViewAdapter(monthAdapter);
            monthWheel.setCurrentItem(currentMonth - 1);
            month = months.get(currentMonth - 1);
        } else {
            monthWheel.setVisibility(View.GONE);
            monthLabel.setVisibility(View.GONE);
        }
        if (showDay) {
            fillDays(maxDay);
            dayAdapter = new NumberWheelAdapter(context, days, currentDay - 1, maxTextSize, minTextSize);
            dayWheel.setVisibleItems(5);
            dayWheel.setViewAdapter(dayAdapter);
            dayWheel.setCurrentItem(currentDay - 1);
            day = days.get(currentDay - 1);
        } else {
            dayWheel.setVisibility(View.GONE);
            dayLabel.setVisibility(View.GONE);
        }
        if (showHour) {
            fillHours();
            // Hours start at 0, so an hour is its own index: 14 selects index 14.
            hourAdapter = new NumberWheelAdapter(context, hours, currentHour, maxTextSize, minTextSize);
            hourWheel.setVisibleItems(5);
            hourWheel.setViewAdapter(hourAdapter);
            hourWheel.setCurrentItem(currentHour);
            hour = hours.get(currentHour);
        } else {
            hourWheel.setVisibility(View.GONE);
            hourLabel.setVisibility(View.GONE);
        }
        if (showMinute) {
            fillMinutes();
            minuteAdapter = new NumberWheelAdapter(context, minutes, currentMinute, maxTextSize, minTextSize);
            minuteWheel.setVisibleItems(5);
            minuteWheel.setViewAdapter(minuteAdapter);
            minuteWheel.setCurrentItem(currentMinute);
            minute = minutes.get(currentMinute);
        } else {
            minuteWheel.setVisibility(View.GONE);
            minuteLabel.setVisibility(View.GONE);
        }

        // Each listener reads the selection back as text from its adapter and parses it, so
        // adapter items must be plain decimal numbers.
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(CustomWheelView wheel, int oldValue,
                    int newValue) {
                year = Integer.parseInt((String) yearAdapter.getItemText(wheel.getCurrentItem()));
                currentYear = year;
                // Rebuild the day wheel, since February's length depends on the year
                computeMaxDay(currentYear, currentMonth);
                fillDays(maxDay);
                // The clamp keeps the day valid: with February selected and day 31, moving to a
                // non-leap year gives maxDay 28, so the wheel reselects day 28 at index 27.
                currentDay = Math.min(currentDay, maxDay);
                day = Math.min(day, maxDay);
                // A new adapter is built because the old one was created with the old selected
                // index; it shares the refilled days list.
                dayAdapter = new NumberWheelAdapter(context, days, currentDay - 1, maxTextSize, minTextSize);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(currentDay - 1);
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(CustomWheelView wheel, int oldValue,
                    int newValue) {
                month = Integer.parseInt((String) monthAdapter.getItemText(wheel.getCurrentItem()));
                currentMonth = month;
                // Rebuild the day wheel for the new month's length
                computeMaxDay(currentYear, currentMonth);
                fillDays(maxDay);
                // Example: going from January 31 to April gives maxDay 30, so currentDay becomes
                // 30 and the day wheel selects index 29.
                currentDay = Math.min(currentDay, maxDay);
                day = Math.min(day, maxDay);
                dayAdapter = new NumberWheelAdapter(context, days, currentDay - 1, maxTextSize, minTextSize);
                dayWheel.setVisibleItems(5);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(currentDay - 1);
            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(CustomWheelView wheel, int oldValue,
                    int newValue) {
                day = Integer.parseInt((String) dayAdapter.getItemText(wheel.getCurrentItem()));
                currentDay = day;
            }
        });

        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(CustomWheelView wheel, int oldValue,
                    int newValue) {
                hour = Integer.parseInt((String) hourAdapter.getItemText(wheel.getCurrentItem()));
                currentHour = hour;
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(CustomWheelView wheel, int oldValue,
                    int newValue) {
                minute = Integer.parseInt((String) minuteAdapter.getItemText(wheel.getCurrentItem()));
                currentMinute = minute;
            }
        });
        return this;
    }

    private void fillYears() {
        years.clear();
        for (int year = currentYear - 60; year <= currentYear + 10; year++) {
            years.add(year);
        }
    }

    private void fillMonths() {
        months.clear();
        for (int month = 1; month <= 12; month++) {
            months.add(month);
        }
    }

    /**
     * Clearing first stops a refill after a year or month change from appending to the previous
     * days.
     */
    private void fillDays(int maxDay) {
        days.clear();
        for (int day = 1; day <= maxDay; day++) {
            days.add(day);
        }
    }

    private void fillHours() {
        hours.clear();
        for (int hour = 0; hour < 24; hour++) {
            hours.add(hour);
        }
    }

    private void fillMinutes() {
        minutes.clear();
        for (int minute = 0; minute < 60; minute++) {
            minutes.add(minute);
        }
    }

    /**
     * Stores the result in the maxDay field instead of returning it. The leap test reads the
     * currentYear field, so callers assign currentYear before calling, as the year listener does.
     * A year divisible by 4 and not by 100 is a leap year, and so is one divisible by 400: 2024
     * and 2000 give February 29 days, 1900 gives 28. A month outside 1 to 12 leaves maxDay
     * unchanged.
     */
    public void computeMaxDay(int year, int month) {
        boolean isLeapYear = (currentYear % 4 == 0 && currentYear % 100 != 0) || currentYear % 400 == 0;
        for (int loopIndex = 1; loopIndex <= 12; loopIndex++) {
            switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxDay = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                maxDay = 30;
                break;
            case 2:
                if (isLeapYear) {
                    maxDay = 29;
                } else {
                    maxDay = 28;
                }
                break;
            }
        }
    }

    private int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    private int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    private int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * Complete sends the last selected values to the listener, if one is set, and closes only when
     * autoDismiss is true; the other button closes without notifying anyone, and any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.txt_complete) {
            if (listener != null) listener.onDateTimeSet(year, month, day, hour, minute);
            if (autoDismiss) dismissDialog();
        } else if (v.getId() == AppResources.IdRes.txt_think) {
            dismissDialog();
        }
    }

    /**
     * Maps a list of integers to wheel items drawn in the item layout's text view, forwarding the
     * initially selected index and the text sizes to the base adapter.
     */
    private class NumberWheelAdapter extends AbstractWheelAdapter {
        ArrayList<Integer> items;

        protected NumberWheelAdapter(Context context, ArrayList<Integer> items,
        int currentItem, int maxTextSize, int minTextSize) {
            super(context, AppResources.LayoutRes.item_birth_year, 0, currentItem, maxTextSize, minTextSize);
            this.items = items;
            setItemTextResource(AppResources.IdRes.tempValue);
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            return super.getView(index, cachedView, parent);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Item text is the decimal form of the integer, which the wheel listeners parse back with
         * Integer.parseInt.
         */
        @Override
        protected CharSequence getItemText(int index) {
            return "" + String.valueOf(this.items.get(index));
        }
    }

    /**
     * Looks up the wheels, labels and both buttons in the dialog view and routes both button
     * clicks to onClick; initWheels relies on these fields being set.
     */
    @Override
    public void bindViews(DialogViewHolder holder) {
        View view = holder.getView();
        yearWheel = (CustomWheelView) view.findViewById(AppResources.IdRes.wv_year);
        yearLabel = (TextView) view.findViewById(AppResources.IdRes.tv_year_label);
        monthWheel = (CustomWheelView) view.findViewById(AppResources.IdRes.wv_month);
        monthLabel = (TextView) view.findViewById(AppResources.IdRes.tv_month_label);
        dayWheel = (CustomWheelView) view.findViewById(AppResources.IdRes.wv_day);
        dayLabel = (TextView) view.findViewById(AppResources.IdRes.tv_date_label);
        hourWheel = (CustomWheelView) view.findViewById(AppResources.IdRes.wv_hour);
        hourLabel = (TextView) view.findViewById(AppResources.IdRes.tv_hour_label);
        minuteWheel = (CustomWheelView) view.findViewById(AppResources.IdRes.wv_minute);
        minuteLabel = (TextView) view.findViewById(AppResources.IdRes.tv_minute_label);
        completeButton = (TextView) view.findViewById(AppResources.IdRes.txt_complete);
        thinkButton = (TextView) view.findViewById(AppResources.IdRes.txt_think);
        completeButton.setOnClickListener(this);
        thinkButton.setOnClickListener(this);
    }

    /**
     * withContext must be called first; every other method throws IllegalStateException until it
     * has created the dialog.
     */
    public static class Builder {
        private DateTimePickerDialog dialog;

        public Builder withContext(Context context) {
            dialog = new DateTimePickerDialog(context);
            return this;
        }

        public Builder setListener(OnDateTimeSetListener listener) {
            if (dialog == null)
                throw new IllegalStateException("invoke Builder.with(Context) method first!");
            dialog.listener = listener;
            return this;
        }

        public Builder setShowHour(boolean flag) {
            if (dialog == null)
                throw new IllegalStateException("invoke Builder.with(Context) method first!");
            dialog.showHour = flag;
            return this;
        }

        public Builder setShowMinute(boolean flag) {
            if (dialog == null)
                throw new IllegalStateException("invoke Builder.with(Context) method first!");
            dialog.showMinute = flag;
            return this;
        }

        /**
         * initCurrentTime must run before initWheels, since list contents and selected indices
         * come from the current values; otherwise they still hold -1 and, for example, the month
         * index currentMonth - 1 would be -2.
         */
        public DateTimePickerDialog build() {
            if (dialog == null)
                throw new IllegalStateException("invoke Builder.with(Context) method first!");
            dialog.initCurrentTime();
            dialog.initWheels();
            return dialog;
        }
    }

    /**
     * Month and day arrive 1-based, hour from 0 to 23 and minute from 0 to 59.
     */
    public interface OnDateTimeSetListener {
        void onDateTimeSet(int year, int month, int day, int hour, int minute);
    }
}

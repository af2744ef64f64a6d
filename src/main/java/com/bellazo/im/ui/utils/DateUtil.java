/*
 * Formats chat timestamps relative to the current day and year, and offers fixed-pattern
 * formatting and parsing helpers. formatChatTime picks a pattern through isToday, isThisYear and
 * the day checks. Each of these builds an inclusive millisecond range with getDayRange or
 * getYearRange and tests the time against it. Ranges are computed from the clock at call time, so
 * the same timestamp formats differently as days pass.
 */
package com.bellazo.im.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * 处理日期的工具类
 */
public class DateUtil {

    /**
     * 根据时间格式化
     */
    public static String formatChatTime(Date date, Context context) {
        // Without a context, the 12-hour pattern is used.
        boolean is24Hour = false;
        if (context != null) {
            is24Hour = DateFormat.is24HourFormat(context);
        }
        String format;
        boolean isChinese;
        // The language only decides the locale for the AM/PM marker and the weekday names; the
        // Chinese literal text in the patterns appears either way.
        isChinese = (Locale.getDefault().getLanguage().startsWith("zh"));
        long time = date.getTime();
        // Today is tested before the year, so a time from today never reaches the year branch.
        if (DateUtil.isToday(time)) {//今天
            if (is24Hour) {
                format = "HH:mm";
            } else {
                format = "a hh:mm";
            }
        }
        else if (DateUtil.isThisYear(time)) {//今年
            // Yesterday is only considered inside the this-year branch. On the first day of a
            // year, a time from the previous day falls outside this year's range and gets the
            // full-year pattern.
            if (DateUtil.isYesterday(time)) {
                if (is24Hour) {
                    format = "昨天 HH:mm";
                } else {
                    format = "昨天 a hh:mm";
                }
            } else if (DateUtil.isDayBeforeYesterday(time) || DateUtil.isInDayOffset(time, -3)) {
                // Reached for two or three days back, which show the weekday name; four or more
                // days back within the year fall through to the month-day pattern.
                if (is24Hour) {
                    format = "EEEE HH:mm";
                } else {
                    format = "EEEE a hh:mm";
                }
            } else {
                if (is24Hour) {
                    format = "M月d日HH:mm";
                } else {
                    format = "M月d日a hh:mm";
                }
            }
        } else {
            if (is24Hour) {
                format = "yyyy年M月d日HH:mm";
            } else {
                format = "yyyy年M月d日a hh:mm";
            }
        }
        SimpleDateFormat dateFormat;
        if (isChinese) {
            dateFormat = new SimpleDateFormat(format, Locale.CHINESE);
        } else {
            dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        }
        return dateFormat.format(date);
    }

    public static boolean isToday(long time) {
        return isInDayOffset(time, 0);
    }

    public static boolean isYesterday(long time) {
        return isInDayOffset(time, -1);
    }

    public static boolean isDayBeforeYesterday(long time) {
        return isInDayOffset(time, -2);
    }

    private static boolean isThisYear(long time) {
        return isInYearOffset(time, 0);
    }

    /**
     * Builds the whole-day range for today plus dayOffset, so -1 means yesterday, and tests
     * membership.
     */
    public static boolean isInDayOffset(long time, int dayOffset) {
        DateRange dayRange = getDayRange(dayOffset);
        return isInRange(time, dayRange);
    }

    public static boolean isInYearOffset(long time, int yearOffset) {
        DateRange yearRange = getYearRange(yearOffset);
        return isInRange(time, yearRange);
    }

    /**
     * 指定时间是否在规定时间内
     */
    private static boolean isInRange(long time, DateRange dateRange) {
        // Start and end are both inclusive.
        return time >= dateRange.getStart() && time <= dateRange.getEnd();
    }

    /**
     * 根据当前时间的偏移量，获取指定日期的起止时间
     */
    public static DateRange getDayRange(int offset) {
        // Two separate calendars read the current time. The first is moved to 00:00:00.000 and the
        // second to 23:59:59.999 of the same shifted day.
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the month and year as needed, so an offset of -1 on the first of a
        // month lands on the last day of the previous month.
        calendar.add(Calendar.DATE, offset);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        long start = calendar.getTime().getTime();
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE,offset);
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);
        calendar.set(Calendar.MILLISECOND,999);
        long end = calendar.getTime().getTime();
        DateRange dateRange = new DateRange();
        dateRange.setStart(start);
        dateRange.setEnd(end);
        return dateRange;
    }

    /**
     * Works like getDayRange but per year: from January 1 00:00:00.000 to December 31 23:59:59.999
     * of the current year plus offset. Months are zero-based, so 0 is January and 11 is December.
     */
    public static DateRange getYearRange(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, offset);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTime().getTime();
        calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, offset);
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long end = calendar.getTime().getTime();
        DateRange dateRange = new DateRange();
        dateRange.setStart(start);
        dateRange.setEnd(end);
        return dateRange;
    }

    /**
     * 将时间戳转换成字符串
     */
    public static String formatTimestamp(long time) {
        Date date = new Date(time);
        // Uses the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mDate = sdf.format(date);
        return mDate;
    }

    /**
     * 格式化日期
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * The fixed Locale.CHINA keeps the output independent of the device locale.
     */
    public static String getTodayString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();// 获取当前时间
        return dateFormat.format(date);
    }

    /**
     * Returns true only when nowTime is a strictly earlier day than sourceTime. Equal days give
     * false, and a parse failure prints the stack trace and also gives false.
     */
    public static boolean isDateBefore(String nowTime, String sourceTime) {
        boolean isBefore = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);// 输入时间的格式
            Date now = sdf.parse(nowTime);
            Date source = sdf.parse(sourceTime);
            isBefore = now.before(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isBefore;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatMonthDay(Date date) {
        // Uses the default locale, with a zero-padded two-digit month and day.
        SimpleDateFormat fmt = new SimpleDateFormat("MM月dd日");
        return fmt.format(date);
    }

    /**
     * Holds start and end in epoch milliseconds. The values are filled by getDayRange and
     * getYearRange and read by isInRange.
     */
    public static class DateRange {
        private long start;
        private long end;

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }
    }

}

// Stand-in for huanghaibin CalendarView 3.6.x Calendar (library not served by any registry): one
// day (month 1-12) and the scheme (mark) it carries.
package com.haibin.calendarview;

public class Calendar implements Comparable<Calendar> {

    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void addScheme(int schemeColor, String scheme) {
        this.schemeColor = schemeColor;
        this.scheme = scheme;
    }

    public String getScheme() {
        return scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public boolean hasScheme() {
        return scheme != null;
    }

    @Override
    public int compareTo(Calendar other) {
        return Integer.compare(year * 10000 + month * 100 + day, other.year * 10000 + other.month * 100 + other.day);
    }

    /** The day as yyyyMMdd, the key of CalendarView.setSchemeDate maps. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}

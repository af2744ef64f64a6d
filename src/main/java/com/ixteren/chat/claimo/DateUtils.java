/*
 * Thin helpers around SimpleDateFormat for parsing, formatting and reformatting date strings. Each
 * call creates its own formatter with the default locale.
 */
package com.ixteren.chat.claimo;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Returns null when the text does not match the pattern; the ParseException is only printed.
     */
    public static Date parseDate(String dateStr, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses with the old pattern and formats with the new one. Any failure, such as unparseable
     * text or an invalid pattern, returns null.
     */
    public static String convertDateFormat(String dateStr, String dateOldFormat,
                                           String dateNewFormat) {
        String dataStr = null;
        try {
            SimpleDateFormat sdfo = new SimpleDateFormat(dateOldFormat, Locale.getDefault());
            Date dateo = sdfo.parse(dateStr);
            SimpleDateFormat sdfn = new SimpleDateFormat(dateNewFormat, Locale.getDefault());
            dataStr = sdfn.format(dateo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}

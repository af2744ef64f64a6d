/*
 * Formats a millisecond duration as zero-padded "mm:ss".
 */
package com.ixteren.chat.moments;

public class TimeFormatter {

    public static String formatDuration(Long mss) {
        String DateTimes = null;

        long minute = mss / (60 * 1000);

        float second = (mss % (60 * 1000)) / 1000f;
        // Rounding can reach 60, which carries into the minutes: 59,600 ms gives 59.6 s, rounds to
        // 60 and yields "01:00", while 125,400 ms yields "02:05". Minutes above 99 print in full.
        int tempSec=Math.round(second);
        if (tempSec == 60) {
            minute++;
            tempSec = 0;
        }
        String mm = "";
        if (minute < 10) {
            mm += "" + "0" + minute + ":";
        } else {
            mm += minute + ":";
        }
        if (tempSec < 10) {
            mm += "" + "0";
        }
        mm += tempSec+"";
        DateTimes = mm;
        return DateTimes;
    }
}

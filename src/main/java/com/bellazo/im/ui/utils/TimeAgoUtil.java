/*
 * Turns a past Date into a coarse Chinese relative label, checking the largest unit first and
 * falling through to smaller ones. Times that are not at least one second in the past are shown as
 * a locale date string instead.
 */
package com.bellazo.im.ui.utils;

import java.util.Date;

public class TimeAgoUtil {


    public static String formatTimeAgo(Date sourceTime) {
        long now = new Date().getTime();
        // Integer division truncates, so a difference of 999 ms gives 0 seconds. A null sourceTime
        // throws NullPointerException.
        long seconds = (now - sourceTime.getTime()) / 1000;
        // Both future times and times less than a second old take this branch, not "刚刚".
        if (seconds <= 0) {
            return sourceTime.toLocaleString();
        } else {
            long interval = 0;
            String descript = "";
            // 1 year
            interval = seconds / (365 * 24 * 3600);
            if (interval > 0) {
                descript = interval + "年前";
            } else {
                // 1 month
                interval = seconds / (30 * 24 * 3600);
                if (interval > 0) {
                    descript = interval + "个月前";
                } else {
                    // 1 week
                    interval = seconds / (7 * 24 * 3600);
                    if (interval > 0) {
                        descript = interval + "周前";
                    } else {
                        // 1 day
                        interval = seconds / (24 * 3600);
                        if (interval > 0) {
                            descript = interval + "天前";
                        } else {
                            // 1 hour
                            interval = seconds / (3600);
                            if (interval > 0) {
                                descript = interval + "小时前";
                            } else {
                                // 1 minute
                                interval = seconds / (60);
                                if (interval > 0) {
                                    descript = interval + "分钟前";
                                } else {
                                    // Reached only for differences of 1 to 59 seconds.
                                    descript = "刚刚";
                                }
                            }
                        }
                    }
                }
            }
            return descript;
        }
    }
}

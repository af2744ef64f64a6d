/*
 * Client-side holder for a video file path and its duration, with a helper that formats a duration
 * as mm:ss text.
 */
package com.bellazo.network.bean.dto.clientBean;

public class VideoEntity {

    /**
     * 视频文件路径
     */
    private String path;

    /**
     * 视频文件时长
     */
    private long dur;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns formatted text; getDurTime gives the raw number.
     */
    public String getDur() {
        return getTimeDur(dur);
    }

    public long getDurTime() {
        return dur;
    }

    public void setDur(long dur) {
        this.dur = dur;
    }

    /**
     * Divides by 1000 and rounds to whole seconds first: 125600 becomes 126 s, giving 02:06.
     * Minutes are not capped, so 3600000 gives 60:00. A null argument throws on unboxing.
     */
    public static String getTimeDur(Long duration) {
        long minute = Math.round(duration / 1000.00d) / 60;
        long second = Math.round(duration / 1000.00d) % 60;
        String minute_str = "";
        if (minute < 10) {
            minute_str += "0";
        }
        minute_str += minute + ":";
        if (second < 10) {
            minute_str += "0";
        }
        minute_str += second;
        return minute_str;
    }

}

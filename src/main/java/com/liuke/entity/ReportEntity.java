/*
 * One measure's series: each Data point pairs an int value with its time as text, and the list is
 * null when never set.
 */
package com.liuke.entity;

import java.util.List;

/**
 * 一项指标的报表数据
 */
public class ReportEntity {

    private String measure;

    private List<Data> data;

    public String getMeasure() {
        return measure;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private int value;

        private String time;

        public int getValue() {
            return value;
        }

        public String getTime() {
            return time;
        }
    }
}

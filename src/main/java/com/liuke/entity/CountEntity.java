/*
 * Pairs a measure name with its count, which reads 0 when unset.
 */
package com.liuke.entity;

/**
 * 统计数
 */
public class CountEntity {

    private String measure;

    private int count;

    public String getMeasure() {
        return measure;
    }

    public int getCount() {
        return count;
    }
}

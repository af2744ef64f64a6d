/*
 * Pairs a link id with its view count; both are read-only, and the count is 0 when unset.
 */
package com.liuke.entity;

/**
 * 活动链接的阅读数
 */
public class ActivityReadCountEntity {

    private String linkId;

    private int viewCount;

    public String getLinkId() {
        return linkId;
    }

    public int getViewCount() {
        return viewCount;
    }
}

/*
 * Activity record read by the action center list: display fields with getters only, plus a link id
 * that also has a setter.
 */
package com.ixteren.chat.center;

/**
 * 行动中心活动
 */
public class ActionCenter {

    private String showImgAddr;
    private String linkUrl;
    private String title;
    private String description;
    private int shareCount;
    private int readCount;
    /**
     * Sent together with the merchant number when a share of this activity's page is counted.
     */
    private String linkId;

    public String getShowImgAddr() {
        return showImgAddr;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }
}

package com.bellazo.im.ui.entity;

/**
 * Message body of an image message.
 */
public class ImageContent {

    private String midImg;

    public String getMidImg() {
        return midImg;
    }

    public void setMidImg(String midImg) {
        this.midImg = midImg;
    }
}

/*
 * Mutable holder for a single string, which can be read and replaced through its getter and
 * setter.
 */
package com.ixteren.chat.moments;

/**
 * 视频上传结果，returnObject 为视频地址
 */
public class VideoModel {

    private String returnObject;

    public String getReturnObject() {
        return returnObject;
    }

    public void setReturnObject(String returnObject) {
        this.returnObject = returnObject;
    }
}

package com.liuke.entity;

import android.text.TextUtils;

/**
 * 用户绑定的微信终端
 */
public class Terminals {

    private String noWx;

    private String wxNickname;

    private String headAddress;

    private String sex;

    /**
     * Prefix for a relative headAddress; UserInfo2.getTerminal sets it.
     */
    private String uploadUrl;

    public String getNoWx() {
        return noWx;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    /**
     * Returns headAddress as is when it contains "http", otherwise uploadUrl + headAddress; null
     * when headAddress is empty, or relative with no uploadUrl.
     */
    public String getHeadAddress() {
        String avatar = null;
        if (!TextUtils.isEmpty(headAddress) && headAddress.contains("http")) {
            avatar = headAddress;
        } else if (!TextUtils.isEmpty(uploadUrl) && !TextUtils.isEmpty(headAddress)) {
            avatar = uploadUrl.concat(headAddress);
        }
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}

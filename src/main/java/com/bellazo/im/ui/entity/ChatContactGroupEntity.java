/*
 * Pairs an integer item type with a WxContactInfo in one mutable holder; both values come from the
 * two-argument constructor or from the setters, and nothing checks them, so either may stay 0 or
 * null.
 */
package com.bellazo.im.ui.entity;

import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

public class ChatContactGroupEntity {
    private int mItemType;
    private WxContactInfo mWxContactInfo;

    public ChatContactGroupEntity() {
    }

    public ChatContactGroupEntity(int itemType, WxContactInfo wxContactInfo) {
        mItemType = itemType;
        mWxContactInfo = wxContactInfo;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public WxContactInfo getWxContactInfo() {
        return mWxContactInfo;
    }

    public void setWxContactInfo(WxContactInfo wxContactInfo) {
        mWxContactInfo = wxContactInfo;
    }
}

/*
 * Pairs one WxContactInfo with a selected flag, so a list of contacts can track which entries are
 * chosen without changing the contact objects themselves.
 */
package com.bellazo.im.ui.entity;

import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

public class SearchContactWrapWxContactEntity {
    /**
     * Defaults to false, so entries made with the no-argument constructor start unselected until
     * setmIsSelect(true) is called.
     */
    private boolean mIsSelect;
    private WxContactInfo mWxContactInfo;

    public SearchContactWrapWxContactEntity(){}

    public SearchContactWrapWxContactEntity(boolean mIsSelect, WxContactInfo mWxContactInfo) {
        this.mIsSelect = mIsSelect;
        this.mWxContactInfo = mWxContactInfo;
    }

    public boolean ismIsSelect() {
        return mIsSelect;
    }

    public void setmIsSelect(boolean mIsSelect) {
        this.mIsSelect = mIsSelect;
    }

    public WxContactInfo getmWxContactInfo() {
        return mWxContactInfo;
    }

    public void setmWxContactInfo(WxContactInfo mWxContactInfo) {
        this.mWxContactInfo = mWxContactInfo;
    }

    @Override
    public String toString() {
        // The contact part is rendered through WxContactInfo's own toString, or as null when no
        // contact was set.
        return "SearchContactWrapWxContactEntity{" +
                "mIsSelect=" + mIsSelect +
                ", mWxContactInfo=" + mWxContactInfo +
                '}';
    }
}

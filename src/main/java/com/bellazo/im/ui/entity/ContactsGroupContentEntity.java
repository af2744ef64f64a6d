/*
 * Wraps one WxContactInfo for display in the grouped contacts list, optionally with a tip string.
 * It is Serializable so it can sit inside the month and year groups.
 */
package com.bellazo.im.ui.entity;

import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.io.Serializable;

public class ContactsGroupContentEntity implements Serializable {

    /**
     * Fixed version id for Java serialization compatibility.
     */
    private static final long serialVersionUID = -3831672729646877552L;

    private String tip;
    /**
     * For Java serialization to succeed, this referenced object must itself be serializable unless
     * it is null.
     */
    private WxContactInfo mWxContactInfo;

    public ContactsGroupContentEntity() {
    }

    public ContactsGroupContentEntity(WxContactInfo mWxContactInfo) {
        this.mWxContactInfo = mWxContactInfo;
    }

    /**
     * Only the info has a setter with a name that drops the field's m prefix; getWxContactInfo
     * follows the same naming.
     */
    public void setWxContactInfo(WxContactInfo mWxContactInfo) {
        this.mWxContactInfo = mWxContactInfo;
    }

    public ContactsGroupContentEntity(String tip, WxContactInfo mWxContactInfo) {
        this.tip = tip;
        this.mWxContactInfo = mWxContactInfo;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public WxContactInfo getWxContactInfo() {
        return mWxContactInfo;
    }

    @Override
    public String toString() {
        return "ContactsGroupContentEntity{" +
                "tip='" + tip + '\'' +
                ", mWxContactInfo=" + mWxContactInfo +
                '}';
    }
}

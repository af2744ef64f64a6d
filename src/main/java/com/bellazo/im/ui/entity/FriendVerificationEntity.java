/*
 * Carries the data for a friend verification request (a scan id, memberNoGm and noWxGm, a QR code,
 * the contact's noWx, alias, nicknames, mobile, validation text, head image and sex) between
 * Android components as a Parcelable. writeToParcel writes twelve values in a fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR rebuilds instances and arrays.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendVerificationEntity implements Parcelable {

    /**
     * This is a boxed Long so it can be null. That is why it goes through writeValue and readValue
     * rather than writeLong and readLong.
     */
    private Long    scanId;
    private String  memberNoGm;
    private String  noWxGm;
    private String  wxQrCode; // 二维码
    private String  noWx;
    private String  alias;
    private String  nickNameWx;
    private String  nickRemark;
    private String  mobile;
    private String validation;
    private String headAddress;
    /**
     * A free-form string; nothing here limits it to the SEX_ constants defined in
     * CircleOfFriendsShopEntity.
     */
    private String sex;

    public Long getScanId() {
        return scanId;
    }

    public void setScanId(Long scanId) {
        this.scanId = scanId;
    }

    public String getMemberNoGm() {
        return memberNoGm;
    }

    public void setMemberNoGm(String memberNoGm) {
        this.memberNoGm = memberNoGm;
    }

    public String getNoWxGm() {
        return noWxGm;
    }

    public void setNoWxGm(String noWxGm) {
        this.noWxGm = noWxGm;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNickNameWx() {
        return nickNameWx;
    }

    public void setNickNameWx(String nickNameWx) {
        this.nickNameWx = nickNameWx;
    }

    public String getNickRemark() {
        return nickRemark;
    }

    public void setNickRemark(String nickRemark) {
        this.nickRemark = nickRemark;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the value, so a null scanId round-trips as null
        // instead of failing or becoming 0.
        dest.writeValue(this.scanId);
        dest.writeString(this.memberNoGm);
        dest.writeString(this.noWxGm);
        dest.writeString(this.wxQrCode);
        dest.writeString(this.noWx);
        dest.writeString(this.alias);
        dest.writeString(this.nickNameWx);
        dest.writeString(this.nickRemark);
        dest.writeString(this.mobile);
        dest.writeString(this.validation);
        dest.writeString(this.headAddress);
        dest.writeString(this.sex);
    }

    public FriendVerificationEntity() {
    }

    /**
     * Reads must follow the write order exactly, starting with the tagged scanId; a mismatch
     * silently shifts every later string into the wrong field.
     */
    protected FriendVerificationEntity(Parcel in) {
        // readValue returns whatever writeValue tagged, here a Long or null, so the cast holds
        // only while the write side keeps scanId as a Long.
        this.scanId = (Long) in.readValue(Long.class.getClassLoader());
        this.memberNoGm = in.readString();
        this.noWxGm = in.readString();
        this.wxQrCode = in.readString();
        this.noWx = in.readString();
        this.alias = in.readString();
        this.nickNameWx = in.readString();
        this.nickRemark = in.readString();
        this.mobile = in.readString();
        this.validation = in.readString();
        this.headAddress = in.readString();
        this.sex = in.readString();
    }

    /**
     * Android uses createFromParcel and newArray during unparceling; the two helper methods only
     * forward to the constructor and array allocation.
     */
    public static final Parcelable.Creator<FriendVerificationEntity> CREATOR = new Parcelable.Creator<FriendVerificationEntity>() {
        @Override
        public FriendVerificationEntity createFromParcel(Parcel source) {
            return newEntity(source);
        }

        @Override
        public FriendVerificationEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public FriendVerificationEntity newEntity(Parcel source) {
            return new FriendVerificationEntity(source);
        }

        public FriendVerificationEntity[] newEntityArray(int size) {
            return new FriendVerificationEntity[size];
        }
    };
}

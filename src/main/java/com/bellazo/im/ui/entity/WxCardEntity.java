/*
 * Holds one card record of a Long id plus eight strings and carries it across Android components
 * as a Parcelable. writeToParcel and the Parcel constructor write and read the fields in one
 * shared order, and CREATOR rebuilds instances from a parcel. The accessors store and return
 * values unchanged, and toString renders all nine fields.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WxCardEntity implements Parcelable {

    /**
     * Boxed Long rather than long, so the id can be absent; that is why it is parceled with
     * writeValue/readValue instead of writeLong/readLong.
     */
    private Long scanId;
    private String memberNoGm;
    private String noWxGm;
    private String wxQrCode;
    private String noWx;
    private String alias;
    private String nickNameWx;
    private String headAddress;
    private String usernamev2;

    @Override
    public String toString() {
        // scanId is printed without quotes and shows null when unset, while every string field is
        // single-quoted.
        return "WxCardEntity{" +
                "scanId=" + scanId +
                ", memberNoGm='" + memberNoGm + '\'' +
                ", noWxGm='" + noWxGm + '\'' +
                ", wxQrCode='" + wxQrCode + '\'' +
                ", noWx='" + noWx + '\'' +
                ", alias='" + alias + '\'' +
                ", nickNameWx='" + nickNameWx + '\'' +
                ", headAddress='" + headAddress + '\'' +
                ", usernamev2='" + usernamev2 + '\'' +
                '}';
    }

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

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getUsernamev2() {
        return usernamev2;
    }

    public void setUsernamev2(String usernamev2) {
        this.usernamev2 = usernamev2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type marker before the value, so a null scanId is written as a null
        // marker and comes back as null; writeLong would throw on unboxing a null Long.
        dest.writeValue(this.scanId);
        dest.writeString(this.memberNoGm);
        dest.writeString(this.noWxGm);
        dest.writeString(this.wxQrCode);
        dest.writeString(this.noWx);
        dest.writeString(this.alias);
        dest.writeString(this.nickNameWx);
        dest.writeString(this.headAddress);
        dest.writeString(this.usernamev2);
    }

    public WxCardEntity() {
    }

    protected WxCardEntity(Parcel in) {
        // readValue reads the marker written above and returns a boxed Long, or null if null was
        // written; the cast is needed because readValue returns Object. It must remain the first
        // read, because scanId is the first value written.
        this.scanId = (Long) in.readValue(Long.class.getClassLoader());
        // The remaining eight strings follow in the same order as in writeToParcel; a mismatch
        // would move text into the wrong fields without any error.
        this.memberNoGm = in.readString();
        this.noWxGm = in.readString();
        this.wxQrCode = in.readString();
        this.noWx = in.readString();
        this.alias = in.readString();
        this.nickNameWx = in.readString();
        this.headAddress = in.readString();
        this.usernamev2 = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<WxCardEntity> CREATOR = new Creator<WxCardEntity>() {
        @Override
        public WxCardEntity createFromParcel(Parcel source) {
            return new WxCardEntity(source);
        }

        @Override
        public WxCardEntity[] newArray(int size) {
            return new WxCardEntity[size];
        }
    };
}

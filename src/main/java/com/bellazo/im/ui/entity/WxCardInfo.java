/*
 * Carries five strings as a Parcelable so one card description can be passed between Android
 * components. writeToParcel and the Parcel constructor handle the fields in the same order,
 * certflag first and username last, and CREATOR rebuilds instances from a parcel. Setters store
 * values with no checks, so every field may be null.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WxCardInfo implements Parcelable {

    private String certflag;
    private String usernamev2;
    private String alias;
    private String wxParam;
    private String username;

    public String getCertflag() {
        return certflag;
    }

    public void setCertflag(String certflag) {
        this.certflag = certflag;
    }

    public String getUsernamev2() {
        return usernamev2;
    }

    public void setUsernamev2(String usernamev2) {
        this.usernamev2 = usernamev2;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getWxParam() {
        return wxParam;
    }

    public void setWxParam(String wxParam) {
        this.wxParam = wxParam;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "WxCardInfo{" +
                "certflag='" + certflag + '\'' +
                ", usernamev2='" + usernamev2 + '\'' +
                ", alias='" + alias + '\'' +
                ", wxParam='" + wxParam + '\'' +
                ", username='" + username + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the only thing that maps parcel values back to fields, since a Parcel
        // keeps no names; the constructor must read in the same order.
        dest.writeString(this.certflag);
        dest.writeString(this.usernamev2);
        dest.writeString(this.alias);
        dest.writeString(this.wxParam);
        dest.writeString(this.username);
    }

    public WxCardInfo() {
    }

    /**
     * Reads the five strings back in write order; readString returns null for a string that was
     * written as null, so nulls survive the round trip.
     */
    protected WxCardInfo(Parcel in) {
        this.certflag = in.readString();
        this.usernamev2 = in.readString();
        this.alias = in.readString();
        this.wxParam = in.readString();
        this.username = in.readString();
    }

    /**
     * Android resolves this public static field by name when unparceling; newArray returns an
     * array of nulls of the given size.
     */
    public static final Parcelable.Creator<WxCardInfo> CREATOR = new Parcelable.Creator<WxCardInfo>() {
        @Override
        public WxCardInfo createFromParcel(Parcel source) {
            return new WxCardInfo(source);
        }

        @Override
        public WxCardInfo[] newArray(int size) {
            return new WxCardInfo[size];
        }
    };
}

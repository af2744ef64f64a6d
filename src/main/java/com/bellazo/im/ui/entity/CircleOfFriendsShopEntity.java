/*
 * Describes the shop attached to a circle-of-friends profile: shopName, noWx, wxNickname, a head
 * image address, and sex. It moves across Android component boundaries as a Parcelable, with write
 * and read kept in the same five-string order. CREATOR rebuilds instances from a parcel.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleOfFriendsShopEntity implements Parcelable {

    /**
     * These constants list the expected sex values, but setSex stores any string, including null
     * or other text.
     */
    public static final String SEX_MALE = "MALE";
    public static final String SEX_FEMALE = "FEMALE";
    public static final String SEX_UNKNOWN = "UNKNOWN";

    private String shopName;
    private String noWx;
    private String wxNickname;
    private String headAddress;
    private String sex;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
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
        // Returns 0 because there are no file descriptors among the fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings are written in a fixed order that the Parcel constructor reads back by
        // position; a change to one side must be mirrored on the other.
        dest.writeString(this.shopName);
        dest.writeString(this.noWx);
        dest.writeString(this.wxNickname);
        dest.writeString(this.headAddress);
        dest.writeString(this.sex);
    }

    public CircleOfFriendsShopEntity() {
    }

    /**
     * Each readString consumes the next value in sequence, so this order has to match
     * writeToParcel exactly.
     */
    protected CircleOfFriendsShopEntity(Parcel in) {
        this.shopName = in.readString();
        this.noWx = in.readString();
        this.wxNickname = in.readString();
        this.headAddress = in.readString();
        this.sex = in.readString();
    }

    /**
     * Android calls createFromParcel for each instance and newArray to size typed arrays during
     * unparceling.
     */
    public static final Parcelable.Creator<CircleOfFriendsShopEntity> CREATOR =
            new Parcelable.Creator<CircleOfFriendsShopEntity>() {
                @Override
                public CircleOfFriendsShopEntity createFromParcel(Parcel source) {
                        return newEntity(source);
                }

                @Override
                public CircleOfFriendsShopEntity[] newArray(int size) {
                        return newEntityArray(size);
                }

                public CircleOfFriendsShopEntity newEntity(Parcel source) {
                    return new CircleOfFriendsShopEntity(source);
                }

                public CircleOfFriendsShopEntity[] newEntityArray(int size) {
                    return new CircleOfFriendsShopEntity[size];
                }
            };

    @Override
    public String toString() {
        return "CircleOfFriendsShopEntity{" +
                "shopName='" + shopName + '\'' +
                ", noWx='" + noWx + '\'' +
                ", wxNickname='" + wxNickname + '\'' +
                ", headAddress='" + headAddress + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}

/*
 * Carries a person's circle-of-friends profile (name, clientNoWx, circleCode) together with a
 * nested CircleOfFriendsShopEntity so it can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in the same order, because the
 * parcel stores values by position, not by name. CREATOR is the entry point Android uses to
 * rebuild single instances and typed arrays.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleOfFriendsPersonalEntity implements Parcelable {

    private String name;
    private String clientNoWx;
    private CircleOfFriendsShopEntity shopEntity;
    private String circleCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClientNoWx() {
        return clientNoWx;
    }

    public void setClientNoWx(String clientNoWx) {
        this.clientNoWx = clientNoWx;
    }

    public CircleOfFriendsShopEntity getShopEntity() {
        return shopEntity;
    }

    public void setShopEntity(CircleOfFriendsShopEntity shopEntity) {
        this.shopEntity = shopEntity;
    }

    public String getCircleCode() {
        return circleCode;
    }

    public void setCircleCode(String circleCode) {
        this.circleCode = circleCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.clientNoWx);
        // The shop is written through its own writeToParcel, and a null shop is allowed, so
        // shopEntity may come back null.
        dest.writeParcelable(this.shopEntity, flags);
        dest.writeString(this.circleCode);
    }

    public CircleOfFriendsPersonalEntity() {
    }

    /**
     * Reads in exactly the write order: name, clientNoWx, shop, circleCode. Inserting or
     * reordering a field on only one side shifts every later value.
     */
    protected CircleOfFriendsPersonalEntity(Parcel in) {
        this.name = in.readString();
        this.clientNoWx = in.readString();
        // The shop class's loader is passed so the nested Parcelable can be found when the parcel
        // is read in another context.
        this.shopEntity = in.readParcelable(CircleOfFriendsShopEntity.class.getClassLoader());
        this.circleCode = in.readString();
    }

    /**
     * The newEntity and newEntityArray helpers only forward; the overridden methods are what the
     * Parcelable contract calls.
     */
    public static final Parcelable.Creator<CircleOfFriendsPersonalEntity> CREATOR =
            new Parcelable.Creator<CircleOfFriendsPersonalEntity>() {
                @Override
                public CircleOfFriendsPersonalEntity createFromParcel(Parcel source) {
                        return newEntity(source);
                }

                @Override
                public CircleOfFriendsPersonalEntity[] newArray(int size) {
                        return newEntityArray(size);
                }

                public CircleOfFriendsPersonalEntity newEntity(Parcel source) {
                    return new CircleOfFriendsPersonalEntity(source);
                }

                public CircleOfFriendsPersonalEntity[] newEntityArray(int size) {
                    return new CircleOfFriendsPersonalEntity[size];
                }
            };

    @Override
    public String toString() {
        return "CircleOfFriendsPersonalEntity{" +
                "name='" + name + '\'' +
                ", clientNoWx='" + clientNoWx + '\'' +
                ", shopEntity=" + shopEntity +
                ", circleCode='" + circleCode + '\'' +
                '}';
    }
}

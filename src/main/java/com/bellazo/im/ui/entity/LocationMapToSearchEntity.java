/*
 * Carries a city and a map point from one Android component to another as a Parcelable.
 * writeToParcel writes city, then lat, then lng, and the Parcel constructor reached through
 * CREATOR reads them in that same order.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a location search starts: the city and the point of the map.
 */
public class LocationMapToSearchEntity implements Parcelable {

    private String city;
    /**
     * Both are 0.0 after the no-argument constructor. That is a valid coordinate, so an unset
     * point cannot be told apart from a real one at 0,0.
     */
    private double lat;
    private double lng;

    public LocationMapToSearchEntity() {
    }

    /**
     * The read order must match writeToParcel: the string first, then the two doubles.
     */
    protected LocationMapToSearchEntity(Parcel in) {
        city = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        // 0 means the content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    public static final Parcelable.Creator<LocationMapToSearchEntity> CREATOR = new Parcelable.Creator<LocationMapToSearchEntity>() {
        @Override
        public LocationMapToSearchEntity createFromParcel(Parcel source) {
            return new LocationMapToSearchEntity(source);
        }

        @Override
        public LocationMapToSearchEntity[] newArray(int size) {
            return new LocationMapToSearchEntity[size];
        }
    };
}

/*
 * Holds a place's label, poi name, coordinates and map scale, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the five fields in one
 * fixed order: two strings, two doubles, then an int.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Message body of a location message: the place and the map scale.
 */
public class LocationMapEntity implements Parcelable {

    private String label;
    private String poiname;
    /**
     * Kept as doubles end to end, including through the parcel, unlike LocationSearchResultEntity,
     * which stores its coordinates as floats.
     */
    private double lat;
    private double lng;
    /**
     * 0 when never set; stored and parcelled as given, with no range check.
     */
    private int scale;

    public LocationMapEntity() {
    }

    /**
     * Must read in the order writeToParcel writes: label, poiname, lat, lng, scale. Reading a
     * double where a string was written would misread every later value.
     */
    protected LocationMapEntity(Parcel in) {
        label = in.readString();
        poiname = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        scale = in.readInt();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPoiname() {
        return poiname;
    }

    public void setPoiname(String poiname) {
        this.poiname = poiname;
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

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(poiname);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(scale);
    }

    public static final Parcelable.Creator<LocationMapEntity> CREATOR = new Parcelable.Creator<LocationMapEntity>() {
        @Override
        public LocationMapEntity createFromParcel(Parcel source) {
            return new LocationMapEntity(source);
        }

        @Override
        public LocationMapEntity[] newArray(int size) {
            return new LocationMapEntity[size];
        }
    };
}

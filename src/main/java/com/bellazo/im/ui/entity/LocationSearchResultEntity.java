/*
 * Holds one location search hit: id, title, address, phone, category, type, coordinates, city, the
 * search keyword and a selected flag. It can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move all eleven fields in one fixed order, with the
 * boolean carried as a byte. toString prints only id, title, address, city, lat and lng, so tel,
 * category, type, keyword and selected never show in text built from it.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place found by a location search.
 */
public class LocationSearchResultEntity implements Parcelable {

    private String id;
    private String title;
    private String address;
    private String tel;
    private String category;
    private int type;
    /**
     * Floats, not doubles. Near 40 the float step is about 0.000004, so a latitude like 39.9087654
     * is kept only to within about 0.000002. The parcel writes floats too, so no further precision
     * is lost there.
     */
    private float lat;
    private float lng;
    private String city;
    private String keyword;
    /**
     * False by default; Parcel has no boolean write here, so writeToParcel carries it as a byte.
     */
    private boolean selected;

    public LocationSearchResultEntity() {
    }

    /**
     * Reads all eleven fields in the exact order of writeToParcel; a change to one side must be
     * made on the other as well.
     */
    protected LocationSearchResultEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        address = in.readString();
        tel = in.readString();
        category = in.readString();
        type = in.readInt();
        lat = in.readFloat();
        lng = in.readFloat();
        city = in.readString();
        keyword = in.readString();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(tel);
        dest.writeString(category);
        dest.writeInt(type);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
        dest.writeString(city);
        dest.writeString(keyword);
        // 1 for true, 0 for false, which the constructor turns back with != 0.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Parcelable.Creator<LocationSearchResultEntity> CREATOR = new Parcelable.Creator<LocationSearchResultEntity>() {
        @Override
        public LocationSearchResultEntity createFromParcel(Parcel source) {
            return new LocationSearchResultEntity(source);
        }

        @Override
        public LocationSearchResultEntity[] newArray(int size) {
            return new LocationSearchResultEntity[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as the text null, so an entity with no id shows id='null'. The floats
        // print in Java's shortest float form.
        return "LocationSearchResultEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}

/*
 * Holds the head row of the location list: title, address, city, coordinates and a selected flag,
 * with plain getters and setters. getItemType always returns TYPE_HEAD from LocationMapType, so a
 * list mixing it with LocationMapResultEntity rows can tell the two kinds apart.
 */
package com.bellazo.im.ui.entity;

/**
 * First row of the location list: the place at the centre of the map.
 */
public class LocationMapHeadEntity implements LocationMapType {

    private String title;
    private String address;
    private String city;
    private double lat;
    private double lng;
    /**
     * False until set. Setting it here does not clear the flag on any other row, so the list code
     * must keep at most one row selected.
     */
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return TYPE_HEAD;
    }
}

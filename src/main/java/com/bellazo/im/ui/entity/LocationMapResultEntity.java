/*
 * Holds one place row of the location list: id, title, address, category, city, coordinates and a
 * selected flag. getItemType always returns TYPE_RESULT, which tells it apart from the
 * LocationMapHeadEntity head row in the same list. Unlike the head row, it carries an id and a
 * category.
 */
package com.bellazo.im.ui.entity;

/**
 * A place near the centre of the map, a row of the location list.
 */
public class LocationMapResultEntity implements LocationMapType {

    /**
     * A String that may be null. The class defines no equals or hashCode, so two rows with the
     * same id are still different objects to a collection.
     */
    private String id;
    private String title;
    private String address;
    private String category;
    private String city;
    private double lat;
    private double lng;
    /**
     * False until set; like the head row's flag, it is stored only and does not affect other rows.
     */
    private boolean selected;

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
        return TYPE_RESULT;
    }
}

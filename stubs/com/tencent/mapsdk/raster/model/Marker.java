// Stand-in for the Tencent raster map SDK's Marker (SDK not served by any registry): an icon at a
// position on the map; changes redraw the map it belongs to.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class Marker {

    private final MarkerOptions options;
    private final View mapView;
    private LatLng position;
    private float rotation;

    public Marker(MarkerOptions options, View mapView) {
        this.options = options;
        this.mapView = mapView;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        mapView.invalidate();
    }

    public MarkerOptions getOptions() {
        return options;
    }
}

// Stand-in for the Tencent raster map SDK's Circle (SDK not served by any registry): a filled
// circle of a radius in metres around a centre (none until setCenter); changes redraw the map it belongs to.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class Circle {

    private final CircleOptions options;
    private final View mapView;
    private LatLng center;

    public Circle(CircleOptions options, View mapView) {
        this.options = options;
        this.mapView = mapView;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        mapView.invalidate();
    }

    public CircleOptions getOptions() {
        return options;
    }
}

// Stand-in for the Tencent raster map SDK's BitmapDescriptor (SDK not served by any registry):
// the icon a marker draws, kept as a drawable resource id.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}

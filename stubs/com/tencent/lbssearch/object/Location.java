// Stand-in for the Tencent LBS search SDK's Location (SDK not served by any registry): a point as
// float latitude/longitude fields.
package com.tencent.lbssearch.object;

public class Location {

    public float lat;
    public float lng;

    public Location(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }
}

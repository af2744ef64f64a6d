// Stand-in for the Tencent raster map SDK's CircleOptions (SDK not served by any registry).
package com.tencent.mapsdk.raster.model;

public class CircleOptions {

    private double radius;
    private int fillColor;

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    /** The stand-in map draws circles filled only, without an outline. */
    public CircleOptions strokeWidth(float width) {
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }
}

// Stand-in for the AMap 2D map SDK: nothing draws markers here, so their look is not kept.
package com.amap.api.maps2d.model;

public class MarkerOptions {
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}

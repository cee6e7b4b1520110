// Stand-in for the AMap 2D map SDK: a marker on the map.
package com.amap.api.maps2d.model;

public class Marker {
    private LatLng position;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}

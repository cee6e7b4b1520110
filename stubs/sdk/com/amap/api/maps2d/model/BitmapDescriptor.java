// Stand-in for the AMap 2D map SDK: a picture for the map, known by where it comes from.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    final String path;

    BitmapDescriptor(String path) {
        this.path = path;
    }
}

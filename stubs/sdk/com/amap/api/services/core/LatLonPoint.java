// Stand-in for the AMap services SDK: a point to search at (no geocoding server reads it here).
package com.amap.api.services.core;

public class LatLonPoint {
    public LatLonPoint(double latitude, double longitude) {
    }
}

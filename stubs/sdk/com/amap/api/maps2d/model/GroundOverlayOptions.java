// Stand-in for the AMap 2D map SDK: nothing draws the overlay here, so its look is not kept.
package com.amap.api.maps2d.model;

public class GroundOverlayOptions {
    public GroundOverlayOptions anchor(float u, float v) {
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        return this;
    }
}

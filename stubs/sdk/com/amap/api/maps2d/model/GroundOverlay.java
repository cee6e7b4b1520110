// Stand-in for the AMap 2D map SDK: a picture laid over a box of the map.
package com.amap.api.maps2d.model;

public class GroundOverlay {
    private LatLngBounds bounds;
    private BitmapDescriptor image;

    public void setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }

    public String getImagePath() {
        return image.path;
    }
}

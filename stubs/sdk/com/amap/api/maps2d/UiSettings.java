// Stand-in for the AMap 2D map SDK: the map draws no buttons here, so there is nothing to set.
package com.amap.api.maps2d;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}

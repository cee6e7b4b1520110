// Stand-in for the AMap 2D map SDK: makes map pictures from a resource or a file.
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor("res:" + resId);
    }

    public static BitmapDescriptor fromPath(String path) {
        return new BitmapDescriptor(path);
    }
}

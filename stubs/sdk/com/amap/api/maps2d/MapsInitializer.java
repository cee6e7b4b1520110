// Stand-in for the AMap 2D map SDK: no map tiles are loaded here.
package com.amap.api.maps2d;

public class MapsInitializer {
    public static void loadWorldGridMap(boolean enable) {
    }
}

// Stand-in for the AMap location SDK: where a position is reported.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

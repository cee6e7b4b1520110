// Stand-in for the AMap services SDK: a search for the address at a point (no server reads it here).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    public RegeocodeQuery(LatLonPoint point, float radius, String type) {
    }
}

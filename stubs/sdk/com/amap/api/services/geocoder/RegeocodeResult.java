// Stand-in for the AMap services SDK: the answer to an address search (none comes here).
package com.amap.api.services.geocoder;

public interface RegeocodeResult {
    RegeocodeAddress getRegeocodeAddress();
}

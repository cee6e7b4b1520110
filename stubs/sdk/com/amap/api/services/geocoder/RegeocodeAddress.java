// Stand-in for the AMap services SDK: an address found (none is found here).
package com.amap.api.services.geocoder;

public interface RegeocodeAddress {
    String getTowncode();

    String getFormatAddress();
}

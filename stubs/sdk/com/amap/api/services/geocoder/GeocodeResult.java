// Stand-in for the AMap services SDK: the answer to a place search (none comes here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

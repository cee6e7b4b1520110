// Stand-in for the AMap services SDK: no geocoding server is here, so every search fails.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public GeocodeSearch(Context context) {
    }

    // No search ever answers, so the listener is never called.
    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        throw new AMapException("no geocoding server here");
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}

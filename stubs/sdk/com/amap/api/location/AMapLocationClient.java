// Stand-in for the AMap location SDK: the position is Android's last known one, from GPS or else the network,
// reported once per startLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    // GPS then network is what the one mode the app asks for (Hight_Accuracy) means.
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        listener.onLocationChanged(location == null ? new AMapLocation(13, "no position known")
                : new AMapLocation(location));
    }

    // startLocation reports once, so there are no updates to stop.
    public void stopLocation() {
    }

    public void onDestroy() {
        listener = null;
    }
}

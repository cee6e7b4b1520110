// Stand-in for the AMap 2D map SDK: the map's state (overlays, markers, camera, my location) without drawing it.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps overlays, markers, camera and location as plain state and draws nothing; addGroundOverlay
 * and addMarker drop their options and return blank objects, unlike the SDK, which applies those
 * options.
 */
public class AMap {
    private final MapView view;
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private Location myLocation;
    private OnMapClickListener clickListener;

    AMap(MapView view) {
        this.view = view;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public UiSettings getUiSettings() {
        return new UiSettings();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
    }

    // Nothing draws the location dot here.
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
        updateLocationSource();
    }

    private void updateLocationSource() {
        if (locationSource == null) {
            return;
        }
        if (myLocationEnabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay();
        groundOverlays.add(overlay);
        return overlay;
    }

    public List<GroundOverlay> getGroundOverlays() {
        return groundOverlays;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker();
        markers.add(marker);
        return marker;
    }

    /**
     * Returns every marker ever added, whether on screen or not.
     */
    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void postInvalidate() {
        view.postInvalidate();
    }

    // dx, dy: pixels from the view's centre, which shows the camera's target (Web Mercator, 256 px tiles).
    void click(float dx, float dy) {
        double world = 256 * Math.pow(2, camera.zoom);
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double x = (camera.target.longitude + 180) / 360 * world + dx;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world + dy;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        clickListener.onMapClick(new LatLng(lat, x / world * 360 - 180));
    }
}

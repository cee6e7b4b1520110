/*
 * Robolectric tests of RadarMapActivity run against a Stand server that serves only the files each
 * test writes, so every test writes its data before building the activity, which starts loading
 * during setup. They check three things: radar picture playback over the map from the last known
 * position, the nearest station's weather card after a tap, and the messages shown when the server
 * has nothing. Stand.waitFor runs the main looper until an asynchronous load has shown its result,
 * while second() moves the looper clock on so playback advances one frame at a time.
 */
package com.bratavex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.LatLng;
import com.bratavex.weather.ui.RadarMapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;


@RunWith(RobolectricTestRunner.class)
public class RadarMapTest {
    @Rule
    public Stand stand = new Stand();

    /**
     * Checks the time label against the timestamp, which is given in seconds and formatted in the
     * default time zone; e.g. 1700000000 becomes 1700000000000 ms before formatting.
     */
    private static void shows(TextView time, long seconds) {
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000)), time.getText().toString());
    }

    /**
     * Sends a down and, 50 ms later, an up at the same centre point with no movement, so the map
     * takes it as a tap.
     */
    private static void tapCentre(MapView view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Renders the bounds as south latitude, west longitude, north latitude, east longitude, which
     * is the order of the list's latlng arrays.
     */
    private static String bounds(GroundOverlay o) {
        LatLng sw = o.getBounds().southwest, ne = o.getBounds().northeast;
        return sw.latitude + "," + sw.longitude + "," + ne.latitude + "," + ne.longitude;
    }

    /**
     * Moves the paused main looper's clock on one second, running whatever was posted to fall due
     * within it, such as the next frame.
     */
    private static void second() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void playsTheRadarPicturesOverTheMapOneASecondFromMyPosition() throws Exception {
        Location here = new Location("gps");
        here.setLatitude(36.65);
        here.setLongitude(117.12);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation("gps", here);
        stand.data("files/r.example/a.png", Stand.png(4));
        stand.data("files/r.example/b.png", Stand.png(4));
        // Only the first and last of the four entries are played: the second has an empty img and
        // the third only three latlng numbers, and playback goes from 1700000000 straight to
        // 1700000600.
        stand.data("radarlist.json", "[{\"img\":\"http://r.example/a.png\",\"timestamp\":1700000000,\"latlng\":[10,70,50,140]},"
                + "{\"img\":\"\",\"timestamp\":1700000300,\"latlng\":[1,2,3,4]},"
                + "{\"img\":\"http://r.example/x.png\",\"timestamp\":1700000400,\"latlng\":[1,2,3]},"
                + "{\"img\":\"http://r.example/b.png\",\"timestamp\":1700000600,\"latlng\":[12,72,52,142]}]");
        RadarMapActivity activity = Robolectric.buildActivity(RadarMapActivity.class).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        assertEquals(36.65, map.getMyLocation().getLatitude(), 1e-9);
        assertEquals(117.12, map.getMyLocation().getLongitude(), 1e-9);
        TextView time = activity.findViewById(R.id.act_radar_time);
        // The label appears only once the first frame is loaded, so the overlay exists after this.
        Stand.waitFor(() -> time.isShown());
        // The same overlay object is checked after each frame, so playback changes its bounds and
        // picture rather than adding overlays.
        GroundOverlay overlay = map.getGroundOverlays().get(0);
        View play = activity.findViewById(R.id.play_action);
        assertTrue(play.isSelected());
        shows(time, 1700000000);
        assertEquals("10.0,70.0,50.0,140.0", bounds(overlay));
        String first = overlay.getImagePath();
        // The picture is downloaded to a local file before it is shown.
        assertTrue(new File(first).isFile());
        second();
        shows(time, 1700000600);
        assertEquals("12.0,72.0,52.0,142.0", bounds(overlay));
        assertFalse(first.equals(overlay.getImagePath()));
        // After the last frame playback stops and play is no longer selected. The next click
        // restarts at the first frame, the one after pauses (the time holds through a second), and
        // the third resumes.
        second();
        assertFalse(play.isSelected());
        play.performClick();
        shows(time, 1700000000);
        play.performClick();
        second();
        shows(time, 1700000000);
        play.performClick();
        second();
        shows(time, 1700000600);
    }

    @Test
    public void aTapShowsTheNearestStationsWeatherAndBackHidesTheCardFirst() throws Exception {
        // The card ends up showing the second station, 城关. Its areaid 101160101002 loses its last
        // three digits to name the weather file sk_2d/101160101.json.
        stand.data("stations.json", "[{\"areaid\":101120101001,\"namecn\":\"历下\",\"provincecn\":\"山东\",\"lat\":36.6,\"lng\":117.0},"
                + "{\"areaid\":101160101002,\"namecn\":\"城关\",\"provincecn\":\"甘肃\",\"lat\":37.5,\"lng\":104.0}]");
        stand.data("sk_2d/101160101.json", "{\"cityname\":\"兰州\",\"temp\":\"12\",\"WD\":\"东风\",\"WS\":\"2级\",\"SD\":\"40%\","
                + "\"time\":\"14:00\",\"weather\":\"晴\",\"rain24h\":\"0\"}");
        RadarMapActivity activity = Robolectric.buildActivity(RadarMapActivity.class).setup().get();
        MapView mapView = activity.findViewById(R.id.map_view);
        TextView card = activity.findViewById(R.id.card_view);
        tapCentre(mapView);
        Stand.waitFor(() -> card.isShown());
        // Line one joins the province, the weather file's cityname and the station name. The
        // following lines give weather and temperature, then wind, humidity and 24-hour rain in
        // mm, then the publish time.
        assertEquals("甘肃 兰州 城关\n晴  12℃\n东风 2级  湿度 40%  24小时降水 0mm\n14:00 发布", card.getText().toString());
        LatLng marker = mapView.getMap().getMapScreenMarkers().get(0).getPosition();
        assertEquals(37.767994, marker.latitude, 1e-6);
        assertEquals(104.271282, marker.longitude, 1e-6);
        // The first back press only hides the card; only the second finishes the activity.
        activity.onBackPressed();
        assertFalse(card.isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedListToastsAndAFailedTapShowsTheFailure() throws Exception {
        // No data is written, so both the radar list and the station lookup fail.
        RadarMapActivity activity = Robolectric.buildActivity(RadarMapActivity.class).setup().get();
        Stand.waitFor(() -> "获取雷达图失败".equals(ShadowToast.getTextOfLatestToast()));
        TextView card = activity.findViewById(R.id.card_view);
        MapView mapView = activity.findViewById(R.id.map_view);
        tapCentre(mapView);
        Stand.waitFor(() -> card.isShown());
        assertEquals("获取天气失败，请稍后再试", card.getText().toString());
        // A failed lookup places no marker.
        assertTrue(mapView.getMap().getMapScreenMarkers().isEmpty());
    }
}

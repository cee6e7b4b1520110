/*
 * Shows an animated weather radar loop on a 2D AMap view and, when the user taps the map, fetches
 * and displays the live weather for that point. onCreate sets up the map, a single ground overlay
 * and the play button, then requests the radar list; once the list is parsed, getRadarImages
 * downloads every frame in the background and starts playback. A Handler drives playback: each
 * tick redraws the overlay for currentIndex and re-posts message 1 a second later until the list
 * runs out. The activity also serves as the map's location source and passes device fixes to the
 * my-location layer. isRunning, set in onCreate and cleared in onDestroy, lets the handler and the
 * image download stop once the screen is gone.
 */
package com.bratavex.weather.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bratavex.weather.BaseActivity;
import com.bratavex.weather.R;
import com.bratavex.weather.bean.RadarBean;
import com.bratavex.weather.bean.WeatherLocationBean;
import com.bratavex.weather.util.AsyncExecutor;
import com.bratavex.weather.util.DebugLog;
import com.bratavex.weather.util.HttpRestClient;
import com.bratavex.weather.util.HttpUtil;
import com.bratavex.weather.util.NetImageManager;
import com.bratavex.weather.util.StringHttpResponseHandler;
import com.bratavex.weather.util.StringUtils;
import com.bratavex.weather.util.ToastUtil;
import com.bratavex.weather.widget.CardWeatherInfoView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadarMapActivity extends BaseActivity implements AMapLocationListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {
    ImageView playView;
    private TextView timeTextView, radarActionView;
    CardWeatherInfoView cardWeatherInfoView;
    private AMap map;
    View timeLayout;
    MapView mapView;
    /**
     * The one overlay reused for every radar frame; addImageMaskToMap only moves it and swaps its
     * image, so frames never stack.
     */
    private GroundOverlay groundoverlay;
    GeocodeSearch geocoderSearch;

    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Initial camera target, shown at zoom level 4.
     */
    private static final LatLng CENTER = new LatLng(37.767994, 104.271282);

    /**
     * Created on the first successful tap lookup and afterwards only moved.
     */
    private Marker clickMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_map);
        // Must be true before getAllRadar's chain reaches the download loop in getRadarImages,
        // which gives up as soon as it reads false.
        isRunning = true;
        timeTextView = findView(R.id.act_radar_time);
        timeLayout = findView(R.id.layout_radar_time);
        playView = findView(R.id.play_action);
        radarActionView = findView(R.id.radar_action);
        cardWeatherInfoView = findView(R.id.card_view);

        mapView = findView(R.id.map_view);
        // MapView needs its own lifecycle calls, and getMap is used only after onCreate has been
        // forwarded to it.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        initMap();

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state doubles as the is-playing flag: startShow sets it and
                // stopShow clears it.
                if (playView.isSelected()) {
                    stopShow();
                } else {
                    startShow();
                }
            }
        });

        // Anchor 0.5/0.5 centres the image on its bounds, and transparency 0.2 makes the radar
        // slightly see-through over the base map.
        groundoverlay = map.addGroundOverlay(new GroundOverlayOptions()
                .anchor(0.5F, 0.5F).transparency(0.2F));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(CENTER, 4));

        // Starts the chain of list fetch, image download and startShow; nothing plays until it
        // completes.
        getAllRadar();

        // Message 1 is the frame tick: each one advances currentIndex and redraws, and
        // addImageMaskToMapAtIndex posts the next tick, so only one tick is pending at a time.
        // Ticks that arrive after onDestroy are ignored through isRunning.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (!isRunning) {
                        return;
                    }
                    currentIndex++;
                    addImageMaskToMapAtIndex(currentIndex);
                }
            }
        };
        findViewById(R.id._left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Configures the my-location layer with this activity as its source, routes map taps to
     * getWeatherInfo, and prepares the geocoder whose callbacks come back to this activity.
     */
    private void initMap() {
        UiSettings mUiSettings = map.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(true);
        // Enabling the layer makes the map call activate on this LocationSource.
        map.setMyLocationEnabled(true);

        MapsInitializer.loadWorldGridMap(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        map.setMyLocationStyle(myLocationStyle);

        map.setLocationSource(this);
        map.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng latLng) {
                getWeatherInfo(latLng);
            }
        });

        geocoderSearch = new GeocodeSearch(RadarMapActivity.this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Resolves a tapped point to live weather with two requests on a worker thread: the first maps
     * the coordinates to a station and its area id, the second fetches current conditions for that
     * area. Both results are merged into one WeatherLocationBean and shown on the card with a
     * marker at the tap; an error clears the card instead.
     */
    final void getWeatherInfo(final LatLng latLng) {
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<WeatherLocationBean>() {
            @Override
            protected WeatherLocationBean doInBackground() throws Exception {
                WeatherLocationBean bean = new WeatherLocationBean();
                long timeStamp = System.currentTimeMillis();
                bean.setTimeStamp(timeStamp);
                // The query is a JSON object sent URL-encoded in a single params argument, with
                // the same timestamp that was stored in the bean appended to the request.
                String paramUrl = "{\"method\":\"villagesinfo\",\"lat\":" + latLng.latitude + ","
                        + "\"lng\":" + latLng.longitude + ","
                        + "\"callback\":\"getData\"}";
                paramUrl = URLEncoder.encode(paramUrl);
                String url = "http://d4.weather.com.cn/geong/v1/api?params=" + paramUrl + "&callback=getData&_=" + timeStamp;
                String result = HttpUtil.sendGetWithRefer(url, "http://www.weather.com.cn/live/");
                // The reply is wrapped as getData(...); removing that prefix and the final
                // character leaves plain JSON. A missing data or station object makes the
                // following lines throw.
                result = result.replaceFirst("getData\\(", "");
                result = result.substring(0, result.length() - 1);
                JSONObject jsonObject = new JSONObject(result);
                JSONObject stationObject = jsonObject.optJSONObject("data").optJSONObject("station");
                long areaId = stationObject.optLong("areaid");
                String namecn = stationObject.optString("namecn");
                bean.setAreaid(areaId);
                bean.setProvincecn(stationObject.optString("provincecn"));
                bean.setNamecn(namecn);
                //get real time weather info
                url = "http://d1.weather.com.cn/sk_2d/" + (areaId / 1000) + ".html?_=" + timeStamp;
                result = HttpUtil.sendGetWithRefer(url, "http://www.weather.com.cn/live/");
                // This reply is a script assignment; stripping the leading variable declaration
                // leaves the JSON object.
                result = result.replaceFirst("var dataSK = ", "");
                jsonObject = new JSONObject(result);
                bean.setCityname(jsonObject.optString("cityname"));
                // Replaces the station name with province, city and station joined by spaces.
                bean.setNamecn(bean.getProvincecn() + " " + bean.getCityname() + " " + bean.getNamecn());

                bean.setTemp(jsonObject.optString("temp"));
                bean.setWd(jsonObject.optString("WD"));
                bean.setWs(jsonObject.optString("WS"));
                bean.setSd(jsonObject.optString("SD"));
                bean.setDate(jsonObject.optString("date"));
                bean.setTime(jsonObject.optString("time"));
                bean.setWeather(jsonObject.optString("weather"));
                bean.setRain24h(jsonObject.optString("rain24h"));
                // Stores the tapped coordinates rather than the station's, so the card refers to
                // the point the user touched.
                bean.setLatitude(latLng.latitude);
                bean.setLongitude(latLng.longitude);
                return bean;
            }

            @Override
            protected void onPostExecute(WeatherLocationBean bean) {
                super.onPostExecute(bean);
                if (bean != null) {
                    cardWeatherInfoView.fillView(bean);
                    // The marker moves only after a successful lookup; a failed tap leaves it
                    // where it was.
                    setMarkerLocation(latLng);
                } else {
                    cardWeatherInfoView.fillView(null);
                }
            }

            @Override
            protected void onError(Exception ex) {
                super.onError(ex);
                cardWeatherInfoView.fillView(null);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Resumes from currentIndex, so a pause keeps the position and a finished loop restarts at
     * frame 0. With an empty list it falls straight through to stopShow, so pressing play before
     * frames load just toggles back.
     */
    final void startShow() {
        playView.setSelected(true);
        playView.setImageResource(R.drawable.progress_pause);
        addImageMaskToMapAtIndex(currentIndex);
    }

    /**
     * Draws frame index and schedules the next tick one second later, clearing any pending tick
     * first. Past the end it resets to 0 and stops, so with three frames it shows indexes 0, 1 and
     * 2 and then halts with frame 2 still drawn.
     */
    final void addImageMaskToMapAtIndex(int index) {
        if (index < radarList.size()) {
            addImageMaskToMap(radarList.get(index));
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            currentIndex = 0;
            handler.removeCallbacksAndMessages(null);
            stopShow();
        }
    }

    /**
     * Clearing the handler cancels the pending tick, which is what actually halts playback.
     */
    final void stopShow() {
        playView.setSelected(false);
        playView.setImageResource(R.drawable.progress_play);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * latlng holds two corners as lat, lng, lat, lng; including both in a bounds builder makes
     * their order irrelevant. The image is read from the cached file recorded by getRadarImages,
     * so it must be set before a frame is drawn.
     */
    private void addImageMaskToMap(RadarBean bean) {
        LatLngBounds bounds = new LatLngBounds.Builder().
                include(new LatLng(bean.getLatlng()[0], bean.getLatlng()[1]))
                .include(new LatLng(bean.getLatlng()[2], bean.getLatlng()[3])).build();
        groundoverlay.setPositionFromBounds(bounds);
        groundoverlay.setImage(BitmapDescriptorFactory.fromPath(bean.getCachedfile().getAbsolutePath()));
        map.postInvalidate();
        timeTextView.setText(bean.getTime());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Clearing isRunning stops further ticks and ends any image download still in progress.
        super.onDestroy();
        mapView.onDestroy();
        isRunning = false;
    }

    /**
     * Index of the next frame to draw, shared by the handler, startShow and
     * addImageMaskToMapAtIndex.
     */
    int currentIndex = 0;
    List<RadarBean> radarList = new ArrayList<>();

    /**
     * Fetches the radar frame list. Entries without an image URL, or whose latlng array does not
     * hold exactly four values, are skipped. Timestamps arrive in seconds and are stored in
     * milliseconds, e.g. 1500 becomes 1500000.
     */
    private void getAllRadar() {
        HttpRestClient.get("http://api.radar-service.example/weather/radarlist",
                new StringHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String content) {
                        ToastUtil.showToast("获取雷达图失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject json) throws Exception {
                        JSONArray array = json.getJSONArray("data");
                        List<RadarBean> tmpList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            RadarBean bean = new RadarBean();
                            bean.setImg(object.optString("img"));
                            if (StringUtils.isEmpty(bean.getImg())) {
                                continue;
                            }
                            bean.setTimestamp(object.optLong("timestamp") * 1000);
                            bean.setTime(StringUtils.getDateStringFromTimeStamp(bean.getTimestamp()));
                            JSONArray latlngArray = object.getJSONArray("latlng");
                            if (latlngArray.length() == 4) {
                                double latlng[] = bean.getLatlng();
                                latlng[0] = latlngArray.optDouble(0);
                                latlng[1] = latlngArray.optDouble(1);
                                latlng[2] = latlngArray.optDouble(2);
                                latlng[3] = latlngArray.optDouble(3);
                                tmpList.add(bean);
                            }
                        }
                        // The list is replaced only after the whole array has parsed, so an
                        // exception mid-parse leaves the previous frames untouched.
                        radarList.clear();
                        radarList.addAll(tmpList);
                        getRadarImages();
                    }
                });
    }

    private Handler handler;
    boolean isRunning;

    /**
     * Downloads every frame image synchronously on a worker thread and records its cached file;
     * playback starts only if every download ran while the activity was alive. Does nothing when
     * the list is empty.
     */
    public void getRadarImages() {
        if (radarList.size() <= 0) return;
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                for (RadarBean bean : radarList) {
                    if (isRunning) {
                        NetImageManager.displayImageSync(bean.getImg());
                        bean.setCachedfile(NetImageManager.getDiskCachedFile(bean.getImg()));
                    } else {
                        // Returning false keeps onPostExecute from showing the time bar and
                        // starting playback.
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    timeLayout.setVisibility(View.VISIBLE);
                    startShow();
                }
            }
        });
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        startRequestLocation();
    }

    /**
     * Creates a new high-accuracy client on each activation; deactivate stops and destroys it.
     */
    private void startRequestLocation() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Creates the tap marker once and then only repositions it; anchor (0.5, 1) puts the bottom
     * centre of the icon on the point.
     */
    public void setMarkerLocation(LatLng latlng) {
        if (clickMarker == null) {
            clickMarker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.manu_location))
                    .anchor(0.5F, 1)
                    .draggable(false));
        }
        clickMarker.setPosition(latlng);
        map.postInvalidate();
    }

    /**
     * Reverse-geocodes the point synchronously within a 1000 metre radius and logs the address and
     * a weather URL built from its town code divided by 1000; exceptions, including a non-numeric
     * town code, are printed and swallowed.
     */
    private void getLocationByLatlng(final LatLng latLng) {
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<Object>() {
            @Override
            protected Object doInBackground() {
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 1000,
                        "all");
                try {
                    RegeocodeAddress address = geocoderSearch.getFromLocation(query);
                    DebugLog.d("" + address);
                    String url = "http://d1.weather.com.cn/sk_2d/" + (Long.valueOf(address.getTowncode()) / 1000) + ".html?_=" + System.currentTimeMillis();
                    DebugLog.d("url:" + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        DebugLog.d("" + regeocodeResult.getRegeocodeAddress().getFormatAddress());
        ToastUtil.showToast("" + regeocodeResult.getRegeocodeAddress().getFormatAddress());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onBackPressed() {
        if (cardWeatherInfoView.getVisibility() == View.VISIBLE) {
            cardWeatherInfoView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}

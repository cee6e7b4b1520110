/*
 * Turns a list of cells into a position. It posts their identifiers as JSON to the SERVICE
 * endpoint, reads the whole response, and takes latitude and longitude from its location object.
 * Any failure along the way, from a network error to a missing field, gives null.
 */
package com.bratavex.weather.Location;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 根据基站向网络定位服务查询经纬度
 */
public class NetworkLocationManager {
    private static final String SERVICE = "http://www.google.com/loc/json";

    public static Location getBaseStationLocation(CellIDInfo[] cells) {
        try {
            JSONArray towers = new JSONArray();
            for (CellIDInfo cell : cells) {
                // One JSON object per cell, in the array's order.
                towers.put(new JSONObject().put("cell_id", cell.cellId)
                        .put("location_area_code", cell.locationAreaCode)
                        .put("mobile_country_code", cell.mobileCountryCode)
                        .put("mobile_network_code", cell.mobileNetworkCode));
            }
            // request_address asks the service to include an address, but only location is read
            // from the reply.
            JSONObject request = new JSONObject().put("version", "1.1.0").put("request_address", true)
                    .put("cell_towers", towers);
            HttpURLConnection conn = (HttpURLConnection) new URL(SERVICE).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                // Copies until the end of the stream, where read returns -1.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            JSONObject position = new JSONObject(body.toString("UTF-8")).getJSONObject("location");
            // The provider name network labels the Location; only latitude and longitude are set
            // on it.
            Location location = new Location("network");
            location.setLatitude(position.getDouble("latitude"));
            location.setLongitude(position.getDouble("longitude"));
            return location;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

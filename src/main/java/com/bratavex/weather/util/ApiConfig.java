/*
 * Holds the radar list endpoint, built by appending its path to a shared server base address.
 */
package com.bratavex.weather.util;

public class ApiConfig {
    private static final String SERVER = "http://api.weather-app.example/";
    public static final String RADAR_LIST = SERVER + "weather/radarlist";
}

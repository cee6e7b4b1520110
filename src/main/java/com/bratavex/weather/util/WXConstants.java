/*
 * Holds one application id string for an open-platform integration.
 */
package com.bratavex.weather.util;

public class WXConstants {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";    //开放平台APPID
}

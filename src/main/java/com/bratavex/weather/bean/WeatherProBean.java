/*
 * Read-only item with a title, an image address and a target address.
 */
package com.bratavex.weather.bean;

public class WeatherProBean {
    private String title;
    private String imgurl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getUrl() {
        return url;
    }
}

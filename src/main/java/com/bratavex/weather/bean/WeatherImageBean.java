/*
 * Immutable pair of an image address and its time in milliseconds, used as one frame of the cloud
 * animation.
 */
package com.bratavex.weather.bean;

public class WeatherImageBean {
    private String url;
    private long time;

    public WeatherImageBean(String url, long time) {
        this.url = url;
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }
}

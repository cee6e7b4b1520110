/*
 * Holds one radar image entry: its image address, timestamp and display time, four coordinate
 * values, and the local file it was cached to.
 */
package com.bratavex.weather.bean;

import java.io.File;

public class RadarBean {
    private String img;
    private long timestamp;
    private String time;
    /**
     * Always four values. The getter returns this array itself, so callers fill it in place.
     */
    private double[] latlng = new double[4];
    private File cachedfile;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double[] getLatlng() {
        return latlng;
    }

    public File getCachedfile() {
        return cachedfile;
    }

    public void setCachedfile(File cachedfile) {
        this.cachedfile = cachedfile;
    }
}

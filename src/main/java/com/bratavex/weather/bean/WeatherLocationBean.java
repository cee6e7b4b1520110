/*
 * Observation record for one place, filled through setters. Weather values stay as strings exactly
 * as set, so any units come from the reader: CardWeatherInfoView adds ℃ after temp and mm after
 * rain24h.
 */
package com.bratavex.weather.bean;

public class WeatherLocationBean {
    private long timeStamp;
    private long areaid;
    private String provincecn;
    /**
     * Shown as the first line of the weather card.
     */
    private String namecn;
    private String cityname;
    /**
     * Text, not a number, so it is shown without conversion or rounding.
     */
    private String temp;
    private String wd;
    private String ws;
    private String sd;
    private String date;
    /**
     * Shown on the last line of the card, followed by the word for published.
     */
    private String time;
    private String weather;
    /**
     * Text shown before the mm unit on the card.
     */
    private String rain24h;
    /**
     * Coordinates are doubles, unlike the string weather values.
     */
    private double latitude;
    private double longitude;

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setAreaid(long areaid) {
        this.areaid = areaid;
    }

    public String getProvincecn() {
        return provincecn;
    }

    public void setProvincecn(String provincecn) {
        this.provincecn = provincecn;
    }

    public String getNamecn() {
        return namecn;
    }

    public void setNamecn(String namecn) {
        this.namecn = namecn;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getWs() {
        return ws;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getRain24h() {
        return rain24h;
    }

    public void setRain24h(String rain24h) {
        this.rain24h = rain24h;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

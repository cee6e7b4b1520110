/*
 * Read-only news item holding a title, short description, integer type, link, time, image address
 * and the view field, exposed through getters only. Implementing Serializable lets the whole item
 * be stored or passed as one serialized object.
 */
package com.bratavex.weather.bean;

import java.io.Serializable;

public class WeatherNewsBean implements Serializable {
    private String view;
    private String title;
    private String brifDesc;
    private int type;
    private String oriLink;
    private String time;
    private String imgUrl;

    public String getView() {
        return view;
    }

    public String getTitle() {
        return title;
    }

    public String getBrifDesc() {
        return brifDesc;
    }

    public int getType() {
        return type;
    }

    public String getOriLink() {
        return oriLink;
    }

    public String getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

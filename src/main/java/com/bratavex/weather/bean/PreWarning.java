/*
 * Read-only holder for one weather warning's type, level, title, description and publication date;
 * the class has getters only.
 */
package com.bratavex.weather.bean;

public class PreWarning {
    private String atype;
    private String alevel;
    private String description;
    private String title;
    private String pubDate;

    public String getAtype() {
        return atype;
    }

    public String getAlevel() {
        return alevel;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }
}

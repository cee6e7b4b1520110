/*
 * Plain holder for one cell's identifiers, filled by CellIdInfoManager and sent by
 * NetworkLocationManager.
 */
package com.bratavex.weather.Location;

/**
 * 一个基站的信息
 */
public class CellIDInfo {
    public int cellId;
    public int mobileCountryCode;
    public int mobileNetworkCode;
    public int locationAreaCode;
    public String radioType;
}

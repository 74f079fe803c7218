/*
 * Serializable holder for one station's details: a numeric id, then name, code, type, region name
 * and two coordinate pairs, all kept as text. It has no logic; each field is read and written
 * through its own getter and setter. Serializable lets it be put into an Intent or Bundle.
 */
package com.valtevio.car.car_manage;

import java.io.Serializable;

/**
 * 基站详情（api/system/station/{id}），基站信息窗口显示用。
 */
public class JiZhanBean implements Serializable {
    private int id;
    private String stationName;
    private String stationCode;
    private String stationType;
    private String regionName;
    /**
     * Coordinates are strings, so a caller must parse them (for example with Double.parseDouble)
     * and handle null or non-numeric text before building a map position.
     */
    private String lat;
    private String lng;
    /**
     * A second coordinate pair stored apart from lat/lng; nothing in this class relates the two
     * pairs.
     */
    private String realLat;
    private String realLng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationType() {
        return stationType;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getRealLat() {
        return realLat;
    }

    public void setRealLat(String realLat) {
        this.realLat = realLat;
    }

    public String getRealLng() {
        return realLng;
    }

    public void setRealLng(String realLng) {
        this.realLng = realLng;
    }
}

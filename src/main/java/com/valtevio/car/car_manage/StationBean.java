/*
 * Serializable station entry holding only an id and the coordinate pair used to place its map
 * marker.
 */
package com.valtevio.car.car_manage;

import java.io.Serializable;

/**
 * 基站位置（api/system/station/location 列表项），地图上画基站标注用。
 */
public class StationBean implements Serializable {
    private int id;
    /**
     * Both coordinates are strings and must be parsed, and checked for null, before building a map
     * position.
     */
    private String realLat;
    private String realLng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    @Override
    public String toString() {
        // Prints all three fields; the coordinates appear exactly as stored.
        return "StationBean{id=" + id + ", realLat=" + realLat + ", realLng=" + realLng + "}";
    }
}

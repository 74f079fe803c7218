/*
 * Serializable point holding latitude and longitude, plus the optional time, speed and running
 * total of a track point.
 */
package com.valtevio.car.car_manage;

import java.io.Serializable;

/**
 * 轨迹/定位点：纬度、经度，以及轨迹点的时间、速度和累计里程。
 */
public class MyLatLngPoint implements Serializable {
    private double lat;
    private double lng;
    private String trackTime;
    private double speed;
    private double totalNum;

    /**
     * Only the position is set here; trackTime stays null, and speed and totalNum stay 0 until
     * their setters run.
     */
    public MyLatLngPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(String trackTime) {
        this.trackTime = trackTime;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(double totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public String toString() {
        // Prints position and time only; speed and totalNum are left out.
        return "MyLatLngPoint{lat=" + lat + ", lng=" + lng + ", trackTime=" + trackTime + "}";
    }
}

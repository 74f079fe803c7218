/*
 * Serializable record of one trip segment: start and end time and address, distance, driving time
 * and fuel used.
 */
package com.valtevio.car.car_manage;

import java.io.Serializable;

/**
 * 分段行程（api/system/gps/segmentation/list）：起止时间与地点、里程(km)、行驶时长(分钟)和油耗(升)。
 */
public class TrackInfo implements Serializable {
    private String startTime;
    private String endTime;
    private String startAddress;
    private String endAddress;
    /**
     * Mileage is a double, while driving time and fuel are strings, so those two need parsing
     * before any arithmetic.
     */
    private double mileage;
    private String drivingTime;
    /**
     * Fuel is kept as the text received; a null or non-numeric value is stored unchanged.
     */
    private String currentOil;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public String getDrivingTime() {
        return drivingTime;
    }

    public void setDrivingTime(String drivingTime) {
        this.drivingTime = drivingTime;
    }

    public String getCurrentOil() {
        return currentOil;
    }

    public void setCurrentOil(String currentOil) {
        this.currentOil = currentOil;
    }

}

package com.valtevio.car.car_manage;

import java.io.Serializable;

/**
 * Search conditions of the idle-vehicle and vehicle-use ranking screens: date range (yyyy-MM-dd), sort
 * column and direction ("0" descending, "1" ascending), and mode ("0" ranking, "1" drill-down of one vehicle).
 */
public class TopnStopSearchfieldBean implements Serializable {

    private String startTime;
    private String endTime;
    private String orderBy;
    private String upOrDown;
    private String mode;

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

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getUpOrDown() {
        return upOrDown;
    }

    public void setUpOrDown(String upOrDown) {
        this.upOrDown = upOrDown;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}

/*
 * Serializable holder of the search conditions shared by several report screens. Every field is a
 * string stored exactly as set, with no validation or conversion.
 */
package com.valtevio.car.car_manage;

import java.io.Serializable;

/**
 * Search conditions of the fuel, KPI, driver and department report screens: date range (yyyy-MM-dd),
 * sort column and direction ("0" descending, "1" ascending), fuel type, department level, driver name.
 */
public class TopnOilSearchfieldBean implements Serializable {

    /**
     * No format check happens here; the yyyy-MM-dd form has to be produced by whoever sets the
     * dates.
     */
    private String startTime;
    private String endTime;
    private String orderBy;
    /**
     * Only the string values "0" and "1" carry meaning per the class comment; any other text is
     * stored as is.
     */
    private String upOrDown;
    private String oilType;
    private String deptType;
    /**
     * Driver starts as an empty string while every other field starts null, so it can be read
     * without a null check until someone sets it to null.
     */
    private String driver = "";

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

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getDeptType() {
        return deptType;
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }
}

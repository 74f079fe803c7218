/*
 * Carries one driver and vehicle pair for a dispatch record, as display strings plus an int
 * vehicle state.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * 调度单上的一名司机和车辆及其出车状态。
 */
public class DriverBean implements Serializable {
    /**
     * One string holds both parts; there is no separate phone field to read.
     */
    private String driver; //司机 姓名/手机号
    private String vehicle; //车牌号
    /**
     * An unset value stays 0, which is neither 1 nor 2.
     */
    private int vehicleState; //1未出车，2已出车，其余为已收车

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public int getVehicleState() {
        return vehicleState;
    }

    public void setVehicleState(int vehicleState) {
        this.vehicleState = vehicleState;
    }
}

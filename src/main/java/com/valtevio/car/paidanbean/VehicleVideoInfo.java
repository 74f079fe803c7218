/*
 * A serializable holder of a vehicle's video device: a device code, a channel string and an int
 * category code, each with a plain getter and setter.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

public class VehicleVideoInfo implements Serializable{
    private int obdCategory;
    private String deviceCode;
    private String obdChannels;

    public int getObdCategory() {
        return obdCategory;
    }

    public void setObdCategory(int obdCategory) {
        this.obdCategory = obdCategory;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getObdChannels() {
        return obdChannels;
    }

    public void setObdChannels(String obdChannels) {
        this.obdChannels = obdChannels;
    }
}

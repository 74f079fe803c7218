/*
 * Serializable holder for one day's fuel entry of a vehicle: odometer reading, distance, litres
 * added, time and consumption per 100 km.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

public class OilWearDetailsBean implements Serializable {

    /**
     * A separate value from num, which holds the day's distance.
     */
    private double dashboardMileage;
    private double num;//当天行驶里程
    private double oilAmount;//加油升数
    private String oilTime;
    /**
     * Stored as supplied. The class does not derive it from num and oilAmount, so the three values
     * can disagree.
     */
    private double value;//当天百公里油耗
    private String vehicleName;

    public double getDashboardMileage() {
        return dashboardMileage;
    }

    public void setDashboardMileage(double dashboardMileage) {
        this.dashboardMileage = dashboardMileage;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public double getOilAmount() {
        return oilAmount;
    }

    public void setOilAmount(double oilAmount) {
        this.oilAmount = oilAmount;
    }

    public String getOilTime() {
        return oilTime;
    }

    public void setOilTime(String oilTime) {
        this.oilTime = oilTime;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}

/*
 * Serializable holder for one vehicle's fuel-consumption summary within a department: an overall
 * figure, the latest, the highest and the lowest. Values are stored as given; nothing here
 * computes them or relates them to each other.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

public class OilWearBean implements Serializable {
    private String deptName;
    /**
     * Unset doubles read 0.0, so a vehicle with no data shows zero consumption rather than a
     * missing value.
     */
    private double fuelConsumption;
    private double latestFuelConsumption;
    private double maxFuelConsumption;
    private double minFuelConsumption;
    private int vehicleId;
    private String vehicleName;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public double getFuelConsumption() {
        return fuelConsumption;
    }

    public void setFuelConsumption(double fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public double getLatestFuelConsumption() {
        return latestFuelConsumption;
    }

    public void setLatestFuelConsumption(double latestFuelConsumption) {
        this.latestFuelConsumption = latestFuelConsumption;
    }

    public double getMaxFuelConsumption() {
        return maxFuelConsumption;
    }

    public void setMaxFuelConsumption(double maxFuelConsumption) {
        this.maxFuelConsumption = maxFuelConsumption;
    }

    public double getMinFuelConsumption() {
        return minFuelConsumption;
    }

    public void setMinFuelConsumption(double minFuelConsumption) {
        this.minFuelConsumption = minFuelConsumption;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}

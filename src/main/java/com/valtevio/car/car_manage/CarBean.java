/*
 * Serializable vehicle record used by the location monitoring map and the vehicle pickers. Most
 * values are stored as strings, including the coordinates and the speed, so any numeric use needs
 * parsing first. status is an int code that CarMultiSelectAdapter.statusText turns into a label,
 * and select is a UI flag that the selection adapters flip. getVehicleName is another name for the
 * carNumber field, and sTime and eTime hold a pair of time strings alongside the vehicle.
 */
package com.valtevio.car.car_manage;

import java.io.Serializable;

/**
 * 车辆（位置监控与车辆选择）：车牌、别名、位置、速度、状态与所选标记。
 */
public class CarBean implements Serializable {
    private String addr;
    private String brand;
    private String carCode;
    private String carNumber;
    private String currentM;
    private String deptId;
    private String driver;
    private String engineState;
    private String lastReceiveTime;
    /**
     * The coordinates are text, so map code must parse them into doubles before it can build a
     * LatLng.
     */
    private String latitude;
    private String longitute;
    private int obdStatus;
    private String phoneNumber;
    private boolean select;
    private String speed;
    /**
     * Codes 0 to 6 label the vehicle as idle, driving, device unplugged, offline, device expired,
     * engine off and device not online. Codes 4 and 6 make the vehicle unselectable in the
     * multi-select list.
     */
    private int status;
    private double stopTime;
    private int vehicleId;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCurrentM() {
        return currentM;
    }

    public void setCurrentM(String currentM) {
        this.currentM = currentM;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getEngineState() {
        return engineState;
    }

    public void setEngineState(String engineState) {
        this.engineState = engineState;
    }

    public String getLastReceiveTime() {
        return lastReceiveTime;
    }

    public void setLastReceiveTime(String lastReceiveTime) {
        this.lastReceiveTime = lastReceiveTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitute() {
        return longitute;
    }

    public void setLongitute(String longitute) {
        this.longitute = longitute;
    }

    public int getObdStatus() {
        return obdStatus;
    }

    public void setObdStatus(int obdStatus) {
        this.obdStatus = obdStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getStopTime() {
        return stopTime;
    }

    public void setStopTime(double stopTime) {
        this.stopTime = stopTime;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    /** The plate: the server's "vehicleName", which the car lists keep as carNumber. */
    public String getVehicleName() {
        // This reads the same field as getCarNumber; there is no separate vehicleName field, so
        // setCarNumber is what sets this value.
        return carNumber;
    }


    /**
     * A start and end pair of time strings carried with the vehicle; toString leaves them out.
     */
    private String sTime;
    private String eTime;

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    @Override
    public String toString() {
        // Prints only the id, plate, code, coordinates and status, not the remaining fields.
        return "CarBean{" + "vehicleId=" + vehicleId + ", carNumber=" + carNumber + ", carCode=" + carCode + ", latitude=" + latitude + ", longitute=" + longitute + ", status=" + status + "}";
    }
}

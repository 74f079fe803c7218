/*
 * Serializable holder for one re-dispatch record. It links an order, a trip, the original and
 * replacement vehicles, the driver concerned and the person who made the change, together with
 * driver and vehicle conflict codes. Each accessor only reads or writes one field.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

public class DriverDispatch implements Serializable {
    private int recordId;//补派id
    private int vehicleAka;//补派车辆id
    private int vehicleId;//原用车辆id
    private int ordID;//派单id
    private int driverID;//被补派人ID
    private int userId;
    /**
     * Kept as a String, while the other ids here are ints.
     */
    private String cloID;
    /**
     * Its accessors are spelled getCreatetime and setCreatetime, with a lowercase t, while the
     * field is createTime. Code that finds this value by name must use the spelling it matches.
     */
    private String createTime;
    private String createccount;
    private String driveccount;
    private String driverName;
    private String vehicleName;
    private String phone;
    private String licenseplate;
    private int tripID;
    private int carOutStatus;
    /**
     * An unset int reads 0, which this code list gives as idle, so a missing value cannot be told
     * apart from a real idle status. vehicleConflict below uses the same list.
     */
    private int driverConflict;//0空闲，1忙碌，10车忙，90在岗非工作 91 在岗空闲 92 在岗忙碌 100，车管理员被禁用
    private int vehicleConflict;//0空闲，1忙碌，10车忙，90在岗非工作 91 在岗空闲 92 在岗忙碌 100，车管理员被禁用
    private String userName;//调整人

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getVehicleAka() {
        return vehicleAka;
    }

    public void setVehicleAka(int vehicleAka) {
        this.vehicleAka = vehicleAka;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCarOutStatus() {
        return carOutStatus;
    }

    public void setCarOutStatus(int carOutStatus) {
        this.carOutStatus = carOutStatus;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public int getDriverID() {
        return driverID;
    }

    public void setDriverID(int driverID) {
        this.driverID = driverID;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriveccount() {
        return driveccount;
    }

    public void setDriveccount(String driveccount) {
        this.driveccount = driveccount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLicenseplate() {
        return licenseplate;
    }

    public void setLicenseplate(String licenseplate) {
        this.licenseplate = licenseplate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTripID() {
        return tripID;
    }

    public void setTripID(int tripID) {
        this.tripID = tripID;
    }

    public int getOrdID() {
        return ordID;
    }

    public void setOrdID(int ordID) {
        this.ordID = ordID;
    }

    public String getCloID() {
        return cloID;
    }

    public void setCloID(String cloID) {
        this.cloID = cloID;
    }

    public String getCreateccount() {
        return createccount;
    }

    public void setCreateccount(String createccount) {
        this.createccount = createccount;
    }

    public String getCreatetime() {
        return createTime;
    }

    public void setCreatetime(String createTime) {
        this.createTime = createTime;
    }

    public int getDriverConflict() {
        return driverConflict;
    }

    public void setDriverConflict(int driverConflict) {
        this.driverConflict = driverConflict;
    }

    public int getVehicleConflict() {
        return vehicleConflict;
    }

    public void setVehicleConflict(int vehicleConflict) {
        this.vehicleConflict = vehicleConflict;
    }
}

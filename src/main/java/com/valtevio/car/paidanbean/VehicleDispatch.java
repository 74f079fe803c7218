/*
 * Carries one dispatch record as a flat set of private fields, each read and written only through
 * its own getter and setter, so the class holds data and almost no logic. It implements
 * Serializable with no declared serialVersionUID, so Java serialization uses a value computed from
 * the class shape, and that value changes whenever fields or methods change. The only derived
 * value is getStartdate, which merges two start-date fields. toString prints a short summary of
 * seven fields. Nothing checks or links the fields to each other, so any combination of values can
 * be set in any order.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.util.List;

/**
 * 派车单（调度记录）：行程、车辆、司机与用车申请信息。
 */
public class VehicleDispatch implements Serializable {
    /**
     * Fields keep their Java defaults until a setter runs: every int reads 0, every boolean reads
     * false and every String reads null, so a getter alone cannot tell an unset value from a real
     * 0 or false.
     */
    private boolean acceptOrder;
    /**
     * acpplyId and ycApplyId are separate ints, each stored and returned on its own.
     */
    private int acpplyId;
    private String address;
    private boolean boxIsSelected;
    private String carReason;
    private String carType;
    private String content;
    private String createName;
    private String createtime;
    /**
     * depID is the only boxed numeric field, so getDepID returns null when it was never set; a
     * caller that assigns the result to an int unboxes it and throws NullPointerException in that
     * case.
     */
    private Integer depID;
    private String deptName;
    private int dispatchTripId;
    private String driverAccount;
    /**
     * setDriverList stores the caller's list reference unchanged and getDriverList returns that
     * same reference, so changes made through either side show up in this record; the field stays
     * null until set.
     */
    private List<DriverDispatch> driverList;
    private String endDate;
    private String ending;
    /**
     * Coordinates are held as Strings with no parsing or range check here, so whatever text is set
     * comes back unchanged.
     */
    private String endLat;
    private String endLng;
    private String endTime;
    private String nickName;
    private int noticestatus;
    private String pdCreateName;
    private String pdname;
    private String pdphone;
    private int pdType;
    private String phoneNumber;
    private String receiptCode;
    private String remarks;
    private boolean selectedPaiDan;
    /**
     * startdate and startDate are two separate fields whose names differ only in letter case;
     * setting one never changes the other, and getStartdate reads both.
     */
    private String startdate;
    private String startDate;
    /**
     * starttime and startTime are likewise independent fields; toString prints only startTime.
     */
    private String starttime;
    private String startTime;
    private String startings;
    private String startLat;
    private String startLng;
    private int tripID;
    private int type;
    private int useNumber;
    private int userId;
    private int vehicleId;
    private String vehicleName;
    private String vehicletype;
    /**
     * A single String; no splitting or format is imposed on it here.
     */
    private String waypoints;
    private int ycApplyId;
    private String ycApplyNum;
    private String ycDeptName;
    private String ycUserName;
    private String ycUserPhone;

    public boolean isAcceptOrder() {
        return acceptOrder;
    }

    public void setAcceptOrder(boolean acceptOrder) {
        this.acceptOrder = acceptOrder;
    }

    public int getAcpplyId() {
        return acpplyId;
    }

    public void setAcpplyId(int acpplyId) {
        this.acpplyId = acpplyId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The boolean getters use the is prefix, which is the JavaBeans form for boolean properties,
     * so bean-based tools expose this one as the property boxIsSelected.
     */
    public boolean isBoxIsSelected() {
        return boxIsSelected;
    }

    public void setBoxIsSelected(boolean boxIsSelected) {
        this.boxIsSelected = boxIsSelected;
    }

    public String getCarReason() {
        return carReason;
    }

    public void setCarReason(String carReason) {
        this.carReason = carReason;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Integer getDepID() {
        return depID;
    }

    public void setDepID(Integer depID) {
        this.depID = depID;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getDispatchTripId() {
        return dispatchTripId;
    }

    public void setDispatchTripId(int dispatchTripId) {
        this.dispatchTripId = dispatchTripId;
    }

    public String getDriverAccount() {
        return driverAccount;
    }

    public void setDriverAccount(String driverAccount) {
        this.driverAccount = driverAccount;
    }

    public List<DriverDispatch> getDriverList() {
        return driverList;
    }

    public void setDriverList(List<DriverDispatch> driverList) {
        this.driverList = driverList;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEnding() {
        return ending;
    }

    public void setEnding(String ending) {
        this.ending = ending;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getNoticestatus() {
        return noticestatus;
    }

    public void setNoticestatus(int noticestatus) {
        this.noticestatus = noticestatus;
    }

    public String getPdCreateName() {
        return pdCreateName;
    }

    public void setPdCreateName(String pdCreateName) {
        this.pdCreateName = pdCreateName;
    }

    public String getPdname() {
        return pdname;
    }

    public void setPdname(String pdname) {
        this.pdname = pdname;
    }

    public String getPdphone() {
        return pdphone;
    }

    public void setPdphone(String pdphone) {
        this.pdphone = pdphone;
    }

    public int getPdType() {
        return pdType;
    }

    public void setPdType(int pdType) {
        this.pdType = pdType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isSelectedPaiDan() {
        return selectedPaiDan;
    }

    public void setSelectedPaiDan(boolean selectedPaiDan) {
        this.selectedPaiDan = selectedPaiDan;
    }

    /**
     * Returns startdate when it is non-null and falls back to startDate only otherwise, so an
     * empty startdate still wins. Example: with startdate null and startDate "A" the result is
     * "A"; with startdate "" the result is "" even if startDate is set.
     */
    public String getStartdate() {
        // the conflict checks fill startDate with a whole conflict text, which the conflict lists show here
        return startdate != null ? startdate : startDate;
    }

    /**
     * Setting startdate back to null makes getStartdate report startDate again.
     */
    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    /**
     * Reads startDate alone and never consults startdate, so for the same record it can differ
     * from getStartdate.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartings() {
        return startings;
    }

    public void setStartings(String startings) {
        this.startings = startings;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public int getTripID() {
        return tripID;
    }

    public void setTripID(int tripID) {
        this.tripID = tripID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUseNumber() {
        return useNumber;
    }

    public void setUseNumber(int useNumber) {
        this.useNumber = useNumber;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(String waypoints) {
        this.waypoints = waypoints;
    }

    public int getYcApplyId() {
        return ycApplyId;
    }

    public void setYcApplyId(int ycApplyId) {
        this.ycApplyId = ycApplyId;
    }

    public String getYcApplyNum() {
        return ycApplyNum;
    }

    public void setYcApplyNum(String ycApplyNum) {
        this.ycApplyNum = ycApplyNum;
    }

    public String getYcDeptName() {
        return ycDeptName;
    }

    public void setYcDeptName(String ycDeptName) {
        this.ycDeptName = ycDeptName;
    }

    public String getYcUserName() {
        return ycUserName;
    }

    public void setYcUserName(String ycUserName) {
        this.ycUserName = ycUserName;
    }

    public String getYcUserPhone() {
        return ycUserPhone;
    }

    public void setYcUserPhone(String ycUserPhone) {
        this.ycUserPhone = ycUserPhone;
    }


    /**
     * Summarises only seven fields: dispatchTripId, receiptCode, vehicleName, startings, ending,
     * startTime and endTime. Null Strings print as the word null through string concatenation, and
     * the driver, applicant and location fields are left out.
     */
    @Override
    public String toString() {
        return "VehicleDispatch{" + "dispatchTripId=" + dispatchTripId + ", receiptCode=" + receiptCode + ", vehicleName=" + vehicleName + ", startings=" + startings + ", ending=" + ending + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}

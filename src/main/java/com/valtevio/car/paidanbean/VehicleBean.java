/*
 * Holds one trip request row as it arrives: route, times, requester, approval status and several
 * permission and selection flags. Every member is a plain field with accessors. Nothing here
 * computes, validates or keeps fields in step, so dispatchable, hasPower and status can disagree,
 * and only outside code decides which one wins.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * 待派单的用车申请（api/trip/getYcInfo 的一行）。
 */
public class VehicleBean implements Serializable {
    /**
     * id, userId, createBy and currApprover are separate int fields that read as 0 when absent.
     */
    private int id;
    private int userId;
    /**
     * The only boxed number here. It can be null, which tells an absent department apart from 0,
     * but unboxing a null into an int throws NullPointerException.
     */
    private Integer depID;
    private String receiptCode;
    private String waypoints;
    /**
     * Dates and times come as four separate strings. Lowercase names such as starttime and
     * startdate sit beside camel-case ones, and the accessors follow each spelling.
     */
    private String starttime;
    private String startdate;
    private String enddate;
    private String endtime;
    private String startings;
    /**
     * Start and end sites are text kept beside the coordinates below; the class never checks that
     * a site and its coordinates agree.
     */
    private String ending;
    /**
     * Coordinates are strings, and turning them into numbers, for example
     * Double.parseDouble(startLat), throws on null or non-numeric text, so callers must check
     * first.
     */
    private String startLng;
    private String startLat;
    private String endLng;
    private String endLat;
    private String carUserName;
    private String carReason;
    private String vehicletype;
    /**
     * Plain int, 0 when not given.
     */
    private int useNumber;
    private String remark;
    private String phoneNumber;
    private String deptname;
    private String carType;
    /**
     * This and selectedPaiDan are two separate selection states; setting one never changes the
     * other.
     */
    private boolean boxIsSelected;
    private int status; //1 审批中 2 审批通过 3 审批不通过 4 已撤销 5 已作废
    private int createBy; //申请人
    private int currApprover; //当前(或最后)审批人
    private String vehicleName; //指定车辆
    private String driverInfo; //指定司机 姓名/手机号
    private boolean hasPower; //有指派司机车辆的权限
    private boolean dispatchable; //可调度
    /**
     * An int rather than a boolean, so checks compare it with 1; it is 0 when unset.
     */
    private int associatedDispatching; //1 已关联派单
    private boolean showCancelBtn; //可取消用车
    private boolean selectedPaiDan; //拼单选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Integer getDepID() {
        return depID;
    }

    public void setDepID(Integer depID) {
        this.depID = depID;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public String getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(String waypoints) {
        this.waypoints = waypoints;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStartings() {
        return startings;
    }

    public void setStartings(String startings) {
        this.startings = startings;
    }

    public String getEnding() {
        return ending;
    }

    public void setEnding(String ending) {
        this.ending = ending;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
    }

    public String getCarReason() {
        return carReason;
    }

    public void setCarReason(String carReason) {
        this.carReason = carReason;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public int getUseNumber() {
        return useNumber;
    }

    public void setUseNumber(int useNumber) {
        this.useNumber = useNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public boolean isBoxIsSelected() {
        return boxIsSelected;
    }

    public void setBoxIsSelected(boolean boxIsSelected) {
        this.boxIsSelected = boxIsSelected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public int getCurrApprover() {
        return currApprover;
    }

    public void setCurrApprover(int currApprover) {
        this.currApprover = currApprover;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(String driverInfo) {
        this.driverInfo = driverInfo;
    }

    public boolean isHasPower() {
        return hasPower;
    }

    public void setHasPower(boolean hasPower) {
        this.hasPower = hasPower;
    }

    public boolean isDispatchable() {
        return dispatchable;
    }

    public void setDispatchable(boolean dispatchable) {
        this.dispatchable = dispatchable;
    }

    public int getAssociatedDispatching() {
        return associatedDispatching;
    }

    public void setAssociatedDispatching(int associatedDispatching) {
        this.associatedDispatching = associatedDispatching;
    }

    /**
     * Read through getShowCancelBtn rather than isShowCancelBtn, unlike the other booleans here,
     * so code expecting the is-prefix will not find it.
     */
    public boolean getShowCancelBtn() {
        return showCancelBtn;
    }

    public void setShowCancelBtn(boolean showCancelBtn) {
        this.showCancelBtn = showCancelBtn;
    }

    /**
     * Starts false, like every boolean here, so a new instance is unselected.
     */
    public boolean isSelectedPaiDan() {
        return selectedPaiDan;
    }

    public void setSelectedPaiDan(boolean selectedPaiDan) {
        this.selectedPaiDan = selectedPaiDan;
    }
}

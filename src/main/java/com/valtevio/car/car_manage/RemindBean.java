/*
 * Serializable record for one vehicle alarm: id, title, area, department, location text, plate,
 * driver, content, time, warning type and read state. Each field is a plain getter and setter pair
 * with no checks or conversions.
 */
package com.valtevio.car.car_manage;

import java.io.Serializable;

/**
 * 车辆告警记录（AndroidFaceController/loadAlarmrecordsForApp 的一行）
 * isRead 取自 isNull：1 未读，2 已读
 */
public class RemindBean implements Serializable {

    private int id;
    private String title;
    private String areaName;
    private String department;
    /**
     * Location is plain text here; nothing in this class parses it into coordinates.
     */
    private String point;
    private String carNum;
    private String driver;
    private String remindContent;
    /**
     * Time is kept as the text received, with no date parsing, so comparing two of these values
     * compares strings.
     */
    private String remindTime;
    private String warnType;
    /**
     * An isRead that is never set stays at the int default 0, which is neither of the two read
     * states.
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getWarnType() {
        return warnType;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}

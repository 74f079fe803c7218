/*
 * Serializable holder for one work record, with a getter and setter per field, so the record can
 * be filled from the list response and passed whole between screens.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * 工作记录（CarWorkInfoActivity 的记录列表元素）：字段同 system/workRecord/list 返回的一条记录。
 */
public class CarWorkInfo2 implements Serializable {
    /**
     * Primitive id that reads 0 when the record carries no value.
     */
    private int workId;
    private String timeArea;
    private String vehicleAka;
    /**
     * Field names mirror the record's keys, so the spelling vhiecleName is kept as it stands;
     * renaming it would break that match.
     */
    private String vhiecleName;
    private String workType;
    private String description;
    private String dateFlag;

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getTimeArea() {
        return timeArea;
    }

    public void setTimeArea(String timeArea) {
        this.timeArea = timeArea;
    }

    public String getVehicleAka() {
        return vehicleAka;
    }

    public void setVehicleAka(String vehicleAka) {
        this.vehicleAka = vehicleAka;
    }

    public String getVhiecleName() {
        return vhiecleName;
    }

    public void setVhiecleName(String vhiecleName) {
        this.vhiecleName = vhiecleName;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDateFlag() {
        return dateFlag;
    }

    public void setDateFlag(String dateFlag) {
        this.dateFlag = dateFlag;
    }
}

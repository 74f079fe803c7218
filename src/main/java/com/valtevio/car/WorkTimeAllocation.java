/*
 * Serializable data holder for one work-time allocation record. It carries ids, a company id, time
 * strings, a creator and creation Date, a deleted flag, and vehicle and work-type fields, each
 * with a plain getter and setter. Every field is a primitive, a String or a Date, so the whole
 * object can be written with Java serialization, for example as an Intent extra. No
 * serialVersionUID is declared, so Java computes one from the class shape, and adding, removing or
 * retyping a field changes it.
 */
package com.valtevio.car;

import java.io.Serializable;
import java.util.Date;

public class WorkTimeAllocation implements Serializable {
    private int id;
    private int companyid;
    private String timearea;
    private String createtor;
    /**
     * The getter and setter pass this same Date object through, so a caller that mutates it
     * changes the value held here.
     */
    private Date createtim;
    /**
     * Stored as an int, not a boolean; the class places no limit on its values and leaves it 0
     * until set.
     */
    private int deleted;
    private String carCode;
    private String worktype;
    private String idstr;

    /**
     * Kept separate from id; both are plain ints that stay 0 when never set.
     */
    private int workId;
    private String licensePlateNumber;
    private String workworktype;
    private String describe;
    private String timequantum;
    /**
     * Plain int, 0 until set; no values are checked here.
     */
    private int type;
    private String vhiecleName;

    public String getVhiecleName() {
        return vhiecleName;
    }

    public void setVhiecleName(String vhiecleName) {
        this.vhiecleName = vhiecleName;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getWorkworktype() {
        return workworktype;
    }

    public void setWorkworktype(String workworktype) {
        this.workworktype = workworktype;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTimequantum() {
        return timequantum;
    }

    public void setTimequantum(String timequantum) {
        this.timequantum = timequantum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getWorktype() {
        return worktype;
    }

    public void setWorktype(String worktype) {
        this.worktype = worktype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getTimearea() {
        return timearea;
    }

    public void setTimearea(String timearea) {
        this.timearea = timearea;
    }

    public String getCreatetor() {
        return createtor;
    }

    public void setCreatetor(String createtor) {
        this.createtor = createtor;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getIdstr() {
        return idstr;
    }

    public void setIdstr(String idstr) {
        this.idstr = idstr;
    }

    public Date getCreatetim() {
        return createtim;
    }

    public void setCreatetim(Date createtim) {
        this.createtim = createtim;
    }

    /**
     * Lists fields in declaration order from id through type. vhiecleName is not included, so it
     * never appears in this string.
     */
    @Override
    public String toString() {
        return "WorkTimeAllocation{" + "id=" + id + ", companyid=" + companyid + ", timearea='" + timearea + '\'' + ", createtor='" + createtor + '\'' + ", createtim=" + createtim + ", deleted=" + deleted + ", carCode='" + carCode + '\'' + ", worktype='" + worktype + '\'' + ", idstr='" + idstr + '\'' + ", workId=" + workId + ", licensePlateNumber='" + licensePlateNumber + '\'' + ", workworktype='" + workworktype + '\'' + ", describe='" + describe + '\'' + ", timequantum='" + timequantum + '\'' + ", type=" + type + '}';
    }
}

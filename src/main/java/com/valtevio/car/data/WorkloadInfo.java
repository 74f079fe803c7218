/*
 * Maps one row of the workloadinfo table for the ORM: @Table names the table, and each @Column
 * ties a field to the column of that name. Unlike most beans here it is not Serializable, so it
 * cannot travel in an Intent as it is.
 */
package com.valtevio.car.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * 工作量记录表 workloadinfo（jobmanage.db 中 ProjectHelper 建的四张表之一），字段同 WorkloadInfo2 的工作量部分。
 */
@Table(name = "workloadinfo")
public class WorkloadInfo {
    /**
     * Primary key column u_id. Its accessor pair is getuId and setuId, matching the field name
     * uId.
     */
    @Id
    @Column(name = "u_id")
    private int uId;

    /**
     * Staff id is stored as a string column, not an integer key.
     */
    @Column(name = "staffId")
    private String staffId;

    @Column(name = "teamArea")
    private String teamArea;

    @Column(name = "teamProject")
    private String teamProject;

    @Column(name = "workType")
    private String workType;

    /**
     * Both the date and createTime are plain strings, so their format is whatever the writer
     * stored.
     */
    @Column(name = "dateTimeA")
    private String dateTimeA;

    /**
     * An int count that reads 0 for a record whose count was never set.
     */
    @Column(name = "numberA")
    private int numberA;

    @Column(name = "reMark")
    private String reMark;

    @Column(name = "createPerson")
    private String createPerson;

    @Column(name = "createTime")
    private String createTime;

    public int getuId() {
        return uId;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getTeamArea() {
        return teamArea;
    }

    public void setTeamArea(String teamArea) {
        this.teamArea = teamArea;
    }

    public String getTeamProject() {
        return teamProject;
    }

    public void setTeamProject(String teamProject) {
        this.teamProject = teamProject;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getDateTimeA() {
        return dateTimeA;
    }

    public void setDateTimeA(String dateTimeA) {
        this.dateTimeA = dateTimeA;
    }

    public int getNumberA() {
        return numberA;
    }

    public void setNumberA(int numberA) {
        this.numberA = numberA;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public String getCreatePerson() {
        return createPerson;
    }

    public void setCreatePerson(String createPerson) {
        this.createPerson = createPerson;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

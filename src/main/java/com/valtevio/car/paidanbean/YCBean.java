/*
 * A serializable holder for the person using a vehicle on one trip: department id and name, user
 * id and name, and contact phone. updateFlag records whether the phone number was changed. Every
 * field has a plain getter and setter, and toString prints all seven fields.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

public class YCBean implements Serializable {
    private int tripId;
    private int ycDeptId;// 用车部门Id
    private String ycDeptName;// 用车部门名称
    private String ycNickname;// 用车人姓名
    private String ycNumber;// 联系电话
    private int ycUserId;// 用车人ID
    /**
     * Defaults to false, so a bean that is never flagged reads as an unchanged phone number.
     */
    private boolean updateFlag; //记录联系电话是否修改

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public int getYcDeptId() {
        return ycDeptId;
    }

    public void setYcDeptId(int ycDeptId) {
        this.ycDeptId = ycDeptId;
    }

    public String getYcDeptName() {
        return ycDeptName;
    }

    public void setYcDeptName(String ycDeptName) {
        this.ycDeptName = ycDeptName;
    }

    public String getYcNickname() {
        return ycNickname;
    }

    public void setYcNickname(String ycNickname) {
        this.ycNickname = ycNickname;
    }

    public String getYcNumber() {
        return ycNumber;
    }

    public void setYcNumber(String ycNumber) {
        this.ycNumber = ycNumber;
    }

    public int getYcUserId() {
        return ycUserId;
    }

    public void setYcUserId(int ycUserId) {
        this.ycUserId = ycUserId;
    }

    /**
     * Prints updateFlag wrapped in single quotes like the string fields, for example
     * updateFlag='true', while the int ids are printed bare.
     */
    @Override
    public String toString() {
        return "YCBean{" +
                "tripId=" + tripId +
                ", ycDeptId=" + ycDeptId +
                ", updateFlag='" + updateFlag + '\'' +
                ", ycDeptName='" + ycDeptName + '\'' +
                ", ycNickname='" + ycNickname + '\'' +
                ", ycNumber='" + ycNumber + '\'' +
                ", ycUserId=" + ycUserId +
                '}';
    }
}

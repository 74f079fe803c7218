/*
 * Holds a refueling record on top of CarManageReport. It records who refueled, fuel type, price,
 * amount and quantity, time, site and coordinates, payment, tank status, mileage, before-refuel
 * images, the fuel card with its number and balance, use, project and remark, plus a list of
 * WeibaoApproval people. Every member declared here is a getter or a private field, with no
 * setters.
 */
package com.valtevio.car.car;

import com.valtevio.car.paidanbean.CarManageReport;
import com.valtevio.car.paidanbean.WeibaoApproval;

import java.util.List;

public class SysOilReport extends CarManageReport {
    private int userId;
    private String oilType;
    /**
     * Price, amount and quantity are stored separately as doubles; nothing here checks that price
     * times quantity equals amount, as in 7.5 × 40 = 300.
     */
    private double oilPrice;
    private double oilAmount;
    private String oilTime;
    private String oilSite;
    private String payment;
    /**
     * Coordinates are Strings, so they need parsing before any distance or map use.
     */
    private String longitude;
    private String latitude;
    /**
     * Boxed Integer, so it can be null, unlike the primitive fields around it, which default to 0.
     */
    private Integer fuelTankStatus;
    private double dashboardMileage;
    /**
     * The image IDs and URLs are single strings kept side by side; this class does not split or
     * align them.
     */
    private String beforeRefuelImageFileIds;
    private String beforeRefuelImageFileUrls;
    private double oilQuantity;
    private int oilCardId;
    private double oilCardBalance;
    private String oilUse;
    private String projectName;
    /**
     * An int here, while SysInspectionReport uses a Long id.
     */
    private int id;
    public String getOilNumber() {
        return oilNumber;
    }

    private String oilNumber; // 加油卡号

    public List<WeibaoApproval> getDelPeopleList() {
        return delPeopleList;
    }

    private List<WeibaoApproval> delPeopleList;

    public String getRemark() {
        return remark;
    }

    private String remark;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getOilType() {
        return oilType;
    }

    public double getOilPrice() {
        return oilPrice;
    }

    public double getOilAmount() {
        return oilAmount;
    }

    public String getOilTime() {
        return oilTime;
    }

    public String getOilSite() {
        return oilSite;
    }

    public String getPayment() {
        return payment;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public Integer getFuelTankStatus() {
        return fuelTankStatus;
    }

    public double getDashboardMileage() {
        return dashboardMileage;
    }

    public String getBeforeRefuelImageFileIds() {
        return beforeRefuelImageFileIds;
    }

    public double getOilQuantity() {
        return oilQuantity;
    }

    public int getOilCardId() {
        return oilCardId;
    }

    public double getOilCardBalance() {
        return oilCardBalance;
    }

    public String getOilUse() {
        return oilUse;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getBeforeRefuelImageFileUrls() {
        return beforeRefuelImageFileUrls;
    }

    /**
     * Omits oilNumber, remark and delPeopleList, so logs show the card ID and balance but not the
     * card number.
     */
    @Override
    public String toString() {
        return "SysOilReport{" +
                "id=" + id +
                ", userId=" + userId +
                ", oilType='" + oilType + '\'' +
                ", oilPrice=" + oilPrice +
                ", oilAmount=" + oilAmount +
                ", oilTime='" + oilTime + '\'' +
                ", oilSite='" + oilSite + '\'' +
                ", payment='" + payment + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", fuelTankStatus=" + fuelTankStatus +
                ", dashboardMileage=" + dashboardMileage +
                ", beforeRefuelImageFileIds='" + beforeRefuelImageFileIds + '\'' +
                ", oilQuantity=" + oilQuantity +
                ", oilCardId=" + oilCardId +
                ", oilCardBalance=" + oilCardBalance +
                ", oilUse='" + oilUse + '\'' +
                ", projectName='" + projectName + '\'' +
                ", beforeRefuelImageFileUrls='" + beforeRefuelImageFileUrls + '\'' +
                '}';
    }
}

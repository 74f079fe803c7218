/*
 * Holds one trip's cost-accounting record as a serializable bean. The record joins the use-car
 * application, the vehicle, the driver, the start and end readings and each fee item. Every field
 * is private and is read only through getters; the class declares no setters and no constructor,
 * so it has only the implicit no-argument one. Readings and fees are primitive doubles, which read
 * 0.0 when never filled, while ids, flags and the compute-source code are wrappers that can be
 * null. No serialVersionUID is declared, so Java derives one from the class structure and any
 * field change alters it.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.util.Date;

public class SysCarFeeDetail implements Serializable {

    /*
    *成本核算表主键
    * */
    private Long id;
    /*用车申请id*/
    private Long ycApplyId;
    /*用车申请单号*/
    private String ycNumber;
    /*用车人*/
    private Long ycUserId;
    /*用车人部门*/
    private Long ycDeptId;
    /*用车日期*/
    private String ycDate;
    /*车辆所属部门*/
    private Long vehicleDeptId;
    /*车辆id*/
    private Long vehicleId;
    /*车辆名称*/
    private String vehicleName;
    /*司机姓名*/
    private String driverName;
    /*司机id*/
    private Long driverUserId;
    /*司机部门id*/
    private Long driverDeptId;
    /*司机联系方式*/
    private String driverPhone;
    /*出车时间*/
    private String outTime;
    /*收车时间*/
    private String takeTime;
    /*出车地点*/
    private String startAddress;
    /*还车地点*/
    private String endAddress;
    /*出车里程*/
    private double startMileage;
    /*还车里程*/
    private double endMileage;
    /*公里数*/
    private double currMileage;
    /*用时*/
    private String currDurationStr;
    /*用时(小时)*/
    private double currDuration;
    /*起步里程*/
    private double mileageStartPrice;
    /*超出里程*/
    private double exceedingMileage;
    /*超出里程费*/
    private double exceedingMileageFee;
    /*里程费*/
    private double mileageFee;
    /*起步时长*/
    private double durationStartPrice;
    /*超出时长*/
    private double exceedingDuration;
    /*超出时长费*/
    private double exceedingDurationFee;
    /*时长费*/
    private double durationFee;
    /*每升油费*/
    private double perOilFee;
    /*加油费*/
    private double oilFee;
    /*过路费*/
    private double roadFee;
    /*停车费*/
    private double parkingFee;
    /*其他费用*/
    private double otherFee;
    /*每日租金*/
    private double dailyRent;
    /*千米油耗*/
    private double fuelPerKilometer;
    /*成本核算车辆类型*/
    private String costAccountingCarType;
    /*删除标志*/
    private Integer delFlag;
    /*公司id*/
    private Long companyId;
    /*用车人*/
    private String ycNickName;
    /*用车部门名称*/
    private String ycDeptName;
    /*出车日期*/
    private Date startDate;
    /*还车日期*/
    private Date endDate;
    /*出车类型（1:无钥匙，2:有钥匙）*/
    private String outDrivingType;
    /*起始站点*/
    private String startSite;
    /*结束站点*/
    private String endSite;
    /*成本核算状态*/
    private String status;
    /*排队费*/
    private double hpFee;
    /*路桥费*/
    private double roadPay;
    /*租金*/
    private double rentFee;
    /*模板名称*/
    private String templateName;
    /*1：里程计算费用，2：时长计算费用，3：日租金计算费用*/
    private Integer costComputeSource;
    /*税费*/
    private double tax;

    public String getTemplateName() {
        return templateName;
    }

    /**
     * rentFee is a field separate from dailyRent, and this getter returns it as stored without
     * working anything out from a daily rate.
     */
    public double getRentFee() {
        return rentFee;
    }

    public Long getId() {
        return id;
    }

    /**
     * Because tax is a primitive double, a record whose tax was never filled returns 0.0, which
     * cannot be told apart from a real zero tax.
     */
    public double getTax() {
        return tax;
    }

    /**
     * Returns carRecordId, which is declared just below this method; Java resolves fields
     * regardless of declaration order. It is a Long, so it is null when no record is linked.
     */
    public Long getCarRecordId() {
        return carRecordId;
    }

    /*关联出车还车记录表id*/
    private Long carRecordId;

    public Long getYcApplyId() {
        return ycApplyId;
    }

    public String getYcNumber() {
        return ycNumber;
    }

    public Long getYcUserId() {
        return ycUserId;
    }

    public Long getYcDeptId() {
        return ycDeptId;
    }

    /**
     * ycDate, outTime and takeTime are held as Strings while startDate and endDate are
     * java.util.Date, so comparing them needs a conversion; none happens here.
     */
    public String getYcDate() {
        return ycDate;
    }

    public Long getVehicleDeptId() {
        return vehicleDeptId;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getDriverName() {
        return driverName;
    }

    public Long getDriverUserId() {
        return driverUserId;
    }

    public Long getDriverDeptId() {
        return driverDeptId;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public double getStartMileage() {
        return startMileage;
    }

    public double getEndMileage() {
        return endMileage;
    }

    /**
     * currMileage is stored on its own, not derived here: with startMileage 100.0 and endMileage
     * 130.5 this returns whatever was stored, not a computed 30.5.
     */
    public double getCurrMileage() {
        return currMileage;
    }

    /**
     * Duration is kept twice, as this text and as currDuration in hours; neither getter derives
     * one from the other, so both must be set together to agree.
     */
    public String getCurrDurationStr() {
        return currDurationStr;
    }

    public double getCurrDuration() {
        return currDuration;
    }

    public double getMileageStartPrice() {
        return mileageStartPrice;
    }

    public double getExceedingMileage() {
        return exceedingMileage;
    }

    public double getExceedingMileageFee() {
        return exceedingMileageFee;
    }

    /**
     * mileageFee is returned as stored; the getter does not add exceedingMileageFee or any start
     * price to it.
     */
    public double getMileageFee() {
        return mileageFee;
    }

    public double getDurationStartPrice() {
        return durationStartPrice;
    }

    public double getExceedingDuration() {
        return exceedingDuration;
    }

    public double getExceedingDurationFee() {
        return exceedingDurationFee;
    }

    /**
     * durationFee is likewise returned as stored, with no sum of exceedingDurationFee or
     * durationStartPrice.
     */
    public double getDurationFee() {
        return durationFee;
    }

    public double getPerOilFee() {
        return perOilFee;
    }

    public double getOilFee() {
        return oilFee;
    }

    public double getRoadFee() {
        return roadFee;
    }

    public double getParkingFee() {
        return parkingFee;
    }

    public double getOtherFee() {
        return otherFee;
    }

    public double getDailyRent() {
        return dailyRent;
    }

    public double getFuelPerKilometer() {
        return fuelPerKilometer;
    }

    public String getCostAccountingCarType() {
        return costAccountingCarType;
    }

    /**
     * delFlag is an Integer, so it may be null; unboxing it into an int or comparing it with ==
     * against an int throws NullPointerException when null.
     */
    public Integer getDelFlag() {
        return delFlag;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public String getYcNickName() {
        return ycNickName;
    }

    public String getYcDeptName() {
        return ycDeptName;
    }

    /**
     * Returns the stored Date reference itself, so changing the returned object's time also
     * changes this record's startDate; getEndDate behaves the same way.
     */
    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getOutDrivingType() {
        return outDrivingType;
    }

    public String getStartSite() {
        return startSite;
    }

    public String getEndSite() {
        return endSite;
    }

    public String getStatus() {
        return status;
    }

    public double getHpFee() {
        return hpFee;
    }

    public double getRoadPay() {
        return roadPay;
    }

    /**
     * An Integer that can be null; switching on it or unboxing it throws NullPointerException in
     * that case, so check for null before choosing a fee rule by its value.
     */
    public Integer getCostComputeSource() {
        return costComputeSource;
    }
}

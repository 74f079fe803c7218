/*
 * Carries the data of one accident report on top of the shared CarManageReport fields. It exposes
 * only getters, so outside code can read these values but never set them through this class.
 */
package com.valtevio.car.car;

import com.valtevio.car.paidanbean.CarManageReport;

public class AccidentReportDTO extends CarManageReport {//事故上报数据传输实体类


    private Long id;//id
    private Long driverId;//司机账号
    /**
     * Because this is a primitive double, it reads 0.0 when no value was filled in, whereas the
     * Long ids read null.
     */
    private double compensateMoney;

    /**
     * The happen and settle times are kept as raw strings. No parsing or format check happens
     * here.
     */
    private String happenTime;

    private String happenAddress;

    private String accidentType;

    private String accidentDescription;

    private String settleCase;

    private String settleTime;
    private String remark;//备注


    public String getRemark() {
        return remark;
    }

    public Long getId() {
        return id;
    }

    public Long getDriverId() {
        return driverId;
    }

    public double getCompensateMoney() {
        return compensateMoney;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public String getHappenAddress() {
        return happenAddress;
    }

    public String getAccidentType() {
        return accidentType;
    }

    public String getAccidentDescription() {
        return accidentDescription;
    }

    public String getSettleCase() {
        return settleCase;
    }

    public String getSettleTime() {
        return settleTime;
    }

    /**
     * Lists only this class's own fields and leaves out remark and everything inherited from
     * CarManageReport.
     */
    @Override
    public String toString() {
        return "AccidentReportDTO{" +
                "id=" + id +
                ", driverId=" + driverId +
                ", compensateMoney=" + compensateMoney +
                ", happenTime='" + happenTime + '\'' +
                ", happenAddress='" + happenAddress + '\'' +
                ", accidentType='" + accidentType + '\'' +
                ", accidentDescription='" + accidentDescription + '\'' +
                ", settleCase='" + settleCase + '\'' +
                ", settleTime='" + settleTime + '\'' +
                '}';
    }
}

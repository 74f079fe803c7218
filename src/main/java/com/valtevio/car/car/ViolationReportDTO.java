/*
 * Carries one traffic-violation record for a driver on top of the CarManageReport fields: fine,
 * deducted points, time, place, behaviour and handling state. All values are read-only here, and
 * the times stay as unparsed strings.
 */
package com.valtevio.car.car;

import com.valtevio.car.paidanbean.CarManageReport;

public class ViolationReportDTO extends CarManageReport {
    /**
     * id and driverId are boxed and may be null, while fineMoney and deductPoints are primitives
     * that read 0 when never set.
     */
    private Long  id;
    private Long  driverId;
    private double fineMoney;
    private long deductPoints;
    private String violationTime;
    private String violationAddress;
    private String violationBehavior;
    private String dealStatus;
    private String dealTime;
    private String remark;

    public String getRemark() {
        return remark;
    }

    public Long getId() {
        return id;
    }

    public Long getDriverId() {
        return driverId;
    }

    public double getFineMoney() {
        return fineMoney;
    }

    public long getDeductPoints() {
        return deductPoints;
    }

    public String getViolationTime() {
        return violationTime;
    }

    public String getViolationAddress() {
        return violationAddress;
    }

    public String getViolationBehavior() {
        return violationBehavior;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public String getDealTime() {
        return dealTime;
    }

    /**
     * An unset string field prints as 'null' inside its quotes; remark and the inherited fields
     * are left out of the text.
     */
    @Override
    public String toString() {
        return "ViolationReportDTO{" +
                "id=" + id +
                ", driverId=" + driverId +
                ", fineMoney=" + fineMoney +
                ", deductPoints=" + deductPoints +
                ", violationTime='" + violationTime + '\'' +
                ", violationAddress='" + violationAddress + '\'' +
                ", violationBehavior='" + violationBehavior + '\'' +
                ", dealStatus='" + dealStatus + '\'' +
                ", dealTime='" + dealTime + '\'' +
                '}';
    }
}

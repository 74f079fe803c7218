/*
 * Holds a vehicle annual inspection record on top of CarManageReport, adding the fee, dates,
 * inspection body, operator and reminder lead days; the class declares getters only.
 */
package com.valtevio.car.car;

import com.valtevio.car.paidanbean.CarManageReport;

import java.math.BigDecimal;

public class SysInspectionReport extends CarManageReport {

    private Long id;//ID
    /**
     * BigDecimal keeps the fee exact, unlike the double costs in the oil and maintenance reports.
     */
    private BigDecimal inspectionFree;//金额
    /**
     * Dates are kept as Strings, so comparing them or counting days to expiry needs parsing first.
     */
    private String inspectionDate;//年检日期
    private String expireDate;//失效时间
    private String inspectionNumber;
    private String inspectionOrganization;//年检机构
    private Long operatorId;//操作人ID
    private String operator;//操作人
    /**
     * Boxed Integer, so it may be null when no lead time is given, and unboxing it then throws.
     */
    private Integer rangeExpireDay;//提醒提前天数
    private String remark;//备注

    public String getInspectionNumber() {
        return inspectionNumber;
    }

    public Long getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public BigDecimal getInspectionFree() {
        return inspectionFree;
    }

    public String getInspectionDate() {
        return inspectionDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getInspectionOrganization() {
        return inspectionOrganization;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public String getOperator() {
        return operator;
    }

    public Integer getRangeExpireDay() {
        return rangeExpireDay;
    }

    /**
     * Prints only the fields declared here, and leaves out inspectionNumber and remark.
     */
    @Override
    public String toString() {
        return "SysInspectionReport{" +
                "id=" + id +
                ", inspectionFree=" + inspectionFree +
                ", inspectionDate='" + inspectionDate + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", inspectionOrganization='" + inspectionOrganization + '\'' +
                ", operatorId=" + operatorId +
                ", operator='" + operator + '\'' +
                ", rangeExpireDay=" + rangeExpireDay +
                '}';
    }
}

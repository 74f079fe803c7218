/*
 * Extends CarManageReport with the details of one insurance report: type, premium and sum insured,
 * company and date strings, part lines and workflow records. Amounts use several types side by
 * side: BigDecimal for premium and sum, double for insuranceCost, and String inside
 * InsuranceReportPart. Only totalCount and the workflow list can be set through this class.
 */
package com.valtevio.car.car;

import com.valtevio.car.paidanbean.CarManageReport;
import com.valtevio.car.paidanbean.WkFlowApply;

import java.math.BigDecimal;
import java.util.List;

/**
 * 保险报案详情
 */
public class InsuranceReportDetail extends CarManageReport {//保险报案数据传输实体类

    private Long detailId;//报案ID
    private String insuranceType;//保险类型
    /**
     * BigDecimal keeps premium and sum exact. Either one is null when absent, since they are
     * objects.
     */
    private BigDecimal premium;//保费
    private BigDecimal insuranceSum;//保额
    private String remark;//备注
    private Long createBy;
    private Long updateBy;
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * Primitive int, so a missing value reads 0.
     */
    private int id;//版本控制ID
    /**
     * Defaults to 0. It is the only count field here with a setter.
     */
    private int totalCount;
    private List<InsuranceReportPart> insuranceReportDetailList;//保险报案配件列表
    private String phone;
    /**
     * Company and the two dates are kept as strings, and expireDate is not compared against
     * insuranceDate anywhere here.
     */
    private String  company;
    private String  expireDate;
    private String  insuranceDate;
    /**
     * A double amount reads 0.0 when absent and, unlike premium, is not exact for decimal values.
     */
    private double    insuranceCost;

    public int getId() {
        return id;
    }

    public List<InsuranceReportPart> getInsuranceReportDetailList() {
        return insuranceReportDetailList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<WkFlowApply> getWkFlowApplyList() {
        return wkFlowApplyList;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setWkFlowApplyList(List<WkFlowApply> wkFlowApplyList) {
        this.wkFlowApplyList = wkFlowApplyList;
    }

    public String getPhone() {
        return phone;
    }

    public String getCompany() {
        return company;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public double getInsuranceCost() {
        return insuranceCost;
    }

    public Long getDetailId() {
        return detailId;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public BigDecimal getPremium() {
        return premium;
    }

    public BigDecimal getInsuranceSum() {
        return insuranceSum;
    }

    public Long getCreateBy() {
        return createBy;
    }

    public Long getUpdateBy() {
        return updateBy;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Leaves out id, totalCount, the workflow list and the contact and date fields. The part list
     * prints through its own toString, and each InsuranceReportPart has no toString of its own, so
     * its elements show as class name and hash.
     */
    @Override
    public String toString() {
        return "InsuranceReportDetail{" +
                "detailId=" + detailId +
                ", insuranceType='" + insuranceType + '\'' +
                ", premium=" + premium +
                ", insuranceSum=" + insuranceSum +
                ", createBy=" + createBy +
                ", updateBy=" + updateBy +
                ", remark='" + remark + '\'' +
                ", insuranceReportDetailList='" + getInsuranceReportDetailList() + '\'' +
                '}';
    }
}

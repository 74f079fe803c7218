/*
 * Holds a vehicle maintenance report. It stores receipt codes, factory, time, cost, mileage,
 * operator, project and reason, photo and voucher references, the cost-item and part lists,
 * workflow nodes, approval people and status codes. Only totalCount and wkFlowApplyList have
 * setters, and reportUserName is a public field; every other member is reached through a getter.
 * toString prints the nested item and part lists through their own toString.
 */
package com.valtevio.car.car;

import com.valtevio.car.paidanbean.WeibaoApproval;
import com.valtevio.car.paidanbean.WkFlowApply;

import java.io.Serializable;
import java.util.List;

/**
 * @Describe 车辆保养报告
 */
public class SysMaintainReport implements Serializable {
    private Long id;//ID
    private String receiptCode;//单据编号
    private Long reportId;//关联车辆报告表ID
    private String factory;//保养厂家
    private String maintainTime;//保养时间
    /**
     * The comma-separated ID and URL strings are not split or matched here, so pairing the n-th ID
     * with the n-th URL is left to whoever builds and reads them.
     */
    private String pictureFileIds;//图片文件ID串（逗号分隔）
    private String pictureFileUrls;//图片文件路径串（逗号分隔）

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Primitive int, so it reads 0 before setTotalCount runs.
     */
    private int totalCount;


    /**
     * Returns the stored list itself; the field is declared further down and has no setter here.
     */
    public List<WeibaoApproval> getDelPeopleList() {
        return delPeopleList;
    }

    private List<WkFlowApply> wkFlowApplyList; // 工作流节点

    public List<WkFlowApply> getWkFlowApplyList() {
        return wkFlowApplyList;
    }

    public void setWkFlowApplyList(List<WkFlowApply> wkFlowApplyList) {
        this.wkFlowApplyList = wkFlowApplyList;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    private String vehicleName;

    public Long getId() {
        return id;
    }

    public Long getReportId() {
        return reportId;
    }

    public String getFactory() {
        return factory;
    }

    public String getMaintainTime() {
        return maintainTime;
    }

    public double getMaintainCost() {
        return maintainCost;
    }

    public double getDashboardMileage() {
        return dashboardMileage;
    }

    public String getAcquireTime() {
        return acquireTime;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public String getOperator() {
        return operator;
    }


    /**
     * Cost and mileage are doubles, so decimal amounts are held approximately.
     */
    private double maintainCost;//保养费用
    private double dashboardMileage;//仪表里程
    private String acquireTime;//取车时间
    private Long operatorId;//操作人ID
    private String operator;//操作人
    private String projectName;//保养项目
    private String reason;//事由
    private Integer version;
    private String wbReceiptCode;//维保申请单编号
    private String voucherFileId;//凭证
    /**
     * Integer here, while MaintainReportPart uses Boolean for its delFlag, so the two are read
     * differently.
     */
    private Integer delFlag;

    /**
     * Both lists have no setter and start null, so check for null before iterating them.
     */
    private List<MaintainReportItem> maintainReportItemList;//费用表集合
    private List<MaintainReportPart> maintainReportPartList;//配件表集合
    private String voucherFileUrl;//'凭证路径'
    public int getVehicleId() {
        return vehicleId;
    }

    public String getPictureFileIds() {
        return pictureFileIds;
    }

    public String getPictureFileUrls() {
        return pictureFileUrls;
    }

    /**
     * Primitive int, unlike the Long id and reportId, so an absent vehicle ID reads as 0.
     */
    private int vehicleId;

    public String getProjectName() {
        return projectName;
    }

    public String getReason() {
        return reason;
    }

    public Integer getVersion() {
        return version;
    }

    public String getWbReceiptCode() {
        return wbReceiptCode;
    }

    public String getVoucherFileId() {
        return voucherFileId;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public List<MaintainReportItem> getMaintainReportItemList() {
        return maintainReportItemList;
    }

    public List<MaintainReportPart> getMaintainReportPartList() {
        return maintainReportPartList;
    }

    public String getVoucherFileUrl() {
        return voucherFileUrl;
    }

    /**
     * Leaves out vehicleId, vehicleName, the picture strings, totalCount, bizType, remark, the
     * status codes, reportUserName, and the workflow and approval lists; nested parts print
     * through MaintainReportPart.toString.
     */
    @Override
    public String toString() {
        return "SysMaintainReport{" +
                "id=" + id +
                ", receiptCode='" + receiptCode + '\'' +
                ", reportId=" + reportId +
                ", factory='" + factory + '\'' +
                ", maintainTime='" + maintainTime + '\'' +
                ", maintainCost=" + maintainCost +
                ", dashboardMileage=" + dashboardMileage +
                ", acquireTime='" + acquireTime + '\'' +
                ", operatorId=" + operatorId +
                ", operator='" + operator + '\'' +
                ", projectName='" + projectName + '\'' +
                ", reason='" + reason + '\'' +
                ", version=" + version +
                ", wbReceiptCode='" + wbReceiptCode + '\'' +
                ", voucherFileId='" + voucherFileId + '\'' +
                ", delFlag=" + delFlag +
                ", maintainReportItemList=" + maintainReportItemList +
                ", maintainReportPartList=" + maintainReportPartList +
                ", voucherFileUrl='" + voucherFileUrl + '\'' +
                '}';
    }

    public int getBizType() {
        return bizType;
    }

    private String remark;

    private int bizType;

    public String getRemark() {
        return remark;
    }

    private List<WeibaoApproval> delPeopleList;

    public int getApproveStatus() {
        return approveStatus;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    /**
     * Both status codes are ints and read 0 when not filled.
     */
    private int approveStatus;

    private int verifyStatus;

    public String getReceiptCode() {
        return receiptCode;

    }

    public String getReportUserName() {
        return reportUserName;
    }

    /**
     * Public and without a setter, so code may assign it directly, while the getter above reads
     * the same field.
     */
    public String reportUserName;
}

package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * One row of the report lists (my reports, reports to approve): the CarManageReport fields the rows show,
 * plus the reporter's user id (createBy). lastApproveUserId is an int here, as the approve list compares it
 * with the signed-in user's id.
 */
public class CarApproveBean implements Serializable {
    private int reportId;//上报id
    private String receiptCode;//编号
    private int bizType;//上报类型
    private String vehicleName;//车牌号
    private double cost;//费用
    private int createBy;//上报人id
    private String createTime;//创建时间
    private int approveStatus;//审批状态
    private int verifyStatus;//核实状态
    private int lastApproveUserId;//最后审批人
    private String reportUserName;//上报人
    private boolean canVerify;//true允许核实

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getLastApproveUserId() {
        return lastApproveUserId;
    }

    public void setLastApproveUserId(int lastApproveUserId) {
        this.lastApproveUserId = lastApproveUserId;
    }

    public String getReportUserName() {
        return reportUserName;
    }

    public void setReportUserName(String reportUserName) {
        this.reportUserName = reportUserName;
    }

    public boolean isCanVerify() {
        return canVerify;
    }

    public void setCanVerify(boolean canVerify) {
        this.canVerify = canVerify;
    }
}

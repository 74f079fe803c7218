/*
 * Serializable data holder for one expense report. It holds the fee itself (vehicle, department,
 * invoice code, category, amount and pictures), its approval and review state, its workflow link
 * and time stamps. The same object also carries page and rows paging values. Apart from toString
 * it has no logic, and each accessor reads or writes one field. dataFrom, canVerify and createTime
 * have getters only, so they must be filled without a setter, for example by Java deserialization,
 * which restores fields directly.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * No field is transient, so Java serialization writes each one. A non-null wkFlowApply must itself
 * be Serializable, or writing the report throws NotSerializableException.
 */
public class CarManageReport implements Serializable {

    private int reportId;//费用管理id
    private int deptId;//承租单位id
    private int vehicleId;//车辆id
    private String receiptCode;//发票代码
    private int bizType;//费用类别
    /**
     * Held as a binary double, so an amount such as 0.1 is stored only approximately.
     */
    private double cost;//费用金额
    private String pictureFileIds;//图片id
    private int approveStatus;//当前层级状态
    private int verifyStatus;//审核状态
    private String verifyUserIds;//审核人
    private int companyId;//公司id
    private int delFlag;//是否删除
    private String deptName;//所属部门
    private String reportUserName;//上报人
    private String vehicleName;//车辆
    private String brandModel;//车型
    private String pictureFileUrls;//图片url
    private int approveStatusType;//0：当前层级 1：全部层级
    /**
     * These paging values sit on the report type itself, so one instance can carry both a record
     * and list-request parameters. Both default to 0.
     */
    private int page;//页
    private int rows;//行
    private long wkFlowApplyId;//工作流id
    private WkFlowApply wkFlowApply;//审批json
    private String wkFlowApplyNodes;//审批节点集合;
    private String createTime;//创建时间
    private int dataFrom;//1:app，2：微信
    private String platformType;//平台类型
    /**
     * A primitive that defaults to false, so isCanVerify returns false for a report whose flag was
     * never filled.
     */
    private boolean canVerify;//true允许审核 false不允许
    private String approverIds;
    private long lastApproveUserId;//审核ID
    private String updateTime;//更新时间

    /**
     * Has no setter. An unfilled value reads 0, which is neither of the two codes named in the
     * field comment.
     */
    public int getDataFrom() {
        return dataFrom;
    }

    public boolean isCanVerify() {
        return canVerify;
    }

    /**
     * Read-only here, unlike updateTime, which also has a setter.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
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

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getPictureFileIds() {
        return pictureFileIds;
    }

    public void setPictureFileIds(String pictureFileIds) {
        this.pictureFileIds = pictureFileIds;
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

    public String getVerifyUserIds() {
        return verifyUserIds;
    }

    public void setVerifyUserIds(String verifyUserIds) {
        this.verifyUserIds = verifyUserIds;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getReportUserName() {
        return reportUserName;
    }

    public void setReportUserName(String reportUserName) {
        this.reportUserName = reportUserName;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getBrandModel() {
        return brandModel;
    }

    public void setBrandModel(String brandModel) {
        this.brandModel = brandModel;
    }

    public String getPictureFileUrls() {
        return pictureFileUrls;
    }

    public void setPictureFileUrls(String pictureFileUrls) {
        this.pictureFileUrls = pictureFileUrls;
    }

    public int getApproveStatusType() {
        return approveStatusType;
    }

    public void setApproveStatusType(int approveStatusType) {
        this.approveStatusType = approveStatusType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public long getWkFlowApplyId() {
        return wkFlowApplyId;
    }

    public void setWkFlowApplyId(long wkFlowApplyId) {
        this.wkFlowApplyId = wkFlowApplyId;
    }

    /**
     * Returns the held object itself, so changes made through it alter this report. Returns null
     * when no workflow object was set.
     */
    public WkFlowApply getWkFlowApply() {
        return wkFlowApply;
    }

    public void setWkFlowApply(WkFlowApply wkFlowApply) {
        this.wkFlowApply = wkFlowApply;
    }

    public String getWkFlowApplyNodes() {
        return wkFlowApplyNodes;
    }

    public void setWkFlowApplyNodes(String wkFlowApplyNodes) {
        this.wkFlowApplyNodes = wkFlowApplyNodes;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getApproverIds() {
        return approverIds;
    }

    public void setApproverIds(String approverIds) {
        this.approverIds = approverIds;
    }

    public long getLastApproveUserId() {
        return lastApproveUserId;
    }

    public void setLastApproveUserId(long lastApproveUserId) {
        this.lastApproveUserId = lastApproveUserId;
    }

    /**
     * Lists every field except dataFrom, createTime and canVerify. String fields appear in single
     * quotes, with null shown as 'null', and wkFlowApply is printed through its own toString or as
     * null.
     */
    @Override
    public String toString() {
        return "CarManageReport{" +
                "reportId=" + reportId +
                ", deptId=" + deptId +
                ", vehicleId=" + vehicleId +
                ", receiptCode='" + receiptCode + '\'' +
                ", bizType=" + bizType +
                ", cost=" + cost +
                ", pictureFileIds='" + pictureFileIds + '\'' +
                ", approveStatus=" + approveStatus +
                ", verifyStatus=" + verifyStatus +
                ", verifyUserIds='" + verifyUserIds + '\'' +
                ", companyId=" + companyId +
                ", delFlag=" + delFlag +
                ", deptName='" + deptName + '\'' +
                ", reportUserName='" + reportUserName + '\'' +
                ", vehicleName='" + vehicleName + '\'' +
                ", brandModel='" + brandModel + '\'' +
                ", pictureFileUrls='" + pictureFileUrls + '\'' +
                ", approveStatusType=" + approveStatusType +
                ", page=" + page +
                ", rows=" + rows +
                ", wkFlowApplyId=" + wkFlowApplyId +
                ", wkFlowApply=" + wkFlowApply +
                ", wkFlowApplyNodes='" + wkFlowApplyNodes + '\'' +
                ", platformType='" + platformType + '\'' +
                ", approverIds='" + approverIds + '\'' +
                ", lastApproveUserId=" + lastApproveUserId +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}

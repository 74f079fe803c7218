/*
 * Serializable record of one repair or maintenance application, carrying the vehicle, the
 * applicant, estimated and actual costs, damage photos and its approval state. Most fields are
 * plain getter and setter pairs. The lists images and remarkLists start as empty ArrayLists, while
 * approvalList and approvalHistoryList start null. Java serialization only succeeds when the
 * values held as YongCheBean, YongCheApproval, WeibaoApproval and CarManageReport are serializable
 * too.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 维保申请（维修/保养申请）：车辆、维修类型、预估/实际费用、车损照片、审批信息。
 */
public class ApplyMaintenance implements Serializable {
    private int id;// 申请id
    private String receiptCode;// 申请编号
    /**
     * This is the server's state of the application. It is distinct from state at the bottom,
     * which belongs to the list tab.
     */
    private int status;// 状态 0审批中 1待上传实际费用 2审批不通过 3凭证已上传 4已撤销 5已作废
    private int userId;// 申请人id
    private String nickName;// 申请人昵称
    private String applicantName;// 申请人
    private String applicantOrgName;// 申请部门
    private int vehicleId;// 车辆id
    private String vehiclecard;// 车牌号
    private String vehiclebrand;// 品牌
    private String vehicletype;// 车辆类型
    private String type;// 维修类型
    private String reason;// 维修事由
    /**
     * BigDecimal keeps money exact. Both cost fields are null until set, so compare or add them
     * only after a null check.
     */
    private BigDecimal costEstimates;// 预估费用
    private BigDecimal actualCosts;// 实际费用
    /**
     * Mileage is a string, so no numeric range is enforced here.
     */
    private String dashboardMileage;// 仪表里程
    private String startDate;// 申请日期
    private String remark;// 备注
    private String voucherUrl;// 凭证地址
    /**
     * Holds the ids as one comma-separated string, while images holds addresses as a list; nothing
     * in this class keeps the two in step.
     */
    private String carDamageImages;// 车损照片文件id，逗号分隔
    private List<String> images = new ArrayList<>();// 车损照片地址
    /**
     * For example, 12,34 names 34 as the current approver.
     */
    private String approver;// 审批人id，逗号分隔，最后一个为当前审批人
    /**
     * These primitive flags read false when absent, so a missing value means the current user
     * cannot approve and the new flow is not taken.
     */
    private boolean approverBool;// 当前用户是否可审批
    private boolean newFlowFlag;// 是否走新审批流程
    /**
     * Starts empty rather than null, so it can be iterated at once; setRemarkLists can still store
     * null.
     */
    private List<YongCheBean> remarkLists = new ArrayList<>();// 备注列表
    private List<YongCheApproval> approvalList;// 审批链
    private List<WeibaoApproval> approvalHistoryList;// 审批记录
    private CarManageReport carManageReport;// 关联的维修/保养上报
    /**
     * This field and state below are list-screen state rather than application data: the checkbox
     * selection and the value of the tab the item sits under.
     */
    private boolean boxIsSelected;// 列表中是否选中
    private int state;// 列表所在标签的状态

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getApplicantOrgName() {
        return applicantOrgName;
    }

    public void setApplicantOrgName(String applicantOrgName) {
        this.applicantOrgName = applicantOrgName;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehiclecard() {
        return vehiclecard;
    }

    public void setVehiclecard(String vehiclecard) {
        this.vehiclecard = vehiclecard;
    }

    public String getVehiclebrand() {
        return vehiclebrand;
    }

    public void setVehiclebrand(String vehiclebrand) {
        this.vehiclebrand = vehiclebrand;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public BigDecimal getCostEstimates() {
        return costEstimates;
    }

    public void setCostEstimates(BigDecimal costEstimates) {
        this.costEstimates = costEstimates;
    }

    public BigDecimal getActualCosts() {
        return actualCosts;
    }

    public void setActualCosts(BigDecimal actualCosts) {
        this.actualCosts = actualCosts;
    }

    public String getDashboardMileage() {
        return dashboardMileage;
    }

    public void setDashboardMileage(String dashboardMileage) {
        this.dashboardMileage = dashboardMileage;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVoucherUrl() {
        return voucherUrl;
    }

    public void setVoucherUrl(String voucherUrl) {
        this.voucherUrl = voucherUrl;
    }

    public String getCarDamageImages() {
        return carDamageImages;
    }

    public void setCarDamageImages(String carDamageImages) {
        this.carDamageImages = carDamageImages;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds to it changes this record.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Replaces the list reference; passing null undoes the empty default set at the field.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public boolean isApproverBool() {
        return approverBool;
    }

    public void setApproverBool(boolean approverBool) {
        this.approverBool = approverBool;
    }

    public boolean isNewFlowFlag() {
        return newFlowFlag;
    }

    public void setNewFlowFlag(boolean newFlowFlag) {
        this.newFlowFlag = newFlowFlag;
    }

    public List<YongCheBean> getRemarkLists() {
        return remarkLists;
    }

    public void setRemarkLists(List<YongCheBean> remarkLists) {
        this.remarkLists = remarkLists;
    }

    /**
     * May return null, unlike getRemarkLists, because this field has no initial value.
     */
    public List<YongCheApproval> getApprovalList() {
        return approvalList;
    }

    public void setApprovalList(List<YongCheApproval> approvalList) {
        this.approvalList = approvalList;
    }

    /**
     * Also null until set. It holds WeibaoApproval entries, while approvalList holds
     * YongCheApproval.
     */
    public List<WeibaoApproval> getApprovalHistoryList() {
        return approvalHistoryList;
    }

    public void setApprovalHistoryList(List<WeibaoApproval> approvalHistoryList) {
        this.approvalHistoryList = approvalHistoryList;
    }

    /**
     * The linked report, which is null when none has been set.
     */
    public CarManageReport getCarManageReport() {
        return carManageReport;
    }

    public void setCarManageReport(CarManageReport carManageReport) {
        this.carManageReport = carManageReport;
    }

    public boolean isBoxIsSelected() {
        return boxIsSelected;
    }

    public void setBoxIsSelected(boolean boxIsSelected) {
        this.boxIsSelected = boxIsSelected;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Prints only a summary: id, code, status, plate, type, estimate and applicant. Other
        // fields, including the approval lists, are left out.
        return "ApplyMaintenance{id=" + id + ", receiptCode='" + receiptCode + "', status=" + status + ", vehiclecard='" + vehiclecard
                + "', type='" + type + "', costEstimates=" + costEstimates + ", applicantName='" + applicantName + "'}";
    }
}

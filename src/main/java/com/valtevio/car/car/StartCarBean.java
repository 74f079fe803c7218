/*
 * Serializable container for a start-of-use vehicle report: a vehicle ID, start address, group
 * name, the SysFieldForm entries that make up its custom form, photo and OCR paths, expense
 * voucher paths and workflow apply entries. Callers fill it through setters; no method here
 * computes or checks anything. When it is Java-serialized, every list element must be serializable
 * too; SysFieldForm is.
 */
package com.valtevio.car.car;

import com.valtevio.car.paidanbean.WkFlowApply;

import java.io.Serializable;
import java.util.List;

/**
 * 开始用车报告
 */

public class StartCarBean implements Serializable {

    private  String   groupName ;
    private  List<SysFieldForm>       sysFieldFormList ;
    private String startAddress;
    /**
     * Primitive int, so a vehicle that was never set reads as 0.
     */
    private int  vehicleId ;
    private String ocrPath ;
    private String path ;



    /**
     * The end-photo OSS paths sit apart from path and ocrPath; nothing in this class copies one
     * into the other.
     */
    private String endORCPhotoOssPath;
    private String endPhotoOssPath;
    /**
     * The voucher paths exist both as two lists and as the single expenseVoucherPath string; this
     * class keeps them independent, so a caller that updates one must update the others itself.
     */
    private List<String> expenseVoucherPathList;
    private List<String> expenseVoucherOssPathList;
    private String expenseVoucherPath;//费用凭证
    private List<WkFlowApply> wkFlowApplyList;

    public String getEndPhotoOssPath() {
        return endPhotoOssPath;
    }

    public void setEndPhotoOssPath(String endPhotoOssPath) {
        this.endPhotoOssPath = endPhotoOssPath;
    }

    public String getEndORCPhotoOssPath() {
        return endORCPhotoOssPath;
    }

    public void setEndORCPhotoOssPath(String endORCPhotoOssPath) {
        this.endORCPhotoOssPath = endORCPhotoOssPath;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * bean.
     */
    public List<String> getExpenseVoucherPathList() {
        return expenseVoucherPathList;
    }

    public void setExpenseVoucherPathList(List<String> expenseVoucherPathList) {
        this.expenseVoucherPathList = expenseVoucherPathList;
    }

    public List<String> getExpenseVoucherOssPathList() {
        return expenseVoucherOssPathList;
    }

    public void setExpenseVoucherOssPathList(List<String> expenseVoucherOssPathList) {
        this.expenseVoucherOssPathList = expenseVoucherOssPathList;
    }

    public String getExpenseVoucherPath() {
        return expenseVoucherPath;
    }

    public void setExpenseVoucherPath(String expenseVoucherPath) {
        this.expenseVoucherPath = expenseVoucherPath;
    }

    public List<WkFlowApply> getWkFlowApplyList() {
        return wkFlowApplyList;
    }

    public void setWkFlowApplyList(List<WkFlowApply> wkFlowApplyList) {
        this.wkFlowApplyList = wkFlowApplyList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getOcrPath() {
        return ocrPath;
    }

    public void setOcrPath(String ocrPath) {
        this.ocrPath = ocrPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<SysFieldForm> getSysFieldFormList() {
        return sysFieldFormList;
    }

    public void setSysFieldFormList(List<SysFieldForm> sysFieldFormList) {
        this.sysFieldFormList = sysFieldFormList;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public String toString() {
        // Prints only the field list, vehicle ID, path and ocrPath; the address, group name, end
        // photos, vouchers and workflow entries are left out of log output.
        return "StartCarBean{" +
                "sysFieldFormList=" + sysFieldFormList +
                ", vehicleId=" + vehicleId +
                ", path='" + path + '\'' +
                ", ocrPath='" + ocrPath + '\'' +
                '}';
    }
}

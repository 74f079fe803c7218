/*
 * Holds one approval record as three plain String fields: approver name, approval time and
 * opinion.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * 一条审批记录：审批人、审批时间和意见。
 */
public class YongCheApprovalTongYi implements Serializable {
    private String approveName;
    /**
     * The time is kept as text, so this class neither parses records nor orders them by time.
     */
    private String approveTime;
    private String reason;

    public String getApproveName() {
        return approveName;
    }

    public void setApproveName(String approveName) {
        this.approveName = approveName;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

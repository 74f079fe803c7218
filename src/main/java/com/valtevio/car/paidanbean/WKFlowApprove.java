/*
 * Holds one approval-history entry of a flow node, storing the approver id, nickname, time and
 * opinion as plain fields.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * 节点的一条审批记录：审批人、时间、意见。
 */
public class WKFlowApprove implements Serializable {
    /**
     * MaintainDetailActivity fills these objects with Gson from each wkFlowApproveHisList entry,
     * and Gson matches JSON keys to these field names, so a renamed field stays at its default.
     */
    private int approveUserId;
    private String approveNickName;
    private String approveTime;
    private String reason;

    public int getApproveUserId() {
        return approveUserId;
    }

    public void setApproveUserId(int approveUserId) {
        this.approveUserId = approveUserId;
    }

    public String getApproveNickName() {
        return approveNickName;
    }

    public void setApproveNickName(String approveNickName) {
        this.approveNickName = approveNickName;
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

/*
 * Holds one node of an approval flow as MaintainDetailActivity.getApprover builds it. It keeps
 * scalar flags copied from the node's JSON, the candidate approvers and the node's approval
 * history, all exposed through plain getters and setters.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.util.List;

/**
 * 审批流程的一个节点：节点名、类型、候选审批人与选中的审批人。
 */
public class WkFlowApply implements Serializable {
    /**
     * getApprover fills approvalList with one Approval per userList entry, each carrying that
     * entry's nickName and userId.
     */
    private List<Approval> approvalList;
    private List<Approval> approvals;
    private int ccFlag;
    /**
     * getApprover reads this with a default of 0. A node whose nodeType is not 4 and whose flag is
     * 1 counts every listed user toward the report's total; any other node counts 1.
     */
    private int countersignFlag;
    private String nodeName;
    private int nodeType;
    /**
     * Stays 0 when the node's status is absent or null, because getApprover sets it only when a
     * value is present.
     */
    private int status;
    private String userIds;
    /**
     * Left null when the node has no wkFlowApproveHisList.
     */
    private List<WKFlowApprove> wkFlowApproveList;

    public List<Approval> getApprovalList() {
        return approvalList;
    }

    public void setApprovalList(List<Approval> approvalList) {
        this.approvalList = approvalList;
    }

    public List<Approval> getApprovals() {
        return approvals;
    }

    public void setApprovals(List<Approval> approvals) {
        this.approvals = approvals;
    }

    public int getCcFlag() {
        return ccFlag;
    }

    public void setCcFlag(int ccFlag) {
        this.ccFlag = ccFlag;
    }

    public int getCountersignFlag() {
        return countersignFlag;
    }

    public void setCountersignFlag(int countersignFlag) {
        this.countersignFlag = countersignFlag;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public List<WKFlowApprove> getWkFlowApproveList() {
        return wkFlowApproveList;
    }

    public void setWkFlowApproveList(List<WKFlowApprove> wkFlowApproveList) {
        this.wkFlowApproveList = wkFlowApproveList;
    }

}

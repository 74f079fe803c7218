/*
 * Tracks one use-car application's order through approval, acceptance and vehicle confirmation as
 * int status codes; of these, only acceptStatus has a setter.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

public class SysUseCarOrder implements Serializable {
    private Long id;
    /*申请id*/
    private Long applyId;
    /*公司id*/
    private Long companyId;
    /*申请状态 0未审核 1已通过 2否决*/
    private int status;
    /*接单状态 0未接单 1已接单*/
    private int acceptStatus;
    /*确车状态 0未确车 1未完成确车 2已完成确车*/
    private int confirmStatus;
    /*删除标记（0未删除，1已删除）*/
    private int delFlag;
    /*订单身份 0 审批中 1 接单中 2确车中 3确车完成*/
    private int userType;

    public Long getId() {
        return id;
    }

    public Long getApplyId() {
        return applyId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    /**
     * These status codes are primitive ints that default to 0. A freshly built order therefore
     * reads as unreviewed, not accepted, unconfirmed and not deleted, under the codes listed on
     * the fields.
     */
    public int getStatus() {
        return status;
    }

    public int getAcceptStatus() {
        return acceptStatus;
    }
    public void setAcceptStatus(int acceptStatus) {
        this.acceptStatus = acceptStatus;
    }
    public int getConfirmStatus() {
        return confirmStatus;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public int getUserType() {
        return userType;
    }
}

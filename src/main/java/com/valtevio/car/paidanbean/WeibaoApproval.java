/*
 * Holds one maintenance approval record as four plain fields with getters and setters and has no
 * logic of its own.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * 维保审批记录：审批人、意见、结果、时间。
 */
public class WeibaoApproval implements Serializable {
    private String approverName;
    private String comment;
    /**
     * flag is an int result code that reads 0 until set; this class interprets none of its values,
     * and time is kept as text.
     */
    private int flag;
    private String time;

    public String getApproverName() {
        return approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}

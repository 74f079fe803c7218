/*
 * Holds one remark on an application as a nickname and the remark text, and adds a toString for
 * logging.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * 申请单上的一条备注：填写人昵称和备注内容。
 */
public class YongCheBean implements Serializable {
    private String nickName;
    private String remark;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Both values print in single quotes, and a null value shows as 'null'.
        return "YongCheBean{nickName='" + nickName + "', remark='" + remark + "'}";
    }
}

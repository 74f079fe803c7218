/*
 * Holds one approver in an approval chain as a nickname and a colour string, with plain getters
 * and setters.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * 审批链上的一个审批人：昵称和显示颜色（"red" 表示当前审批人）。
 */
public class YongCheApproval implements Serializable {
    private String nickName;
    /**
     * Any string is accepted, and nothing here checks it.
     */
    private String color;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

}

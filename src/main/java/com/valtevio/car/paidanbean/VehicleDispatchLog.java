/*
 * Holds one entry of the dispatch operation history in four private fields with plain getters and
 * setters; toString prints all four and quotes the three text values.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * 派单操作历史的一条记录：操作人昵称、操作内容、操作时间和账号类型（1 普通用户，其他为管理员）。
 */
public class VehicleDispatchLog implements Serializable {
    private String nickName;
    private String content;
    private String createtime;
    /**
     * Reads 0 until it is set, which under the class rule counts with the non-1 account types.
     */
    private int accounttype;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(int accounttype) {
        this.accounttype = accounttype;
    }

    @Override
    public String toString() {
        // A null text field prints as 'null' inside the quotes.
        return "VehicleDispatchLog{nickName='" + nickName + "', content='" + content + "', createtime='" + createtime
                + "', accounttype=" + accounttype + '}';
    }
}

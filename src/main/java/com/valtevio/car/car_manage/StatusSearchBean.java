/*
 * Serializable snapshot of one drill-down step, kept so the previous level can be queried again.
 * It holds the clicked column key and value, that row's fields as name-value pairs, a query flag,
 * the ORGID and signNum values. There is no logic beyond getters and setters.
 */
package com.valtevio.car.car_manage;

import java.io.Serializable;
import java.util.ArrayList;
import org.apache.http.message.BasicNameValuePair;

/**
 * 车辆运行状况的一级查询条件（返回上一级时重新查询用）：点击的列名与值、该行数据、查询标志、部门编号和下级数量。
 */
public class StatusSearchBean implements Serializable {
    private String key;
    private String value;
    /**
     * The row is kept as Apache HTTP BasicNameValuePair entries. The list is stored as given, not
     * copied, so later changes to it by the caller show up here.
     */
    private ArrayList<BasicNameValuePair> keys;
    /**
     * The flag is an int that defaults to 0 when never set.
     */
    private int flag;
    private String ORGID;
    private String signNum;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<BasicNameValuePair> getKeys() {
        return keys;
    }

    public void setKeys(ArrayList<BasicNameValuePair> keys) {
        this.keys = keys;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getORGID() {
        return ORGID;
    }

    public void setORGID(String ORGID) {
        this.ORGID = ORGID;
    }

    public String getSignNum() {
        return signNum;
    }

    public void setSignNum(String signNum) {
        this.signNum = signNum;
    }

}

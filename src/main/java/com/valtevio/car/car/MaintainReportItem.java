/*
 * Describes one item of a maintenance or repair report: ids, name and cost, quantity, money
 * values, audit fields and a delete flag. All values are read-only through getters. The money
 * values are strings, while ids and quantity are boxed numbers that can be null.
 */
package com.valtevio.car.car;

import java.io.Serializable;
import java.util.Date;

/**
 * 维修保养配件
 */
public class MaintainReportItem implements Serializable {

    private Long itemId;//配件id
    private Long reportId;// 报案id
    private String itemName;// 名称
    private String itemCost;// 单价
    /**
     * version and delFlag are wrapper types, so they can be null. Unboxing them into int or
     * boolean then throws.
     */
    private Integer version;// 版本控制ID
    private Boolean delFlag;// 是否删除
    private Long createBy;
    /**
     * The create and update times are Date objects, unlike the string dates in the other report
     * classes.
     */
    private Date createTime;
    private Long updateBy;
    private Date updateTime;
    private String remark;// 备注
    /**
     * number is a Long, so it can be null, which is separate from 0.
     */
    private Long number;
    /**
     * The money fields are strings, and none is derived from itemCost or number here.
     */
    private String payMoney;
    private String discountRate;
    private String discountMoney;
    private String totalMoney;

    public Long getItemId() {
        return itemId;
    }

    public Long getReportId() {
        return reportId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemCost() {
        return itemCost;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Returns a Boolean that may be null. Read it with a null check before using it as a boolean.
     */
    public Boolean getDelFlag() {
        return delFlag;
    }

    public Long getCreateBy() {
        return createBy;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Long getUpdateBy() {
        return updateBy;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public Long getNumber() {
        return number;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    /**
     * Prints every field. Only itemName and remark are quoted.
     */
    @Override
    public String toString() {
        return "MaintainReportItem{" +
                "itemId=" + itemId +
                ", reportId=" + reportId +
                ", itemName='" + itemName + '\'' +
                ", itemCost=" + itemCost +
                ", version=" + version +
                ", delFlag=" + delFlag +
                ", createBy=" + createBy +
                ", createTime=" + createTime +
                ", updateBy=" + updateBy +
                ", updateTime=" + updateTime +
                ", remark='" + remark + '\'' +
                ", number=" + number +
                ", payMoney=" + payMoney +
                ", discountRate=" + discountRate +
                ", discountMoney=" + discountMoney +
                ", totalMoney=" + totalMoney +
                '}';
    }
}

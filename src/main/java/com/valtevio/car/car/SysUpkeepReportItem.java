/*
 * Describes one line of a maintenance report: a named item with a quantity, a unit cost, and
 * total, discount and payable amounts as BigDecimal values. The class only has getters and does no
 * arithmetic, so the amounts are not checked against each other.
 */
package com.valtevio.car.car;

import java.math.BigDecimal;
import java.util.Date;

public class SysUpkeepReportItem {
    private Long itemId;
    private Long reportId;
    private String itemName;
    private Long number;
    private BigDecimal itemCost;
    private BigDecimal totalMoney;
    private BigDecimal discountRate;
    private BigDecimal discountMoney;
    private BigDecimal payMoney;
    /**
     * Boxed Boolean, so it may be null; unboxing that into a boolean throws NullPointerException.
     */
    private Boolean delFlag;
    private Long createBy;
    private Date createTime;

    public Long getItemId() {
        return itemId;
    }

    public Long getReportId() {
        return reportId;
    }

    public String getItemName() {
        return itemName;
    }

    public Long getNumber() {
        return number;
    }

    public BigDecimal getItemCost() {
        return itemCost;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public BigDecimal getDiscountRate() {
        return discountRate;
    }

    public BigDecimal getDiscountMoney() {
        return discountMoney;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public Boolean getDelFlag() {
        return delFlag;
    }

    public Long getCreateBy() {
        return createBy;
    }

    public Date getCreateTime() {
        return createTime;
    }
}

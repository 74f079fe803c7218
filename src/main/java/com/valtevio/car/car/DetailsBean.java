/*
 * Holds one part line of a cost breakdown: part name and number, unit cost, subtotal, discount
 * rate and amount, and amount to pay. Every value is a String with a plain getter and setter. No
 * value is computed or checked, so subtotal, discount and pay amounts stay consistent only if the
 * caller sets them that way.
 */
package com.valtevio.car.car;

import java.io.Serializable;

public class DetailsBean implements Serializable {

    //配件名称
    private String partsName;
    //配件编号
    private String partsNumber;
    //配件单价
    private String partsCost;
    //金额小计
    private String totalMoney;
    //折扣率
    private String discountRate;
    //折扣金额
    private String discountMoney;
    //应支付金额
    private String payMoney;

    /**
     * Returns the name exactly as set, or null if it was never set.
     */
    public String getPartsName() {
        return partsName;
    }

    public void setPartsName(String partsName) {
        this.partsName = partsName;
    }

    public String getPartsNumber() {
        return partsNumber;
    }

    public void setPartsNumber(String partsNumber) {
        this.partsNumber = partsNumber;
    }

    public String getPartsCost() {
        return partsCost;
    }

    public void setPartsCost(String partsCost) {
        this.partsCost = partsCost;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    /**
     * The subtotal is not derived from unit cost. It holds whatever string was stored.
     */
    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    /**
     * The rate is an unchecked string, so both a fraction and a percent form would be accepted as
     * is.
     */
    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    /**
     * The pay amount is also set independently, not computed from subtotal minus discount.
     */
    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * Only partsName is wrapped in quotes. The other string fields print bare, so null and the
     * text "null" look the same.
     */
    @Override
    public String toString() {
        return "DetailsBean{" +
                "partsName='" + partsName + '\'' +
                ", partsNumber=" + partsNumber +
                ", partsCost=" + partsCost +
                ", totalMoney=" + totalMoney +
                ", discountRate=" + discountRate +
                ", discountMoney=" + discountMoney +
                ", payMoney=" + payMoney +
                '}';
    }
}

/*
 * Holds five string values: three URLs, an address and a mileage. Each is read and written through
 * a plain getter and setter with no validation or conversion, so every value is null until its
 * setter is called.
 */
package com.valtevio.car.bean;

public class OssBean {
    private String expenseVoucherUrl;
    private String ocrUrl;
    private String affixurl;

    public String getExpenseVoucherUrl() {
        return expenseVoucherUrl;
    }

    public void setExpenseVoucherUrl(String expenseVoucherUrl) {
        this.expenseVoucherUrl = expenseVoucherUrl;
    }

    public String getOcrUrl() {
        return ocrUrl;
    }

    public void setOcrUrl(String ocrUrl) {
        this.ocrUrl = ocrUrl;
    }

    public String getAffixurl() {
        return affixurl;
    }

    public void setAffixurl(String affixurl) {
        this.affixurl = affixurl;
    }

    /**
     * Declared after the URL accessors but handled the same way; mileage is kept as text, not
     * parsed into a number.
     */
    private String soAddr;//运维信息
    private String smileage;

    public String getSoAddr() {
        return soAddr;
    }

    public void setSoAddr(String soAddr) {
        this.soAddr = soAddr;
    }

    public String getSmileage() {
        return smileage;
    }

    public void setSmileage(String smileage) {
        this.smileage = smileage;
    }
}

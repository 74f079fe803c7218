/*
 * Serializable form data for a cash fuel request. One screen fills it in and passes it in an
 * Intent to the approval screen, which submits it. The fields are plain get/set pairs with no
 * validation. The two prices are boxed Double, so an unset amount reads as null rather than 0, and
 * callers must check for null before unboxing.
 */
package com.valtevio.car.car;

import java.io.Serializable;

/**
 * 现金加油申请信息：CashAddOil 填写后随 Intent 交给 CarApprovalAndCopyActivity 提交。
 */
public class AddOilBean implements Serializable {
    private String carnum;     // 车辆别名
    private String oiltype;    // 加油型号：汽油、柴油
    private String oilnum;     // 加油标号：0号、92号…
    private Double totalprice; // 加油金额
    private Double unitprice;  // 加油单价
    private String address;    // 加油地址
    private String filename;   // 照片文件名
    /**
     * The photo is held as a string inside the bean, so it travels in the Intent with the rest of
     * the form.
     */
    private String photo;      // 照片数据字符串
    private String remark;     // 备注

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public String getOiltype() {
        return oiltype;
    }

    public void setOiltype(String oiltype) {
        this.oiltype = oiltype;
    }

    public String getOilnum() {
        return oilnum;
    }

    public void setOilnum(String oilnum) {
        this.oilnum = oilnum;
    }

    public Double getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(Double totalprice) {
        this.totalprice = totalprice;
    }

    public Double getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(Double unitprice) {
        this.unitprice = unitprice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

/*
 * Holds extended vehicle details behind getters only: with no setters or constructor arguments,
 * values arrive through deserialization or reflection and otherwise stay null, or 0 for
 * obdCategory.
 */
package com.valtevio.car.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 车辆扩展信息实体类
 */
public class VehicleExtInfoVO implements Serializable {

    /**
     * OBD类别
     */
    private int obdCategory;

    /**
     * 设备编号
     */
    private String deviceCode;
    /**
     * 司机
     */
    private String driverName;
    /**
     * 手机号
     */
    private String phoneNumber;
    /**
     * 部门
     */
    private String deptName;
    /**
     * 车辆品牌
     */
    private String brand;

    /**
     * 当日里程
     */
    private BigDecimal todayMileage;

    public int getObdCategory() {
        return obdCategory;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * BigDecimal keeps the mileage exact; it is null when no value was supplied, so callers must
     * check before arithmetic.
     */
    public BigDecimal getTodayMileage() {
        return todayMileage;
    }
}

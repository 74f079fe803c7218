/*
 * Pairs one driver (user id, name, phone) with one vehicle (id, plate) as a plain value object.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * 用车申请指定的一组司机和车辆（申请详情 driverList 的一项）。
 */
public class CarDriverBean implements Serializable {
    /**
     * Both ids are int, so a missing driver or vehicle id shows up as 0 rather than null.
     */
    private int userId; //司机用户id
    private String driverName;
    private String phone;
    private int vehicleId;
    private String vehicleName; //车牌号

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    @Override
    public String toString() {
        // Prints the phone number too, so logging this object writes it out.
        return "CarDriverBean{userId=" + userId + ", driverName=" + driverName + ", phone=" + phone + ", vehicleId=" + vehicleId + ", vehicleName=" + vehicleName + "}";
    }
}

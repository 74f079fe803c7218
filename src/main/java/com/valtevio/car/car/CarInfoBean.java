/*
 * Serializable vehicle bound to the current user, as returned in the data of the bind info
 * endpoint: a numeric id, a name and an alias, with plain accessors.
 */
package com.valtevio.car.car;

import java.io.Serializable;

/**
 * 当前用户绑定的车辆（api/user/getBindVehicleInfo 的 data）。
 */
public class CarInfoBean implements Serializable {
    /**
     * As a primitive int, the id reads 0 when it was never set.
     */
    private int vehicleId;
    private String vehicleName;
    private String vehicleAka;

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

    public String getVehicleAka() {
        return vehicleAka;
    }

    public void setVehicleAka(String vehicleAka) {
        this.vehicleAka = vehicleAka;
    }
}

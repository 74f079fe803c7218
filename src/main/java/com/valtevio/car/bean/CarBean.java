/*
 * Serializable record of a vehicle found by alias, holding its plate, its alias and a selection
 * flag that selection lists toggle; toString prints all three fields.
 */
package com.valtevio.car.bean;

import java.io.Serializable;

/**
 * 按车辆别名查到的车辆：车牌、别名，以及在选择列表里是否选中
 */
public class CarBean implements Serializable {

    private String vehicleCard;
    private String vehicleAlias;
    /**
     * Defaults to false, so new instances start unselected.
     */
    private boolean select;

    public String getVehicleCard() {
        return vehicleCard;
    }

    public void setVehicleAlias(String vehicleAlias) {
        this.vehicleAlias = vehicleAlias;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "CarBean{" + "vehicleCard=" + vehicleCard + ", vehicleAlias=" + vehicleAlias + ", select=" + select + "}";
    }
}

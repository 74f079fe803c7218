/*
 * Carries pending-item counts for dispatch, vehicle management, trips, vehicle requests and
 * repairs. It has public fields and getters but no setters, so values are assigned to the fields
 * directly.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * @Title: TodoListCountVO.java
 * @Description: 待办事见的个数
 **/
public class TodoListCountVO implements Serializable {
    // 待派单
    public int toDispatchOrderCount;

    // 车辆管理待审批
    public int carManageNotApproved;

    // 行程
    public Integer tripNotDrivingCar;

    // 车辆申请
    public Integer vehicleNotApproved;

    // 报修
    public Integer maintenanceNotApproved;

    public int getToDispatchOrderCount() {
        return toDispatchOrderCount;
    }

    public int getCarManageNotApproved() {
        return carManageNotApproved;
    }

    /**
     * Integer rather than int, so an unset count is null and unboxing it into an int throws
     * NullPointerException; the two int counts default to 0.
     */
    public Integer getTripNotDrivingCar() {
        return tripNotDrivingCar;
    }

    public Integer getVehicleNotApproved() {
        return vehicleNotApproved;
    }

    public Integer getMaintenanceNotApproved() {
        return maintenanceNotApproved;
    }
}

/*
 * Describes one vehicle with plate, brand, department, oil card and a nested status object; all
 * members are plain fields with accessors. The nested StatusInfoVoBean is also the type Approval
 * uses for its status. Its usage list reuses PaiDanBean.UseDetails, so changes to that class reach
 * here too.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.util.List;

/**
 * 派车可选的车辆：车牌、品牌、部门、油卡与占用情况。
 */
public class CarBean implements Serializable {
    private String brand;
    private int deptId;
    private String name;
    private int oilCardId;
    private String oilNumber;
    /**
     * Null until set, so status lookups must check it before reading getStatus or the usage list.
     */
    private StatusInfoVoBean statusInfoVo;
    private String vehicleCard;
    /**
     * Kept separate from vehicleCard; toString prints only vehicleCard, not this field.
     */
    private String vehicleCardtTwo;
    private int vehicleId;
    private String vehicleType;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(int oilCardId) {
        this.oilCardId = oilCardId;
    }

    public String getOilNumber() {
        return oilNumber;
    }

    public void setOilNumber(String oilNumber) {
        this.oilNumber = oilNumber;
    }

    public StatusInfoVoBean getStatusInfoVo() {
        return statusInfoVo;
    }

    public void setStatusInfoVo(StatusInfoVoBean statusInfoVo) {
        this.statusInfoVo = statusInfoVo;
    }

    public String getVehicleCard() {
        return vehicleCard;
    }

    public void setVehicleCard(String vehicleCard) {
        this.vehicleCard = vehicleCard;
    }

    public String getVehicleCardtTwo() {
        return vehicleCardtTwo;
    }

    public void setVehicleCardtTwo(String vehicleCardtTwo) {
        this.vehicleCardtTwo = vehicleCardtTwo;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }


    @Override
    public String toString() {
        return "CarBean{" + "vehicleId=" + vehicleId + ", vehicleCard=" + vehicleCard + ", brand=" + brand + ", deptId=" + deptId + "}";
    }

    /**
     * Has the same two fields as PaiDanBean.StatusInfoVoBean but is a different class, so one
     * can't be assigned to the other. Moving data between them means copying status and the list.
     */
    public static class StatusInfoVoBean implements Serializable {
        private int status;
        /**
         * Each entry carries start and end sites and times as strings.
         */
        private List<PaiDanBean.UseDetails> useDetailsList;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<PaiDanBean.UseDetails> getUseDetailsList() {
            return useDetailsList;
        }

        public void setUseDetailsList(List<PaiDanBean.UseDetails> useDetailsList) {
            this.useDetailsList = useDetailsList;
        }

    }
}

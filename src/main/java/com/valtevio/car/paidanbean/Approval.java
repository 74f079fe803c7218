/*
 * Holds one node's data as plain fields with getters and setters and no logic, so whatever fills
 * it decides which fields mean anything for a given node. The same shape carries person fields
 * (id, name, roleName), department fields (deptId, deptNo, deptLev, parentId) and vehicle fields
 * (vehicleId, brand, oilCardId, vehicleType). A node can also hold its own list of CarBean
 * entries. Its status object is typed as CarBean.StatusInfoVoBean, so it shares that structure
 * with CarBean rather than with PaiDanBean.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.util.List;

/**
 * 审批人/车辆树节点：审批流程里选中的人（id、name），也用作车辆选择的部门与车辆项。
 */
public class Approval implements Serializable {
    private String alias;
    private String brand;
    /**
     * Stays null until set, so code walking a node's vehicles has to test for null as well as for
     * an empty list.
     */
    private List<CarBean> carBeanList;
    /**
     * checked and open are kept as text rather than booleans, so any test on them is a string
     * comparison and must handle null.
     */
    private String checked;
    /**
     * The numeric ids are int, so one never filled in reads as 0 and can't be told apart from a
     * real 0. id and parentId are strings and read as null instead.
     */
    private int deptId;
    private String deptLev;
    private String deptNo;
    private String id;
    private String name;
    private int oilCardId;
    private String oilNumber;
    private String open;
    private String parentId;
    private String roleName;
    private boolean search;
    /**
     * Its useDetailsList elements are PaiDanBean.UseDetails, so this type depends on both CarBean
     * and PaiDanBean.
     */
    private CarBean.StatusInfoVoBean statusInfoVo;
    private String superName;
    private String title;
    private int vehicleId;
    private String vehicleType;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public List<CarBean> getCarBeanList() {
        return carBeanList;
    }

    public void setCarBeanList(List<CarBean> carBeanList) {
        this.carBeanList = carBeanList;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptLev() {
        return deptLev;
    }

    public void setDeptLev(String deptLev) {
        this.deptLev = deptLev;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public CarBean.StatusInfoVoBean getStatusInfoVo() {
        return statusInfoVo;
    }

    public void setStatusInfoVo(CarBean.StatusInfoVoBean statusInfoVo) {
        this.statusInfoVo = statusInfoVo;
    }

    public String getSuperName() {
        return superName;
    }

    public void setSuperName(String superName) {
        this.superName = superName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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


    /**
     * Ordinary state like the fields above; it defaults to false.
     */
    private boolean clickExpand;

    public boolean isClickExpand() {
        return clickExpand;
    }

    /**
     * Returns the same field as isClickExpand, so both names read one value.
     */
    public boolean getClickExpand() {
        return clickExpand;
    }

    public void setClickExpand(boolean clickExpand) {
        this.clickExpand = clickExpand;
    }

    @Override
    public String toString() {
        // Prints only five fields; the lists, status object and dept/vehicle details are left out,
        // so two different nodes can print alike.
        return "Approval{" + "id=" + id + ", name=" + name + ", deptId=" + deptId + ", vehicleId=" + vehicleId + ", title=" + title + "}";
    }
}

/*
 * Serializable department holding its id, its name, its parent's id and name, and a selection
 * flag. DeptSelectAdapter shows it as parent>name and flips select on click. The ids are strings,
 * so matching compares text.
 */
package com.valtevio.car.car_manage;

import java.io.Serializable;

/**
 * 部门（旧版定位的部门选择）：部门编号、名称，上级部门编号、名称和选中标记。
 */
public class DeptBean implements Serializable {
    private String deptId;
    private String deptName;
    private String pId;
    private String pName;
    private boolean select;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}

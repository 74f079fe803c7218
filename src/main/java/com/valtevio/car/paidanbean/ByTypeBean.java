/*
 * Holds one selectable entry: an int type, two names and a checked state, with no logic tying them
 * together.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * 保养类型选择弹窗的条目：type 0 为父级（fatherName），type 1 为子级（name），boxIsSelected 为勾选状态。
 */
public class ByTypeBean implements Serializable {
    /**
     * Nothing checks the range of this value; it is 0 when never set.
     */
    private int type;
    private String fatherName;
    private String name;
    /**
     * Starts false; only setBoxIsSelected changes it.
     */
    private boolean boxIsSelected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBoxIsSelected() {
        return boxIsSelected;
    }

    public void setBoxIsSelected(boolean boxIsSelected) {
        this.boxIsSelected = boxIsSelected;
    }
}

/*
 * Serializable filter label with a checked flag. The flag starts false and changes only through
 * setCheck.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * 筛选标签（设备数量/在线/离线，视频回放/ADAS报警/DSM报警）：名称和是否选中。
 */
public class VideBean implements Serializable {
    private String name;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

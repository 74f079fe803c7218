/*
 * Serializable cell of a home or report menu, holding an icon resource, a title, a key, a badge
 * count, a new flag and a row type. number starts at 0, and setNumber turns null into 0, so a
 * count set through the setter can be unboxed without a null check.
 */
package com.valtevio.car.bean;

import java.io.Serializable;

/**
 * 首页/报表菜单的一格：图标、标题、key、角标数量；type 1 为分组标题行
 */
public class MainInfoBean implements Serializable {

    private int icon;
    private String titles;
    private String key;
    private Integer number = 0;
    private boolean isNew;
    private int type;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        // A null count is stored as 0. For example, setNumber(null) makes getNumber() return 0.
        this.number = number == null ? 0 : number;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

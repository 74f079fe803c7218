/*
 * Serializable menu entry with a mutable key and name. toString prints both quoted; key k and name
 * n print as SysAppMenu{key='k', name='n'}.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * 首页/报表菜单项：key 决定打开哪个页面，name 是显示的标题
 */
public class SysAppMenu implements Serializable {

    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SysAppMenu{key='" + key + "', name='" + name + "'}";
    }
}

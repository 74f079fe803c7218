/*
 * Event object that carries one notification text in its public name field.
 */
package com.valtevio.car.bean;

public class MyMessageEvent {
    /**
     * 通知信息
     */
    public String name = "";

    public MyMessageEvent(String message) {
        name = message;
    }

}

package com.valtevio.car.message.event;

/**
 * 消息列表刷新通知
 */
public class RefreshList {

}

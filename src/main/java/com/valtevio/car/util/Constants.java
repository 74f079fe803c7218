package com.valtevio.car.util;

import com.valtevio.car.BuildConfig;

/**
 * 服务器地址与接口路径。地址可用系统属性 server.url 指定，否则用 BuildConfig.URL_SERVER2。
 */
public class Constants {

    public static String URL_SERVER2 = System.getProperty("server.url", BuildConfig.URL_SERVER2);

    /** 消息推送 WebSocket 地址（后接 {userId}_1/1/connect），可用系统属性 ws.url 指定 */
    public static String URL_WEB_SOCKET = System.getProperty("ws.url", "wss://ws-server.example:8090/websocket/acsp/");

    /** 加油记录查询 */
    public static String URL_OILL_QUERY2 = "api/Refueling/list";
    /** 旧版加油记录详情，后接记录 id */
    public static String GET_OIL_DETAILS = "api/Refueling/";
    /** 工作记录：查询、新增、修改 */
    public static String URL_GET_CAR_WORK_INFO2 = "system/workRecord/list";
    public static String URL_UPLOAD_CAR_WORK_INFO2 = "system/workRecord/add";
    public static String URL_UPDATE_CAR_WORK_INFO2 = "system/workRecord/edit";

    /** 网络时间：读此地址响应的 Date 头（设置了 server.url 时用本服务器） */
    public static String URL_NET_TIME = System.getProperty("server.url", "http://www.baidu.com");

    /** 请求超时时 NetRequest 返回的内容 */
    public static String NET_ERROR_TIME_OUT = "NET_ERROR_TIME_OUT";
}

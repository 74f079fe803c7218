/*
 * String constants used as event keys to signal refreshes of car and check data.
 */
package com.valtevio.car.util;

/**
 * 事件传递
 */
public class EvenMessageUtils {
    public static String upDataCarList = "upDataCarList";       // 更新车辆信息
    public static String upDataCheckList = "upDataCheckList";   // 检查完车辆 更新检查信息
}

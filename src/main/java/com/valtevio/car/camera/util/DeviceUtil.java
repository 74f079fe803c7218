/*
 * Builds a device label from android.os.Build: the manufacturer, a space, then the model.
 */
package com.valtevio.car.camera.util;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtil {

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}

/*
 * Tagged logging: info lines print only when DWApplication.DEBUG is set, while errors always
 * print.
 */
package com.valtevio.car.face;

import android.util.Log;

import com.valtevio.car.DWApplication;

/**
 * 带 tag 的日志
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        if (DWApplication.DEBUG) {
            // String.valueOf turns a null message into the text null.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}

/*
 * Both log methods join their arguments into one message with text. They tag it with tag, which
 * walks the stack to find the calling class and line.
 */
package com.valtevio.car.util;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志工具：i 与 e 分别写 Log.i / Log.e，标签为调用处的类名与行号。
 */
public class LogDog {

    private static final String TAG = "LogDog";

    public static void i(Object... msg) {
        Log.i(tag(), text(msg));
    }

    public static void e(Object... msg) {
        Log.e(tag(), text(msg));
    }

    private static String text(Object[] msg) {
        if (msg == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            // Throwables become full stack traces, and object or int arrays print their elements.
            // Anything else uses its string form, so a null element prints "null".
            if (o instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) o));
            } else if (o instanceof Object[]) {
                sb.append(Arrays.toString((Object[]) o));
            } else if (o instanceof int[]) {
                sb.append(Arrays.toString((int[]) o));
            } else {
                sb.append(o);
            }
        }
        return sb.toString();
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            String cls = trace[2].getClassName();
            return cls.substring(cls.lastIndexOf('.') + 1) + ":" + trace[2].getLineNumber();
        }
        return TAG;
    }
}

// Stand-in for the andbase library (com.ab, app-modified fork): string helpers.
package com.ab.util;

public class AbStrUtil {

    /** Pads a one-character number text to two digits: "3" -> "03". */
    public static String strFormat2(String str) {
        if (str != null && str.length() < 2) {
            return "0" + str;
        }
        return str;
    }
}

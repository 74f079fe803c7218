// Stand-in for AndroidPicker (cn.addapp.pickers) DateDeal: date pattern constants.
package cn.addapp.pickers.util;

public class DateDeal {
    public static final String YYYY_MM_dd_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYY_MM_dd = "yyyy-MM-dd";
}

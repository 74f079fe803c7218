/*
 * Hides the soft keyboard by passing the context to Utils.hideKeyBoard.
 */
package com.valtevio.car.util;

import android.content.Context;

/**
 * 软键盘
 */
public class KeyboardUtils {

    /**
     * 收起当前页面的软键盘
     */
    public static void hideSoftInputView(Context context) {
        Utils.hideKeyBoard(context);
    }
}

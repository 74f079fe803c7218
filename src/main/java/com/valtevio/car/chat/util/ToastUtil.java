/*
 * Thin wrappers that show a short or long Android toast with the given text.
 */
package com.valtevio.car.chat.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示与长提示
 */
public class ToastUtil {

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}

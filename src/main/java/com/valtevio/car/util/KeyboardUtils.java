package com.valtevio.car.util;

<<<<<<< HEAD
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtils {

    /** 收起当前页面的软键盘 */
    public static void hideSoftInputView(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
=======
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
>>>>>>> main
    }
}

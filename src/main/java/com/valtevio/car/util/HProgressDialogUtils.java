/*
 * Keeps at most one horizontal progress dialog in a static field. Showing dismisses any earlier
 * dialog and builds a fresh one scaled 0–100. setProgress moves the bar and tears the dialog down
 * once it reaches the max, and cancel tears it down early. Each teardown nulls the field, so later
 * setProgress calls do nothing.
 */
package com.valtevio.car.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 水平进度条对话框（下载进度），同一时间只有一个
 */
public class HProgressDialogUtils {

    private static ProgressDialog sHorizontalProgressDialog;

    /**
     * @param isShowSize true 显示已下载/总大小，false 只显示百分比
     */
    public static void showHorizontalProgressDialog(Context context, String msg, boolean isShowSize) {
        cancel();
        // cancel() has just nulled the field, so this branch runs on every call, and the style and
        // number format are set anew each time.
        if (sHorizontalProgressDialog == null) {
            sHorizontalProgressDialog = new ProgressDialog(context);
            sHorizontalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            sHorizontalProgressDialog.setCanceledOnTouchOutside(false);
            if (isShowSize) {
                sHorizontalProgressDialog.setProgressNumberFormat("%2dMB/%1dMB");
            } else {
                sHorizontalProgressDialog.setProgressNumberFormat(null);
            }
        }
        sHorizontalProgressDialog.setMessage(msg);
        sHorizontalProgressDialog.setMax(100);
        sHorizontalProgressDialog.setProgress(0);
        sHorizontalProgressDialog.show();
    }


    public static void setProgress(int current) {
        if (sHorizontalProgressDialog == null) {
            return;
        }
        sHorizontalProgressDialog.setProgress(current);
        // Reaching the max of 100 set at show dismisses and clears the dialog.
        if (sHorizontalProgressDialog.getProgress() >= sHorizontalProgressDialog.getMax()) {
            sHorizontalProgressDialog.dismiss();
            sHorizontalProgressDialog = null;
        }
    }

    public static void cancel() {
        if (sHorizontalProgressDialog != null) {
            sHorizontalProgressDialog.dismiss();
            sHorizontalProgressDialog = null;
        }
    }
}

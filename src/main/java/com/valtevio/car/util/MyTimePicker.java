/*
 * Builds a 24-hour picker dialog from two NumberPicker columns separated by a colon. The columns
 * start at the current time or at the values given to setSelectedItem. The listener and the start
 * values must be set before show, because show reads them when it builds the views. On confirm,
 * the listener gets both values as two-digit strings such as "07" and "05". dismiss closes the
 * last dialog that was shown.
 */
package com.valtevio.car.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 时分选择对话框（24 小时制），确定后以两位数字符串回传。
 */
public class MyTimePicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Context context;
    private final int mode;
    private int hour;
    private int minute;
    private boolean topLineVisible = true;
    private OnTimePickListener onTimePickListener;
    private AlertDialog dialog;

    public MyTimePicker(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        java.util.Calendar c = java.util.Calendar.getInstance();
        hour = c.get(java.util.Calendar.HOUR_OF_DAY);
        minute = c.get(java.util.Calendar.MINUTE);
    }

    /**
     * Both strings are trimmed before parsing; if the minute fails after the hour parsed, the new
     * hour stays. For example, "9" and "x" keep hour 9 with the old minute, and the failure is
     * only logged.
     */
    public void setSelectedItem(String hour, String minute) {
        try {
            this.hour = Integer.parseInt(hour.trim());
            this.minute = Integer.parseInt(minute.trim());
        } catch (RuntimeException e) {
            LogDog.e("时间格式不对:" + hour + ":" + minute);
        }
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setOnTimePickListener(OnTimePickListener onTimePickListener) {
        this.onTimePickListener = onTimePickListener;
    }

    public void show() {
        final NumberPicker hourView = column(0, 23, hour);
        final NumberPicker minuteView = column(0, 59, minute);
        hourView.setId(com.valtevio.car.R.id.picker_hour);
        minuteView.setId(com.valtevio.car.R.id.picker_minute);
        TextView colon = new TextView(context);
        colon.setText(":");
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.addView(hourView);
        row.addView(colon);
        row.addView(minuteView);
        dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    // Confirming with no listener set, like cancelling, just closes the dialog.
                    if (onTimePickListener != null) {
                        onTimePickListener.onTimePicked(two(hourView.getValue()), two(minuteView.getValue()));
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private NumberPicker column(int min, int max, int value) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        // Clamps the start value into min..max, so a parsed hour of 25 opens at 23 and -3 opens at
        // 0.
        p.setValue(Math.max(min, Math.min(max, value)));
        p.setFormatter(MyTimePicker::two);
        return p;
    }

    /**
     * Pads a single digit with a leading zero, so 7 gives "07" and 12 stays "12"; the same
     * function labels the wheels and formats the listener's values.
     */
    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}

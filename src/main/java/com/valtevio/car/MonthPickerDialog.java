/*
 * Keeps a DatePickerDialog title in step with the spinners and can hide the day column so only
 * year and month are picked. The constructor stores hideDay before the first updateTitle, because
 * the title format depends on it. onDateChanged refreshes the title on every spinner change.
 */
package com.valtevio.car;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

/**
 * 日期选择对话框（月份从 0 开始），标题显示所选的年月日；hideDay 为 true 时只选年月。
 */
public class MonthPickerDialog extends DatePickerDialog {
    private final boolean hideDay;

    public MonthPickerDialog(Context context, int theme, OnDateSetListener callBack,
                             int year, int monthOfYear, int dayOfMonth, boolean hideDay) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
        this.hideDay = hideDay;
        updateTitle(year, monthOfYear, dayOfMonth);
        if (hideDay) {
            // 年月日三列时隐藏第三列（日）
            View first = getDatePicker().getChildAt(0);
            if (first instanceof ViewGroup && ((ViewGroup) first).getChildAt(0) instanceof ViewGroup) {
                ViewGroup spinners = (ViewGroup) ((ViewGroup) first).getChildAt(0);
                if (spinners.getChildCount() > 2) {
                    spinners.getChildAt(2).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        updateTitle(year, month, day);
    }

    private void updateTitle(int year, int month, int day) {
        // Months arrive 0-based and are shown 1-based, so month 0 shows as 1月. The day is left out
        // when hideDay is set.
        setTitle(hideDay ? year + "年" + (month + 1) + "月" : year + "年" + (month + 1) + "月" + day + "日");
    }
}

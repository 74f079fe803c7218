package com.valtevio.car.car_manage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

/**
 *  选择年月的对话框,月份从0开始
 */
public class MonPickerDialog extends DatePickerDialog {

    public MonPickerDialog(Context context, OnDateSetListener callBack,

                           int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        // monthOfYear is zero-based, so 0 shows as 1月 and 11 as 12月.
        setTitle(year + "年" + (monthOfYear + 1) + "月");
        // This reaches into DatePicker's spinner layout and hides the third child to leave only
        // year and month. It depends on that child order.
        ViewGroup mSpinners = (ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0);
        mSpinners.getChildAt(2).setVisibility(View.GONE);//隐藏日期
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // The title is rebuilt on every change so it always matches the selected year and month.
        setTitle(year + "年" + (month + 1) + "月");

    }

}

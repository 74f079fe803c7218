/*
 * Shows a dark-themed dialog that wraps a DateTimePicker and reports the chosen moment to a
 * listener. The constructor loads the initial milliseconds into the shared Calendar mDate, pushes
 * it to the picker and sets the title. Each picker change rewrites mDate's fields and retitles the
 * dialog. Button clicks arrive in onClick, which passes mDate's time, or a clear request, to the
 * listener set through setOnDateTimeSetListener.
 */
package com.valtevio.car.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import java.util.Calendar;

public class DateTimePickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener {
	private DateTimePicker mDateTimePicker;
	private OnDateTimeSetListener mOnDateTimeSetListener;
	/**
	 * Holds the currently chosen moment; the picker callback writes it and onClick reads it.
	 */
	private Calendar mDate = Calendar.getInstance();

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
		void clearTime();
	}

	/**
	 * 
	 * @param context
	 * @param date
	 *            初始日期
	 */
	public DateTimePickerDialog(Context context, long date) {
		super(context, AlertDialog.THEME_HOLO_DARK);
		mDateTimePicker = new DateTimePicker(context);
		setView(mDateTimePicker);
		mDateTimePicker
				.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
					public void onDateTimeChanged(DateTimePicker view,
							int year, int month, int day, int hour, int minute) {
						mDate.set(Calendar.YEAR, year);
						mDate.set(Calendar.MONTH, month);
						mDate.set(Calendar.DAY_OF_MONTH, day);
						mDate.set(Calendar.HOUR_OF_DAY, hour);
						mDate.set(Calendar.MINUTE, minute);
						// Seconds are zeroed so the result does not keep the seconds of the
						// initial time.
						mDate.set(Calendar.SECOND, 0);
						updateTitle(mDate.getTimeInMillis());
					}
				});
		setButton("取消", (android.content.DialogInterface.OnClickListener) null);
		// setButton2 fills the negative slot, so this button's click reaches onClick as
		// BUTTON_NEGATIVE.
		setButton2("确定", this);
		mDate.setTimeInMillis(date);
		mDateTimePicker.setDate(mDate);
		updateTitle(mDate.getTimeInMillis());
	}

	private void updateTitle(long date) {
		int flag = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY
				| DateUtils.FORMAT_24HOUR;
		setTitle(DateUtils.formatDateTime(getContext(), date, flag));
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
		mOnDateTimeSetListener = callBack;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (mOnDateTimeSetListener != null) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				mOnDateTimeSetListener.clearTime();
			}
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				mOnDateTimeSetListener.OnDateTimeSet(this, mDate
						.getTimeInMillis());
			}
		}
	}

}

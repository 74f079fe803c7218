/*
 * A composite view that stacks a DatePicker above a 24-hour TimePicker, both starting at the
 * current time. Both pickers' change listeners route to the one private onDateTimeChanged. That
 * method reads the current values of both pickers and passes them to the optional listener. So
 * each callback carries the full date and time, not only the part that changed.
 */
package com.valtevio.car.util;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期 + 时间选择控件（DateTimePickerDialog 的内容），从当前时间开始，可转到给定时刻；
 * 日期或时间一变就回调 年、月（0 起，同 Calendar.MONTH）、日、时、分。
 */
public class DateTimePicker extends LinearLayout {
	private final DatePicker mDatePicker;
	private final TimePicker mTimePicker;
	private OnDateTimeChangedListener mOnDateTimeChangedListener;

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePicker view, int year, int month, int day, int hour, int minute);
	}

	public DateTimePicker(Context context) {
		super(context);
		setOrientation(VERTICAL);
		Calendar c = Calendar.getInstance();
		mDatePicker = new DatePicker(context);
		mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
				(view, year, month, day) -> onDateTimeChanged());
		mTimePicker = new TimePicker(context);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		mTimePicker.setOnTimeChangedListener((view, hour, minute) -> onDateTimeChanged());
		addView(mDatePicker);
		addView(mTimePicker);
	}

	/** 转到给定时刻（每一转也经过回调） */
	public void setDate(Calendar date) {
		int hour = date.get(Calendar.HOUR_OF_DAY);
		int minute = date.get(Calendar.MINUTE);
		// Date, hour and minute are set one at a time. A listener can therefore see a mixed state,
		// such as the new date with the old hour, before the final callback.
		mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		mTimePicker.setCurrentHour(hour);
		mTimePicker.setCurrentMinute(minute);
	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
		mOnDateTimeChangedListener = callback;
	}

	private void onDateTimeChanged() {
		// Changes made before setOnDateTimeChangedListener, including those during construction,
		// are dropped.
		if (mOnDateTimeChangedListener != null) {
			mOnDateTimeChangedListener.onDateTimeChanged(this, mDatePicker.getYear(), mDatePicker.getMonth(),
					mDatePicker.getDayOfMonth(), mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
		}
	}
}

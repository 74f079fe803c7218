// Stand-in for AndroidPicker (cn.addapp.pickers) DateTimePicker: year/month/day/hour/minute columns in a
// dialog; 确定 hands the values back as two-digit strings.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

import cn.addapp.pickers.common.PickerDialog;
import com.valtevio.car.R;

public class DateTimePicker extends PickerDialog {
    public static final int HOUR_24 = 3;
    public static final int HOUR_12 = 4;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final int mode;
    private int startYear, startMonth = 1, startDay = 1, endYear, endMonth = 12, endDay = 31;
    private int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;
    private int year, month, day, hour, minute;
    private boolean canLinkage = true;
    private boolean weightEnable;
    private NumberPicker yearView, monthView, dayView, hourView, minuteView;
    private OnYearMonthDayTimePickListener listener;

    public DateTimePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        startYear = year - 10;
        endYear = year + 10;
    }

    public void setDateRangeStart(int year, int month, int day) { startYear = year; startMonth = month; startDay = day; }
    public void setDateRangeEnd(int year, int month, int day) { endYear = year; endMonth = month; endDay = day; }
    public void setTimeRangeStart(int hour, int minute) { startHour = hour; startMinute = minute; }
    public void setTimeRangeEnd(int hour, int minute) { endHour = hour; endMinute = minute; }
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        this.year = year; this.month = month; this.day = day; this.hour = hour; this.minute = minute;
    }
    public void setCanLinkage(boolean canLinkage) { this.canLinkage = canLinkage; }
    public void setWeightEnable(boolean weightEnable) { this.weightEnable = weightEnable; }
    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) { this.listener = listener; }

    /**
     * Only the start and end year and the start and end hour bound the columns here; mode,
     * canLinkage, weightEnable, the range's months and days and the minute limits are stored but
     * unused, while the library applies them to its wheels.
     */
    @Override
    protected View makeContentView() {
        yearView = column(R.id.picker_year, startYear, Math.max(startYear, endYear), year);
        monthView = column(R.id.picker_month, 1, 12, month);
        dayView = column(R.id.picker_day, 1, 31, day);
        hourView = column(R.id.picker_hour, startHour, endHour, hour);
        minuteView = column(R.id.picker_minute, 0, 59, minute);
        return row(yearView, monthView, dayView, hourView, minuteView);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDateTimePicked(String.valueOf(yearView.getValue()), fillZero(monthView.getValue()),
                    fillZero(dayView.getValue()), fillZero(hourView.getValue()), fillZero(minuteView.getValue()));
        }
    }
}

// Stand-in for AndroidPicker (cn.addapp.pickers) DateRangePicker: a year column and a start and an end
// month/day column in a dialog; 确定 hands back year, start month/day and end month/day (two digits).
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import cn.addapp.pickers.common.PickerDialog;
import com.valtevio.car.R;

public class DateRangePicker extends PickerDialog {
    public interface OnYearMonthDayRangePickListener {
        void onDateTimePicked(String year, String leftMonth, String leftDay, String rightMonth, String rightDay);
    }

    private int year, month, day;
    private NumberPicker yearView, leftMonthView, leftDayView, rightMonthView, rightDayView;
    private OnYearMonthDayRangePickListener listener;

    public DateRangePicker(Activity activity) {
        super(activity);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /** Preselects both ends of the range on this day (month 1-12). */
    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDateTimePickListener(OnYearMonthDayRangePickListener listener) {
        this.listener = listener;
    }

    /** Sets the chosen range as a user would, before 确定. */
    public void setRange(int year, int leftMonth, int leftDay, int rightMonth, int rightDay) {
        yearView.setValue(year);
        leftMonthView.setValue(leftMonth);
        leftDayView.setValue(leftDay);
        rightMonthView.setValue(rightMonth);
        rightDayView.setValue(rightDay);
    }

    @Override
    protected View makeContentView() {
        yearView = column(R.id.picker_year, year - 50, year + 50, year);
        leftMonthView = column(R.id.picker_month, 1, 12, month);
        leftDayView = column(R.id.picker_day, 1, 31, day);
        rightMonthView = column(R.id.picker_end_month, 1, 12, month);
        rightDayView = column(R.id.picker_end_day, 1, 31, day);
        TextView dash = new TextView(activity);
        dash.setText("至");
        LinearLayout l = row(yearView, leftMonthView, leftDayView, dash, rightMonthView, rightDayView);
        return l;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDateTimePicked(String.valueOf(yearView.getValue()),
                    fillZero(leftMonthView.getValue()), fillZero(leftDayView.getValue()),
                    fillZero(rightMonthView.getValue()), fillZero(rightDayView.getValue()));
        }
    }
}

// Stand-in for the andbase library (com.ab, app-modified fork): month calendar view.
package com.ab.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A header row of weekday names (Sunday first) over six weeks of day cells. The grid starts on the
 * Sunday on or before the 1st of the shown month; days of other months are greyed.
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int CELL_COUNT = 42;

    public interface AbOnItemClickListener {
        void onClick(int position);
    }

    private final LinearLayout header;
    private final ArrayList<CalendarCell> cells = new ArrayList<>();
    private final ArrayList<Calendar> cellDates = new ArrayList<>();
    private AbOnItemClickListener onItemClickListener;

    public CalendarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        header = new LinearLayout(context);
        for (String day : WEEK_DAYS) {
            TextView tv = new TextView(context);
            tv.setText(day);
            tv.setGravity(Gravity.CENTER);
            header.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 60));

        for (int week = 0; week < CELL_COUNT / 7; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int day = 0; day < 7; day++) {
                final int position = week * 7 + day;
                CalendarCell cell = new CalendarCell(context);
                cell.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(position);
                    }
                });
                cells.add(cell);
                row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        rebuildCalendar(Calendar.getInstance());
    }

    /** Shows the month of the given date; record marks are cleared. */
    public void rebuildCalendar(Calendar month) {
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int shownMonth = day.get(Calendar.MONTH);
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        cellDates.clear();
        for (CalendarCell cell : cells) {
            cellDates.add((Calendar) day.clone());
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            cell.setTextColor(day.get(Calendar.MONTH) == shownMonth ? Color.BLACK : Color.LTGRAY);
            cell.setHasRecord(false);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public ArrayList<CalendarCell> getCalendarCells() {
        return cells;
    }

    /** Date of the cell at the position, as yyyy-MM-dd. */
    public String getStrDateAtPosition(int position) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(cellDates.get(position).getTime());
    }

    public void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    public void setHeaderTextSize(int size) {
        for (int i = 0; i < header.getChildCount(); i++) {
            ((TextView) header.getChildAt(i)).setTextSize(size);
        }
    }

    public void setHeaderBackgroundResource(int resId) {
        header.setBackgroundResource(resId);
    }

    public void setOnItemClickListener(AbOnItemClickListener listener) {
        onItemClickListener = listener;
    }
}

/*
 * Month calendar screen with left and right arrows that step through a list of month labels
 * running from January of last year to the current month. initCalendar builds the label list and
 * starts on its last entry. Each arrow handler moves the index, parses the label back into a year
 * and month, rebuilds the calendar view for that month and marks five random cells as having a
 * record. findView must run before initCalendar, because initCalendar writes to tvMonth and
 * attaches listeners to llLeft and llRight.
 */
package com.valtevio.car;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.calendar.CalendarCell;
import com.ab.view.calendar.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class ScheduleManege extends BaseActivity {
	
	private TextView tvTitle, tvMonth;

	private Button btnBack, btnStatistics, btnAddNew;
	
	private LinearLayout llLeft, llRight, llAddInfo, llStatistics;

	private ArrayList<String> monthList;

	private String currentMonth;

	private int currentMonthIndex;

	private CalendarView mCalendarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.schedule_manage);
		findView();
		initCalendar();
	}

	private void initCalendar() {
		// Calendar.MONTH is zero-based, hence the +1. In the third month the list holds 12 labels
		// for last year and 3 for this year, 15 in all, and the index starts at 14.
		monthList = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		year--;
		for (int i = 1; i <= 12; i++) {
			// Each label is year + "年" + formatted month + "月", and the arrow handlers depend on
			// this exact shape when they parse it back.
			monthList.add(year + "年" + AbStrUtil.strFormat2(String.valueOf(i))
					+ "月");
		}
		year++;
		for (int i = 1; i <= month; i++) {
			monthList.add(year + "年" + AbStrUtil.strFormat2(String.valueOf(i))
					+ "月");
		}

		// Starting at the last entry means the right arrow has nowhere to go until the left arrow
		// has been used.
		currentMonthIndex = monthList.size() - 1;
		currentMonth = monthList.get(currentMonthIndex);
		tvMonth.setText(currentMonth);
		llLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is lowered first and put back if it drops below 0, so it always stays
				// within 0 to size-1.
				currentMonthIndex = currentMonthIndex - 1;
				if (currentMonthIndex >= 0) {
					currentMonth = monthList.get(currentMonthIndex);
					tvMonth.setText(currentMonth);

					// Splitting on "年" gives the year and a part like "05月". Cutting off the last
					// character leaves "05", which parses to 5, and minus 1 gives Calendar.MONTH
					// 4.
					String years = currentMonth.split("年")[0];
					String months = currentMonth.split("年")[1].substring(0,
							currentMonth.split("年")[1].length() - 1);

					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.YEAR, Integer.parseInt(years));
					calendar.set(Calendar.MONTH, Integer.parseInt(months) - 1);
					// The day is set to 1 so that a day carried over from today, such as 31,
					// cannot roll a shorter month into the next one when the fields are computed.
					calendar.set(Calendar.DAY_OF_MONTH, 1);

					mCalendarView.rebuildCalendar(calendar);
					ArrayList<CalendarCell> ccList = mCalendarView.getCalendarCells();
					// The five indices are drawn with replacement, so the same cell can be picked
					// twice and fewer than five cells may end up marked. The marks are applied
					// after the rebuild.
					for (int i = 0; i < 5; i++){
						Random rand = new Random();
						int randNum = rand.nextInt(ccList.size());
						ccList.get(randNum).setHasRecord(true);
					}
				} else
					currentMonthIndex = currentMonthIndex + 1;
			}
		});

		llRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentMonthIndex = currentMonthIndex + 1;
				// This mirrors the left handler, with the index capped at the last list entry.
				if (currentMonthIndex < monthList.size()) {
					currentMonth = monthList.get(currentMonthIndex);
					tvMonth.setText(currentMonth);

					String years = currentMonth.split("年")[0];
					String months = currentMonth.split("年")[1].substring(0,
							currentMonth.split("年")[1].length() - 1);

					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.YEAR, Integer.parseInt(years));
					calendar.set(Calendar.MONTH, Integer.parseInt(months) - 1);
					calendar.set(Calendar.DAY_OF_MONTH, 1);

					mCalendarView.rebuildCalendar(calendar);
					ArrayList<CalendarCell> ccList = mCalendarView.getCalendarCells();
					for (int i = 0; i < 5; i++){
						Random rand = new Random();
						int randNum = rand.nextInt(ccList.size());
						ccList.get(randNum).setHasRecord(true);
					}
				} else
					currentMonthIndex = currentMonthIndex - 1;
			}
		});
	}

	/**
	 * Looks up the header views, creates the CalendarView in code and adds it to layout01, then
	 * wires the back button and the calendar cell clicks.
	 */
	private void findView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("日程日历");
		
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScheduleManege.this.finish();
			}
		});
		
		llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llRight = (LinearLayout) findViewById(R.id.ll_right);
		tvMonth = (TextView) findViewById(R.id.monthText);

		LinearLayout Layout01 = (LinearLayout) this.findViewById(R.id.layout01);
		mCalendarView = new CalendarView(this);
		Layout01.addView(mCalendarView);

		mCalendarView.setHeaderHeight(45);
		mCalendarView.setHeaderTextSize(20);
		mCalendarView.setBackgroundResource(R.drawable.calendar_bg);
		mCalendarView.setHeaderBackgroundResource(R.drawable.week_bg);

		// 增加监听事件
		mCalendarView
				.setOnItemClickListener(new CalendarView.AbOnItemClickListener() {

					@Override
					public void onClick(int position) {
						// A tapped cell shows a toast with its grid position and the date string
						// at that position.
						String dateStr = mCalendarView
								.getStrDateAtPosition(position);
						AbToastUtil.showToast(ScheduleManege.this,
								"点击了" + position + "值：" + dateStr);
					}
				});
		
		// 添加日程
		llAddInfo = (LinearLayout) findViewById(R.id.ll_add_new_info);
		
		// 添加统计
		llStatistics = (LinearLayout) findViewById(R.id.ll_statistics_info);
			
		llAddInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		llStatistics.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	private void initTitleRightLayout() {

	}

}

/*
 * Covers the date rules of the work-record screen. openOnDay waits for the date taken from the
 * network, confirms it is today, and then moves it by an offset through the date dialog. The tests
 * then tap slot rows to see whether writing is offered on that day. Writing is allowed for today
 * and yesterday, and three days back is read-only. A future day is refused and the date stays on
 * today. Two further tests cover the car search dialog of the add form: a car in use elsewhere is
 * blocked, and a search with no match empties the list.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.valtevio.car.CarWorkInfoActivity;
import com.valtevio.car.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Work records can be written for today and yesterday only, by the network's date. */
public class WorkRulesTest extends TripsBase {

    CarWorkInfoActivity openOnDay(int offset) {
        loginAs("driver");
        CarWorkInfoActivity day = launch(CarWorkInfoActivity.class);
        // the date comes from the time source's Date header
        waitFor(() -> !text(day, R.id.tv_data).isEmpty());
        assertEquals(day(0), text(day, R.id.tv_data));
        click(day, R.id.tv_data);
        // The target day is computed from the device clock, while tv_data comes from the network.
        // The test assumes both fall on the same day(0).
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is already zero-based, as updateDate expects, so no "-1" is needed here.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return day;
    }

    @Test
    public void olderDaysCanOnlyBeRead() {
        // An offset of -3 lies outside the writable range of today and yesterday.
        CarWorkInfoActivity day = openOnDay(-3);
        assertEquals(day(-3), text(day, R.id.tv_data));
        tapRow(day, R.id.listview, 0);
        // The empty slot only shows a toast, and no add form is started, as the next check
        // confirms.
        assertEquals("当天没有工作记录", toast());
        assertNull(shadowOf(day).getNextStartedActivity());
    }

    @Test
    public void viewingARecordKeepsAnOlderDayReadOnly() {
        // The seeded record is moved three days back, so that older day has one filled slot (row
        // 1).
        WorkRecordsTest.writtenToday().put("reportDate", day(-3));
        CarWorkInfoActivity day = openOnDay(-3);
        tapRow(day, R.id.listview, 1);
        next(day).finish();
        // Calling onStart by hand stands in for returning to the slot list after the details
        // screen closes.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStart(day); // back on the slots
        settle();
        // Row 0 still shows no record, and tapping it must still refuse writing after the round
        // trip.
        assertTrue(rowText(day, R.id.listview, 0), rowText(day, R.id.listview, 0).contains("无工作记录"));
        tapRow(day, R.id.listview, 0);
        assertEquals("当天没有工作记录", toast());
    }

    @Test
    public void yesterdayCanStillBeWritten() {
        CarWorkInfoActivity day = openOnDay(-1);
        tapRow(day, R.id.listview, 0);
        // An offset of -1 is still writable, and the add form receives the chosen day as its
        // "time" extra.
        assertEquals(day(-1), next(day).getIntent().getStringExtra("time"));
    }

    @Test
    public void aCarSomeoneElseIsDrivingCannotBeChosen() {
        loginAs("driver");
        // This test launches without openOnDay, so it works on the screen's default day.
        CarWorkInfoActivity day = launch(CarWorkInfoActivity.class);
        tapRow(day, R.id.listview, 0);
        android.app.Activity add = next(day);
        click(add, R.id.et_car_code);
        android.app.Dialog find = ShadowDialog.getLatestDialog();
        // C003 is out on the admin's unfinished trip
        ((android.widget.TextView) find.findViewById(R.id.edit)).setText("C003");
        find.findViewById(R.id.chaxun).performClick();
        settle();
        // For a car in use by someone else, the search shows the message and disables the confirm
        // button.
        assertEquals("该车辆正由他人使用中", ((android.widget.TextView) find.findViewById(R.id.result1)).getText().toString());
        assertEquals(false, find.findViewById(R.id.single_select_sure_btn).isEnabled());

        ((android.widget.TextView) find.findViewById(R.id.edit)).setText("C002");
        find.findViewById(R.id.chaxun).performClick();
        settle();
        // C002 is free, so confirming fills both the car code and its plate into the add form.
        find.findViewById(R.id.single_select_sure_btn).performClick();
        settle();
        assertEquals("C002", text(add, R.id.et_car_code));
        assertEquals("京B67890", text(add, R.id.et_car_code2));
    }

    @Test
    public void aSearchFindingNoCarAfterSeveralEmptiesTheList() {
        loginAs("driver");
        CarWorkInfoActivity day = launch(CarWorkInfoActivity.class);
        tapRow(day, R.id.listview, 0);
        android.app.Activity add = next(day);
        click(add, R.id.et_car_code);
        android.app.Dialog find = ShadowDialog.getLatestDialog();
        android.widget.ListView cars = find.findViewById(R.id.listview);
        ((android.widget.TextView) find.findViewById(R.id.edit)).setText("C00");
        find.findViewById(R.id.chaxun).performClick();
        settle();
        // The prefix "C00" matches three cars, so the list fills with three rows.
        assertEquals(3, cars.getChildCount());

        ((android.widget.TextView) find.findViewById(R.id.edit)).setText("C09");
        find.findViewById(R.id.chaxun).performClick();
        settle();
        assertEquals("无车牌号", ((android.widget.TextView) find.findViewById(R.id.result1)).getText().toString());
        // The second search matches nothing, so the list drops the three earlier rows and shows
        // "无车牌号".
        assertEquals(0, cars.getChildCount());
    }

    @Test
    public void futureDaysAreRefused() {
        // An offset of 1 is tomorrow. It is refused with a toast, and the date field stays on
        // today.
        CarWorkInfoActivity day = openOnDay(1);
        assertEquals("不能选择今天之后的日期", toast());
        assertEquals(day(0), text(day, R.id.tv_data));
    }
}

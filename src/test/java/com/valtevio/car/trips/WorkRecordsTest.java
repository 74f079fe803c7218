/*
 * Covers a driver's day of work slots on CarWorkInfoActivity. writtenToday seeds a record into the
 * stub Store, and openWorkRecords logs in and launches the screen. The first test reads the slot
 * rows and opens the seeded record. The second test adds a record to an empty slot and edits the
 * seeded one. Each check then reads the "workRecords" table back from the Store.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valtevio.car.CarWorkDetailsActivity;
import com.valtevio.car.CarWorkInfoActivity;
import com.valtevio.car.R;
import com.valtevio.stub.Reply;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** A day's work slots with their records; add one, update one. */
public class WorkRecordsTest extends TripsBase {

    /** A record the driver wrote earlier today for the afternoon slot. */
    static Map<String, Object> writtenToday() {
        // dateFlag 2 puts the record in the second slot row (index 1), and reportDate day(0) puts
        // it on today. The caller keeps the returned map, and the second test expects the later
        // update to show in it.
        return Store.get().insert("workRecords", Reply.map("workId", 50, "companyId", 1, "deptId", 103, "account", "driver",
                "createBy", 2, "vehicleAka", "C002", "vhiecleName", "京B67890", "workType", "巡检", "description", "检查二号仓库车辆",
                "dateFlag", 2, "reportDate", day(0)));
    }

    /**
     * The login comes before the launch, so the screen opens under the driver account.
     */
    CarWorkInfoActivity openWorkRecords() {
        loginAs("driver");
        return launch(CarWorkInfoActivity.class);
    }

    @Test
    public void driverSeesTodaysSlotsAndRecords() {
        writtenToday();
        CarWorkInfoActivity day = openWorkRecords();
        // Three slot rows are shown whether or not they hold a record. Row 0 is the morning slot,
        // with "08:00-12:00" in its text.
        assertEquals(3, rows(day, R.id.listview).size());
        assertTrue(rowText(day, R.id.listview, 0).contains("08:00-12:00"));
        String afternoon = rowText(day, R.id.listview, 1);
        assertTrue(afternoon, afternoon.contains("京B67890") && afternoon.contains("检查二号仓库车辆"));

        // Tapping a slot that holds a record opens its details, filled from the seeded
        // description.
        tapRow(day, R.id.listview, 1);
        Activity details = next(day);
        assertTrue(details instanceof CarWorkDetailsActivity);
        assertEquals("检查二号仓库车辆", text(details, R.id.et_work_content));
    }

    @Test
    public void driverAddsAMorningRecordAndUpdatesTheAfternoonOne() {
        Map<String, Object> afternoon = writtenToday();
        CarWorkInfoActivity day = openWorkRecords();
        // Row 0 has no record, so the tap opens an add form rather than a details view.
        tapRow(day, R.id.listview, 0);
        Activity add = next(day);
        // the bound vehicle and the first work type are filled in
        assertEquals("C001", text(add, R.id.et_car_code));
        assertEquals("运输", text(add, R.id.sp_work_type));
        type(add, R.id.et_work_content, "送货到顺义");
        click(add, R.id.btn_sub);
        assertEquals("已提交", toast());
        // The filter is createBy 2, today, dateFlag 1, which is the morning slot. Exactly one
        // match means the submit created a single new record there.
        List<Map<String, Object>> mine = Store.get().where("workRecords", r -> Store.same(r.get("createBy"), 2)
                && day(0).equals(r.get("reportDate")) && Store.same(r.get("dateFlag"), 1));
        assertEquals(1, mine.size());
        assertEquals("送货到顺义", mine.get(0).get("description"));

        // Row 1 holds the seeded record, so the tap opens it for editing with btn_update.
        tapRow(day, R.id.listview, 1);
        Activity edit = next(day);
        type(edit, R.id.et_work_content, "检查二号、三号仓库车辆");
        click(edit, R.id.btn_update);
        assertEquals("已提交", toast());
        assertEquals("检查二号、三号仓库车辆", afternoon.get("description"));
        // The plate is unchanged, so the update rewrote the description and left the other fields
        // alone.
        assertEquals("京B67890", afternoon.get("vhiecleName"));
    }
}

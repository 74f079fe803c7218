/*
 * Drives the driver's finished-records tab in OutNotes against seeded record 501, marked with
 * verifyStatus 3. It checks the row label and the read-only details screen, then opens the row's
 * own correction screen, submits a new fee and end mileage, and reads the stored record back.
 * rowOf finds a record's row by id, and TripTrackTest uses it too.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.valtevio.car.OutNotes;
import com.valtevio.car.R;
import com.valtevio.car.Vehicle_detailsActivity;
import com.valtevio.car.data.OutInfo;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** See a finished trip record, and correct one the verifier turned down. */
public class FinishedRecordTest extends TripsBase {

    /**
     * Returns the adapter index, not the ListView position: rows skips any pull-to-refresh header,
     * and tapRow adds the header count itself. A missing record fails with its id rather than
     * tapping a wrong row.
     */
    static int rowOf(Activity a, int recordId) {
        List<Object> rows = rows(a, R.id.lv_finish_notes);
        for (int i = 0; i < rows.size(); i++) {
            if (((OutInfo) rows.get(i)).getId() == recordId) {
                return i;
            }
        }
        throw new AssertionError("no record " + recordId);
    }

    @Test
    public void driverSeesAndCorrectsARejectedRecord() {
        Map<String, Object> rec = Store.get().find("carRecords", "recordId", 501);
        // find hands back the live stored map, so this edit is what the list reads once it opens.
        rec.put("verifyStatus", 3);
        loginAs("driver");
        OutNotes notes = launch(OutNotes.class);
        tapText(notes, "已收车");
        int row = rowOf(notes, 501);
        assertTrue(rowText(notes, R.id.lv_finish_notes, row).contains("核实不通过"));

        tapRow(notes, R.id.lv_finish_notes, row);
        Activity view = next(notes);
        assertTrue(view instanceof Vehicle_detailsActivity);
        assertTrue(screen(view), screen(view).contains("首都机场T3航站楼") && !screen(view).contains("提交修改"));

        // 修改 on the turned-down row opens the record for correction
        ListView lv = notes.findViewById(R.id.lv_finish_notes);
        // The row is rendered afresh through the adapter and its rl_click view clicked directly;
        // tapping the list item instead opens the read-only details, as above.
        inner(lv).getView(row, null, lv).findViewById(R.id.rl_click).performClick();
        Activity edit = next(notes);
        type(edit, R.id.tv_gaoshufei, "20");
        type(edit, R.id.tv_actemileage, "11960");
        click(edit, R.id.btn_update);
        assertEquals("提交成功", toast());
        // rec is the same map the submit writes into, so these checks see the new fee, the new end
        // mileage and verifyStatus moved from 3 to 1.
        assertEquals(20.0, Store.doubleOf(rec.get("hpFee"), 0), 0.001);
        assertEquals(11960.0, Store.doubleOf(rec.get("acteMileage"), 0), 0.001);
        assertEquals(1, Store.intOf(rec.get("verifyStatus"), 0));
    }
}

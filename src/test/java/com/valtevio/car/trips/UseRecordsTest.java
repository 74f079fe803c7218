package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtevio.car.OutNotes;
import com.valtevio.car.PaiDanManager;
import com.valtevio.car.R;
import com.valtevio.car.data.OutInfo;

import org.junit.Test;

/** My use records 未收车 / 已收车, and the prompt about a dispatch not yet started. */
public class UseRecordsTest extends TripsBase {

    @Test
    public void driverSeesRecordsAndIsToldOfPendingDispatch() {
        loginAs("driver");
        OutNotes notes = launch(OutNotes.class);
        // the seeded dispatch 801 waits for this driver
        assertTrue(dialogText(), dialogText().contains("您当前有未出车的派单"));
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(0, rows(notes, R.id.lv_out_notes).size());

        tapText(notes, "已收车");
        int row = FinishedRecordTest.rowOf(notes, 501);
        OutInfo done = (OutInfo) rows(notes, R.id.lv_finish_notes).get(row);
        assertEquals("京A12345", done.getCarNum());
        assertEquals(25.0, done.getHighSpeedFee(), 0.001);
        assertTrue(rowText(notes, R.id.lv_finish_notes, row).contains("核实中"));

        // 确定 on the prompt leads to the dispatch list
        tapText(prompt.getWindow().getDecorView(), "确定");
        assertEquals(PaiDanManager.class.getName(), org.robolectric.Shadows.shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
    }
}

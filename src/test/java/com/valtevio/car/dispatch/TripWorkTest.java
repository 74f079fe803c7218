/*
 * Follows a trip through its detail screen from both sides. The driver accepts a dispatched order,
 * is held back until the passenger accepts, then starts and ends the trip. The dispatcher reminds,
 * edits and deletes seeded trip 801. Between taps the tests edit useCarOrders rows and call
 * TripRoutes.driverStarted to play the passenger side and the start screen, then check buttons,
 * toasts, started intents and the stored trip.
 */
package com.valtevio.car.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valtevio.car.AddPaiDan;
import com.valtevio.car.PaiDanManager;
import com.valtevio.car.R;
import com.valtevio.car.data.OutInfo;
import com.valtevio.stub.Store;
import com.valtevio.stub.TripRoutes;

import org.junit.Test;

import java.util.Map;

/** Working a trip from its detail screen (driver: accept, start, end; dispatcher: remind, edit, delete). */
public class TripWorkTest extends DispatchBase {

    @Test
    public void driverAcceptsTheOrderThenStartsAndEndsTheTrip() {
        Map<String, Object> t = dispatched(901, 2, 1);
        Object tripId = t.get("tripID");
        loginAs("driver");
        PaiDanManager list = openList(1);
        tapRow(list, 0);
        Activity detail = next(list);
        assertEquals("待接收", text(detail, R.id.tv_title_type));
        assertEquals("订单接收", text(detail, R.id.btn_out));

        click(detail, R.id.btn_out); // accept
        assertEquals("出车", text(detail, R.id.btn_out));
        Map<String, Object> order = Store.get().find("useCarOrders", "applyId", 901);
        // The driver's acceptance sets acceptStatus to 2; the passenger's later acceptance raises
        // it to 3.
        assertEquals(2, order.get("acceptStatus"));

        click(detail, R.id.btn_out); // the passenger has not accepted yet
        assertEquals("用车人未接收订单!", toast());
        // The refusal must not start the start-notes screen.
        assertNull(org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity());

        order.put("acceptStatus", 3); // the passenger accepts in his order screen
        order.put("status", 1);
        click(detail, R.id.btn_out); // fetches the order again
        click(detail, R.id.btn_out);
        // The start-notes intent carries the trip, its vehicle and plate, and the application id
        // 901.
        Intent start = started(detail);
        assertEquals("com.valtevio.car.StartNotesActivity", start.getComponent().getClassName());
        assertEquals(tripId, start.getIntExtra("tripID", 0));
        assertEquals(1, start.getIntExtra("vehicleId", 0));
        assertEquals("京A12345", start.getStringExtra("licenseplate"));
        assertEquals(901, start.getIntExtra("applyId", 0));

        TripRoutes.driverStarted(tripId, 2, 55); // StartNotes filed the 出车 record
        detail.finish();
        // The list is opened again, and now shows the trip under 进行中 because the start record
        // exists.
        list = openList(1);
        tab(list, 2); // 进行中
        assertEquals(1, rowCount(list));
        tapRow(list, 0);
        detail = next(list);
        assertEquals("收车", text(detail, R.id.btn_out));
        assertEquals("已出车", text(detail, R.id.tv_state));
        click(detail, R.id.btn_out);
        Intent end = started(detail);
        assertEquals("com.valtevio.car.EndNotesActivity", end.getComponent().getClassName());
        OutInfo info = (OutInfo) end.getSerializableExtra("info");
        // The end screen gets the start record passed to driverStarted as an OutInfo with id 55,
        // and the trip id as a string.
        assertEquals(55, info.getId());
        assertEquals(String.valueOf(tripId), info.getTripID());
    }

    @Test
    public void dispatcherRemindsEditsAndDeletesATrip() {
        loginAs("admin");
        PaiDanManager list = openList(0);
        tab(list, 1); // 未开始: trip 801
        tapRow(list, 0);
        Activity detail = next(list);
        assertEquals("北京南站", text(detail, R.id.tv_end_address));
        assertEquals("李司机/13800000002", text(detail, R.id.tv_driver));

        click(detail, R.id.btn_inform); // remind the driver
        assertEquals("通知成功", toast());
        // The reminder is stored as noticestatus 1 on the trip.
        assertEquals(1, trip(801).get("noticestatus"));

        // Set straight in the store, so the check after saving shows that the edit did not
        // overwrite a value the form did not send.
        trip(801).put("useNumber", 2);
        click(detail, R.id.iv_more); // edit
        clickIn(popup(), R.id.ll_update);
        AddPaiDan edit = (AddPaiDan) next(detail);
        assertEquals("修改派单", text(edit, R.id.tv_title));
        type(edit, R.id.tv_remark, "接站后送公司");
        click(edit, R.id.fl_inform);
        assertEquals("提交成功", toast());
        assertTrue(edit.isFinishing());
        assertEquals("接站后送公司", trip(801).get("remarks"));
        assertEquals(2, trip(801).get("useNumber")); // not sent unless picked again: kept
        // Saving the edit keeps the existing leg and its car.
        assertEquals("京A12345", TripRoutes.legs(trip(801)).get(0).get("vehicleName"));

        click(detail, R.id.iv_more); // delete
        clickIn(popup(), R.id.ll_delete);
        // Deleting needs the dialog's confirmation; after it the trip is gone and the detail
        // screen closes.
        clickIn(dialog(), R.id.tv_ok);
        assertEquals("删除成功", toast());
        assertNull(trip(801));
        assertTrue(detail.isFinishing());
    }
}

/*
 * Takes passenger order 951 through accept, boarding and a forced get-off on
 * MyOrderDetailsActivity, checking the button label and the stored order after each tap. It also
 * covers accepting from acceptStatus 2 and the fee breakdown of finished order 952. driverSetOut
 * rewrites seeded rows into the state the driver's screens would leave, so it must run after
 * seedOrders. The test then reopens the details screen through the list rather than reusing the
 * one already open.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.valtevio.car.MyOrderDetailsActivity;
import com.valtevio.car.MyOrderManagerListActivity;
import com.valtevio.car.R;
import com.valtevio.stub.Reply;
import com.valtevio.stub.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Accept an order, board once the driver has set out, get off away from the destination by force; fees. */
public class OrderHandlingTest extends TripsBase {

    /** The driver accepted and set out from the start site (what his own screens leave behind). */
    static void driverSetOut() {
        // Marks order 951 accepted and under way, sets trip 851 and its first driver leg out with
        // record 601, and inserts that record with start mileage 12100 plus one GPS point. It also
        // turns on on/off confirmation and range checking for company 1. OrderRulesTest calls it
        // as well.
        Map<String, Object> o = Store.get().find("useCarOrders", "applyId", 951);
        o.put("acceptStatus", 3);
        o.put("status", 2);
        Map<String, Object> t = Store.get().find("trips", "tripID", 851);
        t.put("status", 2);
        // driverList is held as a raw object; the cast through List<?> reads it as a list of maps
        // so the first leg can be edited in place.
        Map<String, Object> leg = ((List<Map<String, Object>>) (List<?>) t.get("driverList")).get(0);
        leg.put("recordId", 601);
        leg.put("carOutStatus", 2);
        Store.get().insert("carRecords", Reply.map("recordId", 601, "companyId", 1, "vehicleId", 1, "vehicleName", "京A12345",
                "userId", 2, "state", 1, "tripId", 851, "applyId", 951, "startDate", Store.now(), "actsMileage", 12100));
        // Id 99 lets OrderRulesTest find this point and move it away from the passenger.
        Store.get().insert("gpsPoints", Reply.map("id", 99, "recordId", 601, "applyId", 951, "userId", 2,
                "latitude", 39.9152, "longitude", 116.4041, "utcDate", Store.now()));
        Map<String, Object> s = Store.get().find("pdSettings", "companyId", 1);
        s.put("isOnOffCarConfirmStatus", true);
        s.put("isVerifyRangeStatus", true);
    }

    /**
     * A null tab keeps whichever tab the list opens on; either way the first row of that tab is
     * opened.
     */
    Activity openFromTab(String tab) {
        MyOrderManagerListActivity list = openOrders();
        if (tab != null) {
            tapText(list, tab);
        }
        tapRow(list, R.id.listview, 0);
        return next(list);
    }

    @Test
    public void passengerAcceptsBoardsAndGetsOffByForce() {
        seedOrders();
        loginAs("user");
        Activity details = openFromTab(null);
        assertTrue(details instanceof MyOrderDetailsActivity);
        assertEquals("订单接收", text(details, R.id.btn_inform));
        // While the driver has not set out, neither the location link nor the track link is
        // offered.
        assertFalse(screen(details), screen(details).contains("查看位置") || screen(details).contains("查看轨迹"));
        click(details, R.id.btn_inform);
        // Accepting stores acceptStatus 1, and the same button turns into the contact-driver
        // action.
        assertEquals(1, Store.intOf(Store.get().find("useCarOrders", "applyId", 951).get("acceptStatus"), 0));
        assertEquals("联系司机", text(details, R.id.btn_inform));

        driverSetOut();
        details = openFromTab("进行中");
        assertEquals("确认上车", text(details, R.id.btn_out));
        click(details, R.id.btn_out);
        Map<String, Object> o = Store.get().find("useCarOrders", "applyId", 951);
        assertEquals(1, Store.intOf(o.get("confirmStatus"), 0));
        assertEquals("确认下车", text(details, R.id.btn_out));
        assertTrue(screen(details), screen(details).contains("查看位置"));

        // just boarded: asked to confirm; the phone is far from 北京南站, so only a forced get-off is left
        click(details, R.id.btn_out);
        // The first dialog is the short-ride warning. Confirming it leads on to a second dialog,
        // which the next line captures because it is now the latest one.
        assertTrue(dialogText(), dialogText().contains("上车时间太短"));
        tapInDialog("确定");
        Dialog force = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(), dialogText().contains("是否确认强制下车"));
        tapText(force.getWindow().getDecorView(), "确定");
        // A forced get-off is recorded as confirmStatus 2 together with the forcedOff flag.
        assertEquals(2, Store.intOf(o.get("confirmStatus"), 0));
        assertEquals(Boolean.TRUE, o.get("forcedOff"));
    }

    @Test
    public void acceptedOrderNoLongerOffersAccept() {
        seedOrders();
        // Starting from acceptStatus 2, the accept button moves the order to 3 and the accept
        // label disappears.
        Store.get().find("useCarOrders", "applyId", 951).put("acceptStatus", 2);
        loginAs("user");
        Activity details = openFromTab(null);
        click(details, R.id.btn_inform);
        assertEquals(3, Store.intOf(Store.get().find("useCarOrders", "applyId", 951).get("acceptStatus"), 0));
        assertFalse(screen(details), screen(details).contains("订单接收"));
    }

    @Test
    public void finishedOrderShowsItsFees() {
        seedOrders();
        loginAs("user");
        Activity details = openFromTab("已完成");
        // 50 km x 2 + 3 started hours x 30 + 35 road and highway fees
        assertEquals("225", text(details, R.id.tv_sum_cost));
        // The mileage part is 50 km x 2 = 100 and the road part is 35. Both are shown with one
        // decimal, while the total 225 is shown without one.
        assertEquals("100.0", text(details, R.id.tv_lichen_cost));
        assertEquals("35.0", text(details, R.id.tv_lu_cost));
        assertTrue(screen(details), screen(details).contains("查看轨迹") && !screen(details).contains("订单接收"));
    }
}

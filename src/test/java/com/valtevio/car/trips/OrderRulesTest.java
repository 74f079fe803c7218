/*
 * Two refusals of boarding, each checked by its toast and by confirmStatus left at 0. In the
 * first, order 951 is accepted but still at status 1, so the driver has not set out. In the
 * second, the driver is out but the latest GPS point has been moved away. openOrder logs in
 * itself, so seeding has to come first.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.valtevio.car.R;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.util.Map;

/** Rules of boarding: only once the driver has set out, and only with the driver close by. */
public class OrderRulesTest extends TripsBase {

    Activity openOrder(String tab) {
        loginAs("user");
        com.valtevio.car.MyOrderManagerListActivity list = openOrders();
        tapText(list, tab);
        tapRow(list, R.id.listview, 0);
        return next(list);
    }

    @Test
    public void noBoardingBeforeTheDriverSetsOut() {
        seedOrders();
        Map<String, Object> o = Store.get().find("useCarOrders", "applyId", 951);
        o.put("acceptStatus", 3);
        // acceptStatus 3 with status 1 means accepted but not set out; the button still offers
        // 确认上车, and the refusal only comes on the tap.
        o.put("status", 1);
        Store.get().find("pdSettings", "companyId", 1).put("isOnOffCarConfirmStatus", true);
        Activity details = openOrder("未开始");
        assertEquals("确认上车", text(details, R.id.btn_out));
        click(details, R.id.btn_out);
        assertEquals("司机未出车!", toast());
        assertEquals(0, Store.intOf(o.get("confirmStatus"), 0));
    }

    @Test
    public void noBoardingWhileTheDriverIsFarAway() {
        seedOrders();
        OrderHandlingTest.driverSetOut();
        Map<String, Object> p = Store.get().find("gpsPoints", "id", 99);
        // The point moves from 39.9152,116.4041 to 40.2,116.9, about 0.28 degrees north, roughly
        // 31 km on latitude alone, so the driver counts as far from the passenger.
        p.put("latitude", 40.2);
        p.put("longitude", 116.9);
        Activity details = openOrder("进行中");
        click(details, R.id.btn_out);
        assertEquals("司机不在您附近，请确认", toast());
        assertEquals(0, Store.intOf(Store.get().find("useCarOrders", "applyId", 951).get("confirmStatus"), 0));
    }
}

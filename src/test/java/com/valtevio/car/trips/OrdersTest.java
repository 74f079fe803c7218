/*
 * Lists the passenger's seeded orders tab by tab in MyOrderManagerListActivity. The default tab
 * holds only 951, 已完成 holds only 952, and 进行中 holds none, because no driver has set out. Rows are
 * checked through adapter items, using getAcpplyId as it is spelled.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtevio.car.MyOrderManagerListActivity;
import com.valtevio.car.R;
import com.valtevio.car.paidanbean.VehicleDispatch;

import org.junit.Test;

/** My car-use orders by state. */
public class OrdersTest extends TripsBase {

    @Test
    public void passengerListsHisOrders() {
        seedOrders();
        loginAs("user");
        MyOrderManagerListActivity list = openOrders();
        assertEquals(1, rows(list, R.id.listview).size());
        assertEquals(951, ((VehicleDispatch) rows(list, R.id.listview).get(0)).getAcpplyId());
        assertTrue(rowText(list, R.id.listview, 0).contains("北京南站"));

        tapText(list, "已完成");
        assertEquals(1, rows(list, R.id.listview).size());
        assertEquals(952, ((VehicleDispatch) rows(list, R.id.listview).get(0)).getAcpplyId());

        tapText(list, "进行中");
        assertEquals(0, rows(list, R.id.listview).size());
    }
}

/*
 * The admin opens unfinished trip 502, then its live map through btn_look, and checks that the
 * plate and model are shown. Refreshing reports the phone's position, which must add exactly one
 * GPS point to record 502.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valtevio.car.R;
import com.valtevio.car.car_manage.CarNowLocationActivity;
import com.valtevio.stub.Store;

import org.junit.Test;

/** Follow the unfinished trip on the map and report the phone's position. */
public class TripMapTest extends TripsBase {

    @Test
    public void adminFollowsHisTripAndReportsHisPosition() {
        Activity details = openUnfinishedTrip();
        click(details, R.id.btn_look);
        Activity map = next(details);
        assertTrue(map instanceof CarNowLocationActivity);
        String shown = screen(map);
        assertTrue(shown, shown.contains("京C24680"));
        assertTrue(shown, shown.contains("福特全顺"));

        // The count is taken first, so the check holds however many points are seeded for 502.
        int before = Store.get().where("gpsPoints", "recordId", 502).size();
        click(map, R.id.tv_refresh);
        assertEquals("位置上报成功", toast());
        assertEquals(before + 1, Store.get().where("gpsPoints", "recordId", 502).size());
    }
}

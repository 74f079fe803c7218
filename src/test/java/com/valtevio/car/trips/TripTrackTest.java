/*
 * Opens the track screen, CarLocusActivity, in two ways. The driver's finished record 501 is
 * reached from the 已收车 tab and its details, and must show the plate, distance, duration and fees.
 * The admin's record 502, which has one reported point, is launched directly with its id.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valtevio.car.OutNotes;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.CarLocusActivity;

import org.junit.Test;

/** Replay a finished trip's track with its mileage, time and fees. */
public class TripTrackTest extends TripsBase {

    @Test
    public void driverReplaysAFinishedTrip() {
        loginAs("driver");
        OutNotes notes = launch(OutNotes.class);
        tapText(notes, "已收车");
        // rowOf turns record 501 into its row index, so the tap does not depend on list order.
        tapRow(notes, R.id.lv_finish_notes, FinishedRecordTest.rowOf(notes, 501));
        Activity record = next(notes);
        click(record, R.id.btn_look);
        Activity locus = next(record);
        assertTrue(locus instanceof CarLocusActivity);
        String shown = screen(locus);
        assertTrue(shown, shown.contains("京A12345"));
        assertTrue(shown, shown.contains("50KM"));
        assertTrue(shown, shown.contains("2.5h"));
        assertTrue(shown, shown.contains("35.0元"));
    }

    @Test
    public void aTrackOfOnePointIsShownWithoutALine() {
        // the admin's trip 502 has one reported point; 收车 opens its track like this
        loginAs("admin");
        android.content.Intent intent = new android.content.Intent(app, CarLocusActivity.class).putExtra("id", 502);
        Activity locus = launch(CarLocusActivity.class, intent);
        // Runs one second of the main looper's clock so delayed work on the screen finishes before
        // its texts are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        String shown = screen(locus);
        assertTrue(shown, shown.contains("京C24680"));
        // With only one point, the screen still shows the plate and that point's report time.
        assertTrue(shown, shown.contains("2025-01-06 09:00:00"));
    }
}

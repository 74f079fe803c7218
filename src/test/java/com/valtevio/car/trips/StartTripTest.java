/*
 * A driver starts a trip from OutNotes. The start screen's server form is prefilled, and the
 * odometer field is filled through the camera flow. Submitting creates an open record and opens
 * the live map, which receives the new record's id. The test then reads that record from the
 * store.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valtevio.car.OutNotes;
import com.valtevio.car.R;
import com.valtevio.car.StartNotesActivity;
import com.valtevio.car.car_manage.CarNowLocationActivity;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.util.Map;

/** Start a trip from the use records: server form, bound vehicle, odometer photo read by OCR, location. */
public class StartTripTest extends TripsBase {

    @Test
    public void driverStartsATripWithTheOdometerRead() {
        // Set before the camera runs; the actsMileage field and the stored record must both end up
        // with this same reading.
        System.setProperty("camera.odometer", "12345");
        loginAs("driver");
        OutNotes notes = launch(OutNotes.class);
        click(notes, R.id.xinzen);
        Activity start = next(notes);
        assertTrue(start instanceof StartNotesActivity);
        // the CC form from the server, the bound vehicle and the place from the location service
        assertEquals("京A12345", formField(start, "vehicleId").getValue());
        assertEquals("公务出车", formField(start, "carType").getValue());
        assertTrue(text(start, R.id.startAddress), text(start, R.id.startAddress).contains("东长安街"));

        tapInRow(start, "actsMileage", R.id.btn_start_phote);
        useCamera(start);
        assertEquals("12345", formField(start, "actsMileage").getValue());

        click(start, R.id.btn_start_submit);
        assertEquals("数据提交成功!", toast());
        // The map screen's "id" extra carries the new record's id, which is the only way the test
        // learns which stored row to check.
        Intent map = shadowOf(start).getNextStartedActivity();
        assertEquals(CarNowLocationActivity.class.getName(), map.getComponent().getClassName());
        Map<String, Object> rec = Store.get().find("carRecords", "recordId", map.getIntExtra("id", 0));
        // state 1 is the unfinished state, and userId 2 is the logged-in driver; TripRulesTest
        // finds new trips by these same two values.
        assertEquals(1, Store.intOf(rec.get("state"), 0));
        assertEquals(2, Store.intOf(rec.get("userId"), 0));
        assertEquals("京A12345", rec.get("vehicleName"));
        assertEquals(12345.0, Store.doubleOf(rec.get("actsMileage"), 0), 0.001);
        // The odometer photo is stored as an http path, so it was uploaded rather than kept as a
        // local file.
        assertTrue(Store.text(rec.get("actsPhotoPath")).startsWith("http"));
        assertTrue(Store.text(rec.get("startAddress")).contains("东长安街"));
    }
}

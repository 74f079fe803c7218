/*
 * Guards on starting and ending a trip. An admin with an unfinished trip cannot add a new one,
 * even after a search empties the list. A start without an odometer reading is refused. A start
 * reading below the car's last one needs a second tap. An end reading below the start is refused
 * even after confirming. New trips are found as carRecords with state 1 and userId 2.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valtevio.car.OutNotes;
import com.valtevio.car.R;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.util.Map;

/** Rules of starting and ending trips. */
public class TripRulesTest extends TripsBase {

    /**
     * Opens the driver's start screen from OutNotes without checking its type; StartTripTest
     * checks that.
     */
    Activity startTrip() {
        loginAs("driver");
        OutNotes notes = launch(OutNotes.class);
        click(notes, R.id.xinzen);
        return next(notes);
    }

    @Test
    public void noNewTripWhileOneIsUnfinished() {
        loginAs("admin");
        OutNotes notes = launch(OutNotes.class);
        assertEquals(1, rows(notes, R.id.lv_out_notes).size());
        click(notes, R.id.xinzen);
        assertEquals("存在当天未结束的行程，禁止新增", toast());
        // No started activity shows that the tap opened no start screen at all.
        assertNull(shadowOf(notes).getNextStartedActivity());
    }

    @Test
    public void aSearchWithoutMatchesStillBlocksANewTrip() {
        loginAs("admin");
        OutNotes notes = launch(OutNotes.class);
        // A search with no matches empties the list, yet the block still applies, so the rule does
        // not depend on the rows shown.
        type(notes, R.id.et, "京Z");
        click(notes, R.id.btn_search);
        assertEquals(0, rows(notes, R.id.lv_out_notes).size());
        click(notes, R.id.xinzen);
        assertEquals("存在当天未结束的行程，禁止新增", toast());
        assertNull(shadowOf(notes).getNextStartedActivity());
    }

    @Test
    public void theOdometerReadingIsRequired() {
        Activity start = startTrip();
        click(start, R.id.btn_start_submit);
        assertEquals("出车里程(km)为空!", toast());
        // No open record for user 2 shows that nothing was submitted.
        assertTrue(Store.get().where("carRecords", r -> Store.intOf(r.get("state"), 0) == 1 && Store.same(r.get("userId"), 2)).isEmpty());
    }

    @Test
    public void aReadingBelowTheCarsLastOneIsConfirmedFirst() {
        // 11000 has to be below the car's previous mileage for the warning dialog to appear; the
        // trip is created only on the second tap.
        System.setProperty("camera.odometer", "11000");
        Activity start = startTrip();
        tapInRow(start, "actsMileage", R.id.btn_start_phote);
        useCamera(start);
        click(start, R.id.btn_start_submit);
        assertTrue(dialogsText(), dialogsText().contains("小于该车上次里程"));
        assertTrue(Store.get().where("carRecords", r -> Store.intOf(r.get("state"), 0) == 1 && Store.same(r.get("userId"), 2)).isEmpty());
        // tapping 提交 again goes ahead
        tapAgain(start, R.id.btn_start_submit);
        assertEquals("数据提交成功!", toast());
        assertEquals(1, Store.get().where("carRecords", r -> Store.intOf(r.get("state"), 0) == 1 && Store.same(r.get("userId"), 2)).size());
    }

    @Test
    public void anEndReadingBelowTheStartIsRefused() {
        // 55000 has to be below record 502's start mileage for the end screen to refuse it.
        System.setProperty("camera.odometer", "55000");
        Activity details = openUnfinishedTrip();
        click(details, R.id.btn_add_more);
        Activity end = next(details);
        tapInRow(end, "acteMileage", R.id.btn_start_phote);
        useCamera(end);
        // Photo work runs on worker threads, so the field is polled until it holds the reading
        // before submitting.
        waitFor(() -> "55000".equals(formField(end, "acteMileage").getValue()));
        click(end, R.id.btn_submit);
        // the button hands the work to the screen through a worker thread
        waitFor(() -> dialogsText().contains("小于出车里程"));
        // Confirming past the warning still ends in a refusal.
        tapAgain(end, R.id.btn_submit);
        waitFor(() -> "收车里程不能小于出车里程".equals(toast()));
        Map<String, Object> rec = Store.get().find("carRecords", "recordId", 502);
        // state 1 after the refusal shows that record 502 was not ended.
        assertEquals(1, Store.intOf(rec.get("state"), 0));
    }
}

/*
 * Checks that the unfinished trip, opened with the shared trip helpers, shows on a
 * StartDetailsActivity with its plate, start time and start address. It also checks that
 * btn_add_more then starts EndNotesActivity carrying that trip, id 502, as the serialized "info"
 * extra.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valtevio.car.EndNotesActivity;
import com.valtevio.car.R;
import com.valtevio.car.StartDetailsActivity;
import com.valtevio.car.data.OutInfo;

import org.junit.Test;

/** Open the unfinished trip from the use records and go on to 收车. */
public class UnfinishedTripTest extends TripsBase {

    @Test
    public void adminSeesHisUnfinishedTripAndContinues() {
        Activity details = openUnfinishedTrip();
        assertTrue(details instanceof StartDetailsActivity);
        String shown = screen(details);
        assertTrue(shown, shown.contains("京C24680"));
        assertTrue(shown, shown.contains("2025-01-06 09:00:00"));
        assertTrue(shown, shown.contains("北京市朝阳区建国路88号"));

        click(details, R.id.btn_add_more);
        // getNextStartedActivity removes the intent from Robolectric's queue, so only the first
        // call sees this launch.
        Intent end = shadowOf(details).getNextStartedActivity();
        assertEquals(EndNotesActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(502, ((OutInfo) end.getSerializableExtra("info")).getId());
    }
}

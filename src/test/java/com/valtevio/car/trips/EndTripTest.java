/*
 * Fills the end-of-trip form for record 502 from its details screen. The odometer reading comes
 * from the camera step, the fees are typed into their rows, and the vouchers come from the
 * gallery. After submit the test polls the Store until the record's state becomes 2. It then
 * checks the saved values and that the track screen was started for the same record. The second
 * test checks that picking two gallery images at once keeps both.
 */
package com.valtevio.car.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valtevio.car.EndNotesActivity;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.CarLocusActivity;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.util.Map;

/** End the unfinished trip: return form, odometer by OCR, fees and a voucher, then the track summary. */
public class EndTripTest extends TripsBase {

    @Test
    public void adminEndsHisTripWithFeesAndAVoucher() throws Exception {
        // This property is set before the form opens to give the reading the camera step should
        // yield. The wait below passes only once the form's acteMileage field holds it.
        System.setProperty("camera.odometer", "56120");
        Activity details = openUnfinishedTrip();
        click(details, R.id.btn_add_more);
        Activity end = next(details);
        assertTrue(end instanceof EndNotesActivity);

        tapInRow(end, "acteMileage", R.id.btn_start_phote);
        useCamera(end);
        waitFor(() -> "56120".equals(formField(end, "acteMileage").getValue()));
        typeInRow(end, "hpFee", R.id.tv_value, "30");
        typeInRow(end, "roadPay", R.id.tv_value, "12.5");
        galleryReady();
        tapInRow(end, "expenseVoucher", R.id.btn_ago_oil_phote);
        pickInGallery(photo());

        click(end, R.id.btn_submit);
        // The second argument of Store.intOf is its fallback, so with 1 a missing state never
        // counts as ended.
        waitFor(() -> Store.intOf(Store.get().find("carRecords", "recordId", 502).get("state"), 1) == 2);
        Map<String, Object> rec = Store.get().find("carRecords", "recordId", 502);
        assertEquals(56120.0, Store.doubleOf(rec.get("acteMileage"), 0), 0.001);
        assertEquals(30.0, Store.doubleOf(rec.get("hpFee"), 0), 0.001);
        assertEquals(12.5, Store.doubleOf(rec.get("roadPay"), 0), 0.001);
        assertTrue(Store.text(rec.get("expenseVoucher")).length() > 0);
        // With a fallback of 0, a missing verifyStatus fails this check.
        assertEquals(1, Store.intOf(rec.get("verifyStatus"), 0));
        Intent locus = shadowOf(end).getNextStartedActivity();
        assertEquals(CarLocusActivity.class.getName(), locus.getComponent().getClassName());
        // The track screen receives the record id as its id extra.
        assertEquals(502, locus.getIntExtra("id", 0));
    }

    @Test
    public void twoVouchersPickedAtOnceAreBothKept() throws Exception {
        Activity details = openUnfinishedTrip();
        click(details, R.id.btn_add_more);
        Activity end = next(details);
        galleryReady();
        tapInRow(end, "expenseVoucher", R.id.btn_ago_oil_phote);
        java.io.File a = photo();
        java.io.File b = photo();
        pickInGallery(a, b);
        waitFor(() -> vouchers(end).size() == 2);
        // The paths are compared as sets, so the order in which the grid shows the two images does
        // not matter.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath())),
                new java.util.HashSet<>(vouchers(end)));
    }

    /** The voucher images the form's voucher row shows. */
    static java.util.List<Object> vouchers(Activity end) {
        android.widget.ListView lv = end.findViewById(R.id.listView);
        // Renders a fresh copy of the form row at the expenseVoucher position and reads its photo
        // grid.
        android.view.View row = inner(lv).getView(formRow(end, "expenseVoucher"), null, lv);
        android.widget.GridView grid = row.findViewById(R.id.gridView_ago_photo);
        java.util.List<Object> out = new java.util.ArrayList<>();
        // A grid without an adapter yields an empty list instead of throwing.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            out.add(grid.getAdapter().getItem(i));
        }
        return out;
    }
}

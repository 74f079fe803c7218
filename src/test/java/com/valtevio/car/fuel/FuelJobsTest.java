/*
 * Drives the refuel jobs end to end through the list screen, the new-refuel form and both detail
 * screens. Each test compares what a screen shows with the seeded store, or reads back what the
 * form filed into the store's reports table. A test opens the list from the work tile as an
 * account, acts on views by id, then reads screen text, the list's OilInfo rows or store rows.
 * Filed reports are looked up in the list by their reportId with 1 as the last argument of row,
 * and seeded records with 0. The static text helper reads a TextView's shown text by view id.
 */
package com.valtevio.car.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valtevio.car.NewAddOilInfo;
import com.valtevio.car.OilInfoActivity;
import com.valtevio.car.OldOilInfoDetailActivity;
import com.valtevio.car.R;
import com.valtevio.car.data.OilInfo;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** The jobs of the fuel part, started from the work menu tile 加油记录. */
public class FuelJobsTest extends FuelBase {

    @Test
    public void listRefuelRecordsWithFilters() {
        OilInfoActivity list = openFromTile("admin");
        // Rows 1 and 3 are both present before any filter, so their later absence comes from the
        // filters and not from the seed.
        assertNotNull(row(list, 1, 0));
        assertNotNull(row(list, 3, 0));

        click(list, R.id.tv_pay); // 全部 · 油卡 · 现金 · 微信 · 支付宝
        // Index 2 of the options listed above is 现金, so the label changes to it and every
        // remaining row must carry that payment type.
        pick(2);
        assertEquals("现金", ((TextView) list.findViewById(R.id.tv_pay)).getText().toString());
        assertNotNull(row(list, 2, 0));
        for (OilInfo o : rows(list)) {
            assertEquals("现金", o.getPayType2());
        }

        click(list, R.id.tv_time); // 全部 · 近7日 · 近30日 · 自定义区间; drops the payment filter
        // Index 1 is 近7日: only the record dated two days ago stays, and the ones 20 and 60 days
        // old drop out.
        pick(1);
        assertNotNull(row(list, 1, 0)); // 2 days ago, 油卡
        assertNull(row(list, 2, 0)); // 20 days ago
        assertNull(row(list, 3, 0)); // 60 days ago

        click(list, R.id.tv_time);
        // The time filter goes back to index 0, 全部, first, so the plate search runs over every
        // record; the partial text B678 must match only records of 京B67890.
        pick(0);
        type(list, R.id.et, "B678");
        click(list, R.id.btn_search);
        List<OilInfo> found = rows(list);
        assertFalse(found.isEmpty());
        for (OilInfo o : found) {
            assertEquals("京B67890", o.getLicensePlateNumber());
        }
        // Clearing the search brings row 1 back, so the search results replaced the full list only
        // until cleared.
        click(list, R.id.iv_delete);
        assertNotNull(row(list, 1, 0));
    }

    @Test
    public void recordARefuelPaidByOilCardWithAPhoto() {
        grant();
        OilInfoActivity list = openFromTile("driver");
        NewAddOilInfo form = openForm(list);
        // Account and plate are filled from the driver's login and bound vehicle before anything
        // is typed.
        assertEquals("李司机/driver", ((TextView) form.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("京A12345", ((TextView) form.findViewById(R.id.et_oil_carNumber2)).getText().toString());
        assertEquals("油卡", value(form, "payment")); // the first payment is preselected and shows the card rows
        assertTrue(shown(field(form, "oilCardId").findViewById(R.id.line3)));
        // pickCard is given 0001 and the card field ends up holding the full number
        // 9000000000000001.
        pickCard(form, "0001");
        assertEquals("9000000000000001", value(form, "oilCardId"));
        // The longitude is filled without any input, so the form's location is set as it opens.
        assertEquals("116.404", ((TextView) form.findViewById(R.id.et_longitude)).getText().toString());

        shoot(form, "beforeRefuelImageFileIds");
        // One shot shows as 1/4 on the before-refuel photo field.
        assertEquals("1/4", ((TextView) field(form, "beforeRefuelImageFileIds").findViewById(R.id.tv_ago_photo)).getText().toString());
        number(form, "oilPrice", "7.80");
        number(form, "oilAmount", "312");
        number(form, "oilCardBalance", "1248");
        // Tapping ll_2 of the tank field gives fuelTankStatus 0, as the stored report shows below.
        field(form, "fuelTankStatus").findViewById(R.id.ll_2).performClick(); // 0
        submit(form);

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Seeded bizType 5 reports also exist, so the new one is picked out by creator 2 and
        // amount 312.
        Map<String, Object> rep = Store.get().where("reports", "bizType", 5).stream()
                .filter(r -> Store.same(r.get("createBy"), 2) && Store.same(r.get("oilAmount"), 312)).findFirst().get();
        // The card chosen as 9000000000000001 is stored by its id 1, and the vehicle of 京A12345 by
        // id 1.
        assertEquals(1, Store.intOf(rep.get("oilCardId"), 0));
        assertEquals(1, Store.intOf(rep.get("vehicleId"), 0));
        assertEquals("油卡", rep.get("payment"));
        assertEquals(0, Store.intOf(rep.get("fuelTankStatus"), -1));
        // The photo is stored as a URL containing /files/, so it was uploaded before the report
        // was filed.
        assertTrue(Store.text(rep.get("beforeRefuelImageFileUrls")).contains("/files/"));
        assertTrue(Store.text(rep.get("oilSite")).startsWith("北京市东城区东长安街1号"));

        backTo(list, form);
        OilInfo filed = row(list, Store.intOf(rep.get("reportId"), 0), 1);
        assertNotNull(filed);
        assertEquals(filed, rows(list).get(0)); // newest first
        // The row shows the amount 312 through getOilPrice, not the unit price 7.80 typed into
        // oilPrice.
        assertEquals("312", filed.getOilPrice());
        assertEquals(1, filed.getBeforeRefuelImageFileUrIdList().size());

        // Position 0 is the new report, since the list puts the newest first.
        tapRow(list, 0); // a filed report opens the report detail with its id
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("com.valtevio.car.reported.NewOilInfoDetailActivity", detail.getComponent().getClassName());
        assertEquals(Store.intOf(rep.get("reportId"), 0), detail.getIntExtra("reportId", 0));
        // The edit intent uses type 2, where the rejected-report test uses type 1; the opened form
        // must show the stored card again.
        Intent edit = new Intent(app, NewAddOilInfo.class).putExtra("reportId", detail.getIntExtra("reportId", 0)).putExtra("type", 2);
        assertEquals("9000000000000001", value(launch(NewAddOilInfo.class, edit), "oilCardId")); // as 修改 opens it
    }

    @Test
    public void resubmitARejectedRefuelReport() {
        grant();
        loginAs("driver");
        Map<String, Object> rep = Store.get().where("reports", "bizType", 5).get(0);
        // Approve status 3 marks the seeded report as rejected before the form opens it.
        rep.put("approveStatus", 3); // rejected
        Intent intent = new Intent(app, NewAddOilInfo.class); // as the report list opens a rejected report
        intent.putExtra("reportId", Store.intOf(rep.get("reportId"), 0));
        intent.putExtra("type", 1);
        NewAddOilInfo form = launch(NewAddOilInfo.class, intent);
        assertEquals("现金", value(form, "payment"));
        // The stored amount 400 comes back into the form as 400.0, and the approval section is
        // shown for a report opened this way.
        assertEquals("400.0", ((TextView) field(form, "oilAmount").findViewById(R.id.et_licheng)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_approval).getVisibility());

        number(form, "oilAmount", "420");
        submit(form);

        assertTrue(form.isFinishing());
        assertEquals(420, Store.intOf(rep.get("oilAmount"), 0));
        // After a resubmit the same store row holds the new amount 420 and approve status 1.
        assertEquals(1, Store.intOf(rep.get("approveStatus"), 0)); // back in approval
    }

    @Test
    public void viewAnOldRecordAndReEnterIt() {
        OilInfoActivity list = openFromTile("driver");
        // A row's position depends on the data, so the position of record 1 is looked up before
        // tapping.
        int at = rows(list).indexOf(row(list, 1, 0));
        tapRow(list, at);
        OldOilInfoDetailActivity detail = (OldOilInfoDetailActivity) next(list);
        assertEquals("京A12345", text(detail, R.id.tv_oil_licensePlateNumber));
        assertEquals("李司机/driver", text(detail, R.id.tv_account));
        assertEquals("C001", text(detail, R.id.tv_oil_carNumber));
        // Amount 300.00 and unit price 7.50 are shown with two decimals.
        assertEquals("300.00", text(detail, R.id.tv_oil_price));
        assertEquals("7.50", text(detail, R.id.tv_oil_unit_price));
        assertEquals("油卡", text(detail, R.id.tv_pay_type));
        assertEquals("已加满", text(detail, R.id.tv_state));
        // With the 油卡 payment the card number row is filled and shown.
        assertEquals("9000000000000001", text(detail, R.id.tv_car_number));
        assertTrue(shown(detail.findViewById(R.id.tv_car_number)));
        assertEquals("出差前加满", text(detail, R.id.tv_note));

        // tv_add on the old detail starts the new-refuel form, so an old record can be entered
        // again.
        click(detail, R.id.tv_add);
        assertEquals(NewAddOilInfo.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

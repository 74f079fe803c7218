/*
 * Checks the rules behind the refuel jobs: the form's refusals before sending, how the payment
 * choice hides the card fields, how the list pages, where a send that cannot reach the server is
 * kept, and how pickers and server refusals behave. Tests share the store seeded for FuelBase and
 * add rows where a case needs more data, as addTwelveRefuels does for paging. A refusal is read
 * from the last toast and from the form staying open. Sends are counted through the store's
 * bizType 5 reports. The form helper grants permissions, opens the list from its tile as the given
 * account, then opens the new-refuel form from it.
 */
package com.valtevio.car.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.NewAddOilInfo;
import com.valtevio.car.OilInfoActivity;
import com.valtevio.car.OldOilInfoDetailActivity;
import com.valtevio.car.R;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.dao.OilDao;
import com.valtevio.car.data.OilInfo;
import com.valtevio.stub.Reply;
import com.valtevio.stub.Store;
import com.valtevio.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import java.util.List;
import java.util.Map;

/** Rules the fuel jobs rest on: form checks, payment and oil card, paging, offline keeping, server refusals. */
public class FuelRulesTest extends FuelBase {

    /** Twelve more refuels of the driver's, three days ago: more than one page. */
    private static void addTwelveRefuels() {
        // Ids 100 to 111 and hours 00:00 to 11:00 keep the twelve records distinct. Added to the
        // seeded ones, they give the driver more than ten records, so a second page exists.
        for (int i = 0; i < 12; i++) {
            Store.get().insert("refuels", Reply.map("oilId", 100 + i, "companyId", 1, "userId", 2, "vehicleId", 2,
                    "daysAgo", 3, "at", String.format("%02d:00", i), "oilType", "95#汽油", "oilAmount", "100.00",
                    "payment", "微信"));
        }
    }

    private int oilReports() {
        // Counts every oil report in the store, so equal counts before and after a submit show
        // that nothing was filed.
        return Store.get().where("reports", "bizType", 5).size();
    }

    private NewAddOilInfo form(String account) {
        grant();
        return openForm(openFromTile(account));
    }

    @Test
    public void aZeroAmountIsRefusedBeforeSending() {
        NewAddOilInfo form = form("driver");
        int before = oilReports();
        number(form, "oilPrice", "7.5");
        // 0.00 gets the zero refusal, so an amount of zero written with decimals is caught before
        // sending as well.
        number(form, "oilAmount", "0.00");
        submit(form);
        assertEquals("加油金额(元)不能为0", toast());
        assertFalse(form.isFinishing());
        assertEquals(before, oilReports());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsNamed() {
        NewAddOilInfo form = form("driver");
        // Only the amount is filled, and the toast names the empty price field with its label and
        // unit.
        number(form, "oilAmount", "100");
        submit(form);
        assertEquals("油价(元/升)为空!", toast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void withoutABoundVehicleTheCarMustBeChosen() {
        NewAddOilInfo form = form("admin"); // no vehicle bound to the admin
        // The admin has no bound vehicle, so the plate starts empty and the submit is refused for
        // it.
        assertEquals("", ((TextView) form.findViewById(R.id.et_oil_carNumber2)).getText().toString());
        number(form, "oilPrice", "7.5");
        number(form, "oilAmount", "150");
        submit(form);
        assertEquals("车牌号码不能为空!", toast());
    }

    @Test
    public void anotherPaymentHidesTheOilCardAndSendsNoCard() {
        NewAddOilInfo form = form("driver");
        assertTrue(shown(field(form, "oilCardId").findViewById(R.id.line3)));
        field(form, "payment").findViewById(R.id.tv_value).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView options = d.findViewById(R.id.singselect_list);
        // Position 1 is 现金; the sure button then confirms the choice.
        options.performItemClick(null, 1, 1); // 油卡 · 现金 · ...
        d.findViewById(R.id.single_select_sure_btn).performClick();
        settle();
        assertEquals("现金", value(form, "payment"));
        // With 现金 both the card row and the card balance row are hidden.
        assertFalse(shown(field(form, "oilCardId").findViewById(R.id.line3)));
        assertFalse(shown(field(form, "oilCardBalance").findViewById(R.id.line1)));

        number(form, "oilPrice", "7.5");
        number(form, "oilAmount", "150");
        submit(form);
        assertTrue(form.isFinishing());
        Map<String, Object> rep = Store.get().where("reports", "oilAmount", 150).get(0);
        assertEquals("现金", rep.get("payment"));
        // The report is found by its amount 150 and holds no oilCardId, though the card row was
        // shown before the switch.
        assertNull(rep.get("oilCardId"));
    }

    @Test
    public void aRefuelThatCannotReachTheServerIsKeptOnThePhone() {
        NewAddOilInfo form = form("driver");
        number(form, "oilPrice", "7.5");
        number(form, "oilAmount", "150");
        // The server is started again in finally, so a submit that throws cannot leave it stopped
        // for the rest of the test.
        StubServer.stop();
        try {
            submit(form);
        } finally {
            StubServer.start();
        }
        assertEquals("无法连接服务器！", toast());
        // The form stays open after the connection failure, so the user can try again.
        assertFalse(form.isFinishing());
        OilDao dao = new OilDao(app);
        dao.startWritableDatabase(false);
        List<OilInfo> kept = dao.rawQuery("select * from oilinfo", null, OilInfo.class);
        dao.closeDatabase();
        // Exactly one record is kept in the phone's oilinfo table, with the driver's account and
        // the longitude the form had filled.
        assertEquals(1, kept.size());
        assertEquals("driver", kept.get(0).getAccount());
        assertEquals("116.404", kept.get(0).getLongitude());
    }

    @Test
    public void theListPagesByTenUntilTheTotal() {
        addTwelveRefuels();
        OilInfoActivity list = openFromTile("driver");
        // The first page holds 10 rows, though the driver has more records.
        assertEquals(10, rows(list).size());
        int total = 0;
        // total adds the driver's old refuels, userId 2, to the bizType 5 reports created by user
        // 2, which is what the list holds once fully paged.
        for (Map<String, Object> r : Store.get().table("refuels")) {
            total += Store.same(r.get("userId"), 2) ? 1 : 0;
        }
        total += Store.get().where("reports", x -> Store.same(x.get("bizType"), 5) && Store.same(x.get("createBy"), 2)).size();
        CustomListView lv = list.findViewById(R.id.list_oilInfo);
        lv.refresh(); // pulled down: page 1 again, and the list may load more
        settle();
        // After the refresh the list holds the first page of 10 again.
        assertEquals(10, rows(list).size());
        lv.loadMore();
        settle();
        // One loadMore reaches the total, so the driver's records fit in two pages of ten.
        assertEquals(total, rows(list).size());
        lv.loadMore(); // nothing more: no request
        settle();
        assertEquals(total, rows(list).size());
    }

    @Test
    public void aFiledRefuelReloadsTheListFromItsFirstPage() {
        addTwelveRefuels();
        grant();
        OilInfoActivity list = openFromTile("driver");
        CustomListView lv = list.findViewById(R.id.list_oilInfo);
        lv.refresh(); // pulled down, so the list may load more
        settle();
        lv.loadMore();
        settle();
        // More than one page is loaded before the form opens.
        assertTrue(rows(list).size() > 10);
        openForm(list);
        // A RESULT_OK result is delivered to the list as if the form had filed a refuel; the list
        // then reloads and holds only its first page of 10.
        org.robolectric.Shadows.shadowOf(list).receiveResult(new Intent(list, NewAddOilInfo.class), android.app.Activity.RESULT_OK, null);
        settle();
        assertEquals(10, rows(list).size());
    }

    @Test
    public void aListedRecordKeepsItsLongitudeAndLatitude() {
        OilInfo o = row(openFromTile("driver"), 1, 0);
        // Longitude and latitude of record 1 come through as text with four decimals.
        assertEquals("116.4605", o.getLongitude());
        assertEquals("39.9087", o.getLatitude());
    }

    @Test
    public void anEmptySearchOnlyHintsAndNoMatchShowsTheEmptyNote() {
        OilInfoActivity list = openFromTile("driver");
        int all = rows(list).size();
        click(list, R.id.btn_search);
        assertEquals("请输入车牌号", toast());
        // With an empty search box only the hint toast appears and the rows stay as they were.
        assertEquals(all, rows(list).size());
        type(list, R.id.et, "粤Z");
        click(list, R.id.btn_search);
        // A plate with no match shows the tv_points note and hides the list instead of showing an
        // empty list.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_points).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.list_oilInfo).getVisibility());
    }

    @Test
    public void anOldRecordOfAnotherCompanyIsNotShown() {
        // Record 90 belongs to company 2 and user 9, while the driver logs in to another company.
        Store.get().insert("refuels", Reply.map("oilId", 90, "companyId", 2, "userId", 9, "vehicleId", 1,
                "daysAgo", 1, "at", "08:00", "oilAmount", "50.00"));
        loginAs("driver");
        Intent intent = new Intent(app, OldOilInfoDetailActivity.class);
        intent.putExtra("oilId", 90);
        OldOilInfoDetailActivity detail = launch(OldOilInfoDetailActivity.class, intent);
        assertEquals("加油记录不存在", toast());
        // The price view stays empty after the refusal toast, so no field of the record is shown.
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_oil_price)).getText().toString());
    }

    @Test
    public void theReturnArrowOfTheCarPickerBringsBackTheCarsOfTheUpperDepartment() {
        NewAddOilInfo form = form("admin");
        click(form, R.id.et_oil_carNumber2);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView rows = d.findViewById(R.id.singselect_list);
        rows.performItemClick(null, 0, 0); // 运输部: 车队一组 and its own car 京C24680
        rows.performItemClick(null, 0, 0); // 车队一组
        // The return arrow goes up from 车队一组 to 运输部, whose level lists two rows: the subgroup and
        // the car 京C24680.
        d.findViewById(R.id.iv_return).performClick();
        assertEquals(2, rows.getAdapter().getCount());
        // Position 1 at that level is the car 京C24680, which the sure button then puts into the
        // plate field.
        rows.performItemClick(null, 1, 1);
        d.findViewById(R.id.single_select_sure_btn).performClick();
        settle();
        assertEquals("京C24680", ((TextView) form.findViewById(R.id.et_oil_carNumber2)).getText().toString());
    }

    @Test
    public void aDepartmentWithoutOilCardsLeavesTheCardPickerAtItsLevel() {
        NewAddOilInfo form = form("driver");
        field(form, "oilCardId").findViewById(R.id.tv_value).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.singselect_list)).performItemClick(null, 1, 1); // 行政部
        // The picker stays at its top level after the refusal, so no return arrow is shown.
        assertEquals("当前组织无可选油卡", toast());
        assertFalse(shown(d.findViewById(R.id.iv_return)));
    }
}

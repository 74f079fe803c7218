/*
 * Pins the rules behind dispatching. A driver already booked in the window is taken only after a
 * conflict popup is confirmed. pdSettings flags turn on licence checking and boarding confirmation
 * and turn off order acceptance. The by-hand form checks the phone and the driver/car pair, batch
 * dispatch needs two or more checked rows, and the detail menu depends on the trip's state. Tests
 * change settings, drivers and orders in the Store between taps, and the screens read them on
 * their next action; byHand fills the shared part of the by-hand form.
 */
package com.valtevio.car.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.valtevio.car.AddPaiDan;
import com.valtevio.car.PaiDanManager;
import com.valtevio.car.R;
import com.valtevio.stub.Store;
import com.valtevio.stub.TripRoutes;

import org.junit.Test;

import java.util.Map;

/** Rules the dispatch jobs rest on: conflicts, licence classes, form checks, which actions a state allows. */
public class DispatchRulesTest extends DispatchBase {

    /** The by-hand form up to the driver/car pair, for the window given. */
    private AddPaiDan byHand(String date, String from, String to) {
        loginAs("admin");
        PaiDanManager list = openList(0);
        click(list, R.id.xinzen);
        AddPaiDan form = (AddPaiDan) next(list);
        ((RadioGroup) form.findViewById(R.id.radioGroup)).check(R.id.checkbox1);
        // Takes the first person, as DispatchFormsTest does, so the phone is filled with a valid
        // number.
        click(form, R.id.tv_per);
        Dialog people = dialog();
        ListView rows = people.findViewById(R.id.singselect_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        clickIn(people, R.id.single_select_sure_btn);
        type(form, R.id.tv_per_address, "公司总部");
        type(form, R.id.tv_end_time, "公务用车");
        type(form, R.id.tv_start_address, "公司总部");
        type(form, R.id.tv_end_address, "北京南站");
        // The dates and times typed here set the window that a driver's bookings are checked
        // against.
        type(form, R.id.tv_depart_date, date);
        type(form, R.id.tv_depart_time, from);
        type(form, R.id.tv_over_date, date);
        type(form, R.id.tv_over_time, to);
        return form;
    }

    @Test
    public void aBusyDriverIsChosenOnlyAfterConfirmingTheConflict() {
        AddPaiDan form = byHand("2030-02-01", "10:00", "12:00"); // 李司机 has trip 801 08:30-11:00
        click(form, R.id.tv_driver);
        // In the picker, a booked driver's row shows 已预约 on the line under his name and phone.
        assertTrue(DispatchFormsTest.pickDriver("李司机").contains("李司机/13800000002\n已预约"));
        // The conflict popup lists the clashing trips, one here.
        PopupWindow conflict = popup();
        assertTrue(conflict.isShowing());
        View v = conflict.getContentView();
        assertEquals("当前司机冲突,您确认要选择吗?", ((android.widget.TextView) v.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals(1, ((ListView) v.findViewById(R.id.lv1)).getAdapter().getCount());
        // The driver field stays empty while the popup is open.
        assertEquals("", text(form, R.id.tv_driver));
        clickIn(conflict, R.id.btn_ok);
        assertEquals("李司机/13800000002", text(form, R.id.tv_driver));
        // tv_driver_type reads "2" after a confirmed conflict and "0" for a free driver in the
        // next test.
        assertEquals("2", text(form, R.id.tv_driver_type));
        assertEquals("京A12345", text(form, R.id.tv_car_num));
        click(form, R.id.btn_add);
        click(form, R.id.fl_inform);
        assertEquals("提交成功", toast());
        // Two trips on that date, seeded 801 and the new one, so a confirmed conflict does not
        // stop the save.
        assertEquals(2, Store.get().where("trips", r -> "2030-02-01".equals(r.get("startdate"))).size());
    }

    @Test
    public void aFreeDriverIsTakenWithoutAsking() {
        // Starts after 801 ends at 11:00, so no popup appears and the pick is taken at once.
        AddPaiDan form = byHand("2030-02-01", "12:00", "14:00");
        click(form, R.id.tv_driver);
        DispatchFormsTest.pickDriver("李司机");
        assertEquals("0", text(form, R.id.tv_driver_type));
        assertEquals("京A12345", text(form, R.id.tv_car_num));
    }

    @Test
    public void returningAfterADriverSearchShowsTheDepartmentsAgain() {
        AddPaiDan form = byHand("2030-02-01", "12:00", "14:00");
        click(form, R.id.tv_driver);
        Dialog d = dialog();
        ListView rows = d.findViewById(R.id.singselect_list);
        // A tap on a department row opens it; the view argument may be null here.
        rows.performItemClick(null, 0, 0); // 运输部
        ((android.widget.EditText) d.findViewById(R.id.edit)).setText("李");
        clickIn(d, R.id.btn_query);
        // Going back after a search must show the top departments again, not the search hits.
        clickIn(d, R.id.iv_return);
        assertEquals(2, rows.getAdapter().getCount()); // 运输部, 行政部
        rows.performItemClick(null, 0, 0); // 运输部
        rows.performItemClick(null, 0, 0); // 车队一组
        rows.performItemClick(null, 0, 0); // 李司机
        clickIn(d, R.id.single_select_sure_btn);
        assertEquals("李司机/13800000002", text(form, R.id.tv_driver));
    }

    @Test
    public void theFormNeedsAPairAndAnElevenDigitPhone() {
        AddPaiDan form = byHand("2030-03-02", "09:00", "10:00");
        // Seven digits; the phone check comes before the driver/car check.
        type(form, R.id.tv_per_phone, "1380000");
        click(form, R.id.fl_inform);
        assertEquals("请填写正确的手机号", toast());
        // Without the wait, the second tap would fall inside the guard and be ignored.
        waitOutDoubleTapGuard();
        type(form, R.id.tv_per_phone, "13800000001");
        click(form, R.id.fl_inform);
        assertEquals("请填写司机/车辆信息后再提交", toast());
        // A refused submit leaves the form open with everything still typed in.
        assertFalse(form.isFinishing());
    }

    /** The submit button ignores a second tap within 1.5 s of wall-clock time. */
    private static void waitOutDoubleTapGuard() {
        try {
            // 1600 ms clears the 1.5 s guard with a small margin.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it; the test goes on either way.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void withLicenceCheckingOnADriverWhoseClassDoesNotFitIsRefused() {
        Store.get().table("pdSettings").get(0).put("isVerifyLicenseStatus", true);
        Store.get().find("drivers", "userId", 2).put("licenseType", "C2"); // 轿车 needs C1
        loginAs("admin");
        PaiDanManager list = openList(0);
        ((CheckBox) rowView(list, rowOf(list, "YC202501100001")).findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) rowView(list, rowOf(list, "YC202501100002")).findViewById(R.id.checkbox)).setChecked(true);
        rowView(list, 0).findViewById(R.id.tv_paidan).performClick();
        settle();
        Dialog batch = dialog();
        clickIn(batch, R.id.btn_driver);
        DispatchFormsTest.pickDriver("李司机");
        clickIn(batch, R.id.single_select_sure_btn);
        // The refusal happens at the batch confirm, and no trip is created for 901.
        assertEquals("车辆与司机准驾车型不符", toast());
        assertNull(Store.get().find("trips", "ycApplyId", 901));

        Store.get().find("drivers", "userId", 2).put("licenseType", "B1"); // a larger class covers it
        ((CheckBox) rowView(list, rowOf(list, "YC202501100001")).findViewById(R.id.checkbox)).setChecked(true);
        rowView(list, 0).findViewById(R.id.tv_paidan).performClick();
        settle();
        clickIn(dialog(), R.id.single_select_sure_btn); // driver and car kept from before
        assertEquals("拼单派车成功", toast());
    }

    @Test
    public void batchDispatchNeedsTwoApplications() {
        loginAs("admin");
        PaiDanManager list = openList(0);
        ((CheckBox) rowView(list, 0).findViewById(R.id.checkbox)).setChecked(true);
        // A single checked row is refused before any dialog opens.
        rowView(list, 0).findViewById(R.id.tv_paidan).performClick();
        assertEquals("至少选择两条数据", toast());
    }

    @Test
    public void aCancelledApplicationLeavesTheBatchSelection() {
        loginAs("admin");
        PaiDanManager list = openList(0);
        ((CheckBox) rowView(list, rowOf(list, "YC202501100001")).findViewById(R.id.checkbox)).setChecked(true);
        // Cancelling a checked row also drops it from the selection, so 0002 alone falls below the
        // minimum of two.
        rowView(list, rowOf(list, "YC202501100001")).findViewById(R.id.tv_cancel).performClick();
        clickIn(dialog(), R.id.ok);
        assertEquals("取消成功", toast());
        ((CheckBox) rowView(list, rowOf(list, "YC202501100002")).findViewById(R.id.checkbox)).setChecked(true);
        rowView(list, 0).findViewById(R.id.tv_paidan).performClick();
        assertEquals("至少选择两条数据", toast());
    }

    @Test
    public void aTripUnderWayCanBeEditedButNotDeleted() {
        loginAs("admin");
        PaiDanManager list = openList(0);
        tab(list, 2); // 进行中: trip 802
        tapRow(list, 0);
        Activity detail = next(list);
        assertEquals("进行中", text(detail, R.id.tv_title_type));
        assertEquals(View.GONE, detail.findViewById(R.id.fl_inform).getVisibility()); // already notified
        click(detail, R.id.iv_more);
        View menu = popup().getContentView();
        // The 进行中 state allows edit but hides delete.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_update).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_delete).getVisibility());
    }

    @Test
    public void theTripEndsOnlyAfterThePassengerConfirmedBoarding() {
        // With this flag on, the driver's end action depends on the order's confirmStatus.
        Store.get().table("pdSettings").get(0).put("isOnOffCarConfirmStatus", true);
        Map<String, Object> t = dispatched(901, 2, 1);
        Map<String, Object> order = Store.get().find("useCarOrders", "applyId", 901);
        // acceptStatus 3 marks the order as accepted by the passenger, so the trip can be started;
        // the third argument of driverStarted is the start record id.
        order.put("acceptStatus", 3);
        TripRoutes.driverStarted(t.get("tripID"), 2, 56);
        loginAs("driver");
        PaiDanManager list = openList(1);
        tab(list, 2);
        tapRow(list, 0);
        Activity detail = next(list);
        click(detail, R.id.btn_out);
        assertEquals("用车人未确认上车!", toast());
        // each refusal fetches the order again, so the tap after a change sees it
        order.put("confirmStatus", 1);
        // Two taps per change: the first refusal fetches the order again, and the second tap is
        // judged on confirmStatus 1, now asking for the drop-off confirmation.
        click(detail, R.id.btn_out);
        click(detail, R.id.btn_out);
        assertEquals("用车人未确认下车!", toast());
        order.put("confirmStatus", 2);
        click(detail, R.id.btn_out);
        click(detail, R.id.btn_out);
        // Only with confirmStatus 2 does the end action open the end-notes screen.
        assertEquals("com.valtevio.car.EndNotesActivity", started(detail).getComponent().getClassName());
    }

    @Test
    public void withoutOrderAcceptanceTheDriverStartsOnNotStarted() {
        Store.get().table("pdSettings").get(0).put("isOrderAcceptStatus", false);
        loginAs("driver");
        PaiDanManager list = openList(1);
        // Without acceptance the 待接收 tab is dropped, leaving three tabs.
        assertEquals(3, ((android.view.ViewGroup) list.findViewById(R.id.mYPKTabLayoutView)).getChildCount());
        // The first tab now holds the not-started trip 801 to 北京南站, and its badge counts it.
        assertEquals(1, rowCount(list));
        assertTrue(rowText(list, 0).contains("北京南站"));
        assertEquals("1", badge(list, R.id.tv1));
    }
}

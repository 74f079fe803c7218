/*
 * Drives the dispatcher's three ways of making a dispatch through the real screens, then checks
 * the rows they leave in the Store: a by-hand order on AddPaiDan, one approved application on
 * DiaoDuXiangQing, and a batch of checked rows from the PaiDanManager list. Each test logs in as
 * admin before touching a screen. pickDriver is shared with DispatchRulesTest for the driver
 * picker dialog. The checks read the stored trip afterwards, and its legs through TripRoutes, so a
 * test passes only when the screen's submit really reached the store.
 */
package com.valtevio.car.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.valtevio.car.AddPaiDan;
import com.valtevio.car.DiaoDuXiangQing;
import com.valtevio.car.PaiDanManager;
import com.valtevio.car.R;
import com.valtevio.stub.Store;
import com.valtevio.stub.TripRoutes;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Dispatch forms: a dispatch order by hand, dispatching one approved application, batch dispatch. */
public class DispatchFormsTest extends DispatchBase {

    /** In the driver picker shown last: search by name, take the hit; returns the rows found. */
    static String pickDriver(String name) {
        // Takes whichever dialog is showing when it runs, so the caller must have tapped a driver
        // field just before.
        Dialog d = dialog();
        ((android.widget.EditText) d.findViewById(R.id.edit)).setText(name);
        clickIn(d, R.id.btn_query);
        StringBuilder found = new StringBuilder(); // the rows with their status
        // Read before the sure button is tapped, so the text is that of the search results;
        // DispatchRulesTest looks in it for a busy driver's 已预约 mark.
        texts(d.getWindow().getDecorView(), found);
        // When the driver is already booked, a conflict popup may follow on the form; this helper
        // leaves it open for the caller.
        clickIn(d, R.id.single_select_sure_btn);
        return found.toString();
    }

    static Map<String, Object> tripOf(Object applyId) {
        // Links a trip to the application it came from through ycApplyId; DispatchRulesTest relies
        // on find returning null when no trip was made.
        return Store.get().find("trips", "ycApplyId", applyId);
    }

    @Test
    public void dispatcherCreatesADispatchOrderByHand() {
        loginAs("admin");
        PaiDanManager list = openList(0);
        click(list, R.id.xinzen);
        AddPaiDan form = (AddPaiDan) next(list);
        ((RadioGroup) form.findViewById(R.id.radioGroup)).check(R.id.checkbox1); // 普通派单
        click(form, R.id.tv_per); // dispatcher
        Dialog people = dialog();
        ListView rows = people.findViewById(R.id.singselect_list);
        // Takes the first person row; the next check expects that person's phone 13800000001, so
        // the order of the picker's seed rows matters.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        clickIn(people, R.id.single_select_sure_btn);
        assertEquals("13800000001", text(form, R.id.tv_per_phone));
        type(form, R.id.tv_per_address, "公司总部");
        // The tv_end_time field receives the use-type text 公务用车; byHand in DispatchRulesTest fills
        // it the same way.
        type(form, R.id.tv_end_time, "公务用车");
        type(form, R.id.tv_start_address, "公司总部");
        type(form, R.id.via_address, "中关村");
        type(form, R.id.tv_end_address, "首都机场T3");
        type(form, R.id.tv_depart_date, "2030-03-01");
        type(form, R.id.tv_depart_time, "09:00");
        type(form, R.id.tv_over_date, "2030-03-01");
        type(form, R.id.tv_over_time, "12:00");

        click(form, R.id.tv_driver);
        pickDriver("李司机");
        // Picking the driver fills in the car bound to him, with no separate car pick.
        assertEquals("京A12345", text(form, R.id.tv_car_num)); // his bound car
        // btn_add moves the chosen driver/car pair into lv_driver; without a pair there, submit is
        // refused with 请填写司机/车辆信息后再提交.
        click(form, R.id.btn_add);
        assertEquals(1, form.<ListView>findViewById(R.id.lv_driver).getAdapter().getCount());

        click(form, R.id.fl_inform);
        assertEquals("提交成功", toast());
        assertTrue(form.isFinishing());
        // The new trip is found by destination and start date because the store assigns its id;
        // pdType 0 matches the 普通派单 radio.
        Map<String, Object> t = Store.get().where("trips", r -> "首都机场T3".equals(r.get("ending"))
                && "2030-03-01".equals(r.get("startdate"))).get(0);
        assertEquals(0, t.get("pdType"));
        assertEquals("中关村", t.get("waypoints"));
        Map<String, Object> leg = TripRoutes.legs(t).get(0);
        // userId 2 and vehicleId 1 are 李司机 and 京A12345, the same pair used by dispatched(901, 2,
        // 1) elsewhere.
        assertEquals(2, leg.get("userId"));
        assertEquals(1, leg.get("vehicleId"));
    }

    /** The dispatch of approved application applyId, as the approver list's 调度 opens it. */
    DiaoDuXiangQing dispatchForm(int applyId) {
        Intent intent = new Intent(app, DiaoDuXiangQing.class);
        // tripID carries the application id here, not a trip id; type, status and yongcheType are
        // passed as the 调度 entry sends them.
        intent.putExtra("tripID", applyId);
        intent.putExtra("type", 0);
        intent.putExtra("status", 2);
        intent.putExtra("yongcheType", 1);
        return launch(DiaoDuXiangQing.class, intent);
    }

    @Test
    public void dispatcherDispatchesAnApprovedApplication() {
        loginAs("admin");
        DiaoDuXiangQing form = dispatchForm(902);
        // The destination is loaded from application 902 before anything is picked.
        assertEquals("国家会议中心", text(form, R.id.tv_end_address));
        click(form, R.id.tv_zhiding_driver_via);
        pickDriver("赵司机");
        assertEquals("京B67890", text(form, R.id.tv_zhiding_car_via));
        click(form, R.id.btn_inform);
        assertEquals("提交成功", toast());
        Map<String, Object> t = tripOf(902);
        assertNotNull(t);
        // User 4 and vehicle 2 are 赵司机 and 京B67890; the dispatch also creates a useCarOrders row
        // for the application.
        assertEquals(4, TripRoutes.legs(t).get(0).get("userId"));
        assertEquals(2, TripRoutes.legs(t).get(0).get("vehicleId"));
        assertNotNull(Store.get().find("useCarOrders", "applyId", 902));
    }

    /** Submitted with no driver picked here, the dispatch goes to the driver the application names. */
    @Test
    public void dispatchWithoutPickingKeepsTheApplicationsDriver() {
        // Works on a copy, so seed application 902 keeps its own values while the copy gets id 4
        // and a different driver.
        Map<String, Object> a = Store.copy(Store.get().find("useCarApplies", "id", 902));
        a.put("id", 4); // the same number as 赵司机's user id
        a.put("acpplyId", 4);
        a.put("receiptCode", "YC202501100004");
        // driverId 2 with vehicle 1 names 李司机 and 京A12345, so a leg userId of 2 shows that the
        // application's own driver was used and not user 4.
        a.put("driverId", 2);
        a.put("driverInfo", "李司机/13800000002");
        a.put("vehicleId", 1);
        a.put("vehicleName", "京A12345");
        Store.get().insert("useCarApplies", a);
        loginAs("admin");
        DiaoDuXiangQing form = dispatchForm(4);
        // The form starts with the application's driver already in the field.
        assertEquals("李司机/13800000002", text(form, R.id.tv_zhiding_driver_via));
        click(form, R.id.btn_inform);
        assertEquals("提交成功", toast());
        assertEquals(2, TripRoutes.legs(tripOf(4)).get(0).get("userId"));
    }

    /** A company with only its head office, as a newly registered one: the driver picker opens with no rows. */
    @Test
    public void aHeadOfficeAloneOpensAnEmptyDriverPicker() {
        // Removes every department whose parentId is not 0, which leaves only the top level, so
        // the picker has nothing to list.
        Store.get().table("depts").removeIf(d -> Store.intOf(d.get("parentId"), 0) != 0);
        loginAs("admin");
        DiaoDuXiangQing form = dispatchForm(902);
        click(form, R.id.tv_zhiding_driver_via);
        assertEquals(0, dialog().<ListView>findViewById(R.id.singselect_list).getAdapter().getCount());
    }

    @Test
    public void dispatcherBatchDispatchesSelectedApplicationsToOneDriverAndCar() {
        loginAs("admin");
        PaiDanManager list = openList(0);
        // Counted before dispatching, so the check after submit can show that both applications
        // left the pending tab.
        int pending = rowCount(list);
        ((CheckBox) rowView(list, rowOf(list, "YC202501100001")).findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) rowView(list, rowOf(list, "YC202501100002")).findViewById(R.id.checkbox)).setChecked(true);
        // The 派单 button on row 0 acts on all checked rows, whichever row holds the button.
        rowView(list, 0).findViewById(R.id.tv_paidan).performClick();
        settle();
        Dialog batch = dialog();
        clickIn(batch, R.id.btn_driver);
        pickDriver("李司机");
        // In the batch dialog, picking a driver also sets his bound car, shown with the 指定车辆
        // prefix.
        assertEquals("指定车辆:京A12345", ((android.widget.TextView) batch.findViewById(R.id.tv_car_result)).getText().toString());
        clickIn(batch, R.id.single_select_sure_btn);
        assertEquals("拼单派车成功", toast());
        assertEquals(pending - 2, rowCount(list));
        Map<String, Object> t = tripOf(901);
        assertNotNull(t);
        assertEquals(2, TripRoutes.legs(t).get(0).get("userId"));
        // The merge is recorded on the second application: 902's mergedTripId holds the trip made
        // for 901.
        assertEquals(t.get("tripID"), Store.get().find("useCarApplies", "id", 902).get("mergedTripId"));
    }
}

/*
 * Runs maintenance applications end to end against the stub Store. The applicant "user" lists,
 * files, views and revokes applications, and enters their actual cost, through WeiBaoManager
 * opened as type 0. The approver "admin" works the tabs, the main-screen tile count and a
 * rejection through type 1. Each test logs in first, then drives the screens by clicks and carries
 * results between them with next, peeked intents and receiveResult. Assertions check the screens,
 * the stored record's status (0 after filing, 2 after a rejection, 4 after a revoke) and
 * FlowRoutes. typeRow and firstEdit fill the rows the report form builds at run time.
 */
package com.valtevio.car.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.AddWeiBao;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.R;
import com.valtevio.car.WeiBaoApproval;
import com.valtevio.car.WeiBaoManager;
import com.valtevio.car.WeiBaoXiangqing;
import com.valtevio.car.adapter.YongCheShenPiAdapter;
import com.valtevio.car.bean.MainInfoBean;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.paidanbean.WKFlowApprove;
import com.valtevio.car.reported.AddRepairActivity;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.stub.FlowRoutes;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Maintenance applications: one test per job, through the screens the work tiles open. */
public class MaintenanceJobsTest extends MaintenanceBase {

    /** The applicant's list shows their applications with number, state, car, type and cost. */
    @Test
    public void listsMyApplications() {
        // The seed gives "user" four applications; rowOf finds rows by receipt code, so no
        // assertion depends on row order.
        loginAs("user");
        WeiBaoManager list = openList(0);
        assertEquals("维保申请", text(list, R.id.tv_type));
        assertEquals(4, rowCount(list));
        String pending = rowText(list, rowOf(list, "WB202612010001"));
        assertTrue(pending, pending.contains("审批中") && pending.contains("车牌号:京C24680")
                && pending.contains("维修类型:故障维修") && pending.contains("预估费用:800元") && pending.contains("撤销"));
        assertTrue(rowText(list, rowOf(list, "WB202612030003")).contains("重新提交"));
        assertTrue(rowText(list, rowOf(list, "WB202612020002")).contains("待上传实际费用"));
        // the driver's application is not the user's
        assertEquals(-1, rowOf(list, "WB202612040004"));
    }

    /** File an application: car, type, reason, cost, date, a damage photo; the flow's approver is preset. */
    @Test
    public void filesAnApplication() throws Exception {
        loginAs("user");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WeiBaoManager list = openList(0);
        click(list, R.id.xinzen);
        Activity add = next(list);
        assertTrue(add instanceof AddWeiBao);
        // The applicant field is filled from the logged-in user.
        assertEquals("王员工", text(add, R.id.tv_per));
        click(add, R.id.tv_zhiding_car);
        // choose picks the department and then the car in the list dialog and confirms; the car
        // type fills in from the choice.
        choose("运输部", "京C24680");
        assertEquals("京C24680", text(add, R.id.tv_zhiding_car));
        assertEquals("面包车", text(add, R.id.tv_car_type));
        click(add, R.id.tv_end_time);
        // Here tv_end_time opens the list of maintenance types.
        choose("故障维修");
        type(add, R.id.tv_start_address, "发动机抖动");
        // tv_shiyou takes the estimated cost, 1500.
        type(add, R.id.tv_shiyou, "1500");
        click(add, R.id.tv_ok2);
        GridView approvers = add.findViewById(R.id.gridView);
        // After tv_ok2 the approver grid holds two entries.
        assertEquals(2, approvers.getAdapter().getCount());
        click(add, R.id.tv_depart_date);
        // The date dialog is confirmed on its preset day, which is today for an empty field.
        confirmDate();
        // photo writes a ten-byte file into the cache's DCIM/Camera, and pickPhotos feeds it to
        // the gallery's result callback.
        pickPhotos(add, photo());
        submit(add);
        assertEquals("提交成功", toast());
        assertEquals(1002, shadowOf(add).getResultCode());
        // The new record is read back by id 6. It has status 0 and one path in the comma-separated
        // carDamageImages, and FlowRoutes.canAct with 1 is true for its receipt code.
        Map<String, Object> a = apply(6);
        assertEquals("京C24680", a.get("vehiclecard"));
        assertEquals("故障维修", a.get("type"));
        assertEquals(0, Store.intOf(a.get("status"), -1));
        assertEquals(1, Store.text(a.get("carDamageImages")).split(",").length);
        assertTrue(FlowRoutes.canAct(Store.text(a.get("receiptCode")), 1));
    }

    /** The application's details with its approval chain (node, approver, opinion). */
    @Test
    public void viewsTheApplicationWithItsApprovalChain() {
        loginAs("user");
        WeiBaoManager list = openList(0);
        // WB202612020002 is the approved application that is waiting for its actual cost.
        tapRow(list, rowOf(list, "WB202612020002"));
        Activity detail = next(list);
        assertTrue(detail instanceof WeiBaoXiangqing);
        assertEquals("待上传实际费用", text(detail, R.id.tv_state));
        assertEquals("京C24680", text(detail, R.id.tv_zhiding_car));
        assertEquals("常规保养", text(detail, R.id.tv_end_time));
        assertEquals("5000公里保养", text(detail, R.id.tv_start_address));
        assertEquals("600", text(detail, R.id.tv_shiyou));
        GridView chain = detail.findViewById(R.id.mygridView);
        assertTrue(chain.getAdapter() instanceof YongCheShenPiAdapter);
        // Node 0 of the chain shows the department step with its one-person-or rule; its nested
        // listview holds the recorded decisions.
        View node = chain.getAdapter().getView(0, null, chain);
        StringBuilder sb = new StringBuilder();
        texts(node, sb);
        assertTrue(sb.toString(), sb.toString().contains("部门审批") && sb.toString().contains("1人或签"));
        ListView history = node.findViewById(R.id.listview);
        WKFlowApprove decision = (WKFlowApprove) history.getAdapter().getItem(0);
        assertEquals("张管理", decision.getApproveNickName());
        assertEquals("同意", decision.getReason());
    }

    /** Revoke a pending application from the list (confirm in the dialog). */
    @Test
    public void revokesAPendingApplication() {
        loginAs("user");
        WeiBaoManager list = openList(0);
        // tapRowButton taps the row's ll_click, which for a pending application is 撤销.
        tapRowButton(list, rowOf(list, "WB202612010001"));
        assertTrue(dialogText(), dialogText().contains("是否确定撤销此次维保申请"));
        tapInDialog(R.id.tv_ok);
        assertEquals("撤销成功", toast());
        // The store, the list row and FlowRoutes all show the revoke.
        assertEquals(4, Store.intOf(apply(1).get("status"), -1));
        assertTrue(rowText(list, rowOf(list, "WB202612010001")).contains("已撤销"));
        assertEquals(FlowRoutes.REVOKED, FlowRoutes.status("WB202612010001"));
    }

    /** An approved application waits for the actual cost; 实际费用 opens the repair/upkeep report with it. */
    @Test
    public void entersTheActualCostThroughTheReport() {
        loginAs("user");
        WeiBaoManager list = openList(0);
        tapRow(list, rowOf(list, "WB202612020002"));
        Activity detail = next(list);
        // An application waiting for its cost shows the ll_actual section and hides btn_inform.
        assertTrue(shown(detail, R.id.ll_actual));
        assertFalse(shown(detail, R.id.btn_inform));
        click(detail, R.id.edit_actual);
        // started() takes the intent off the queue. The report list gets the weibao flag and the
        // application with id 2.
        Intent report = started(detail);
        assertEquals("com.valtevio.car.reported.CarReportedList", report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("weibao", false));
        assertEquals(2, ((ApplyMaintenance) report.getSerializableExtra("ApplyMaintenance")).getId());
    }

    /** Once the report is filed, the application shows it as submitted and opens the report. */
    @Test
    public void opensTheFiledReport() {
        loginAs("user");
        WeiBaoManager list = openList(0);
        // WB202612050005 already has a filed report.
        tapRow(list, rowOf(list, "WB202612050005"));
        Activity detail = next(list);
        assertEquals("已提交,待验证 >", text(detail, R.id.edit_actual));
        assertFalse(shown(detail, R.id.btn_start_phote));
        click(detail, R.id.edit_actual);
        // The intent is peeked rather than taken, so next(detail) can still start the activity.
        Intent report = shadowOf(detail).peekNextStartedActivity();
        assertEquals("com.valtevio.car.reported.ServiceDetailActivity", report.getComponent().getClassName());
        assertEquals(4, report.getIntExtra("bizType", 0));
        Activity shown = next(detail);
        assertEquals("维修上报详情", text(shown, R.id.tv_title));
        StringBuilder sb = new StringBuilder();
        texts(shown.getWindow().getDecorView(), sb);
        assertTrue(sb.toString(), sb.toString().contains("福特4S店") && sb.toString().contains("更换氧传感器"));
    }

    /** A repair report filed from an approved application (实际费用 → 维修 → 提交) is linked to it. */
    @Test
    public void theRepairReportFiledFromTheApplicationIsLinkedToIt() {
        loginAs("user");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WeiBaoManager list = openList(0);
        tapRow(list, rowOf(list, "WB202612020002"));
        Activity detail = next(list);
        click(detail, R.id.edit_actual);
        // Each intent is peeked before next, so that receiveResult can later pass each result back
        // along the chain form, then menu, then detail.
        Intent toMenu = shadowOf(detail).peekNextStartedActivity();
        Activity menu = next(detail);
        ListView types = menu.findViewById(R.id.listview);
        // Row 0 of the type list is 维修; tapping its tv_up starts the report form.
        types.getAdapter().getView(0, null, types).findViewById(R.id.tv_up).performClick(); // 维修 上报
        settle();
        Intent toForm = shadowOf(menu).peekNextStartedActivity();
        Activity form = next(menu);
        // the form fills itself from the application a moment after it opens
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        settle();
        // Fields are found by the row tags the form set, not by view ids.
        typeRow(form, "factory", "城东汽修厂");
        typeRow(form, "projectName", "更换刹车盘");
        typeRow(form, "maintainCost", "580");
        click(form, R.id.btn_oil_submit);
        // Submitting is counted as successful when the form finishes; otherwise the last toast
        // explains why it did not.
        assertTrue(toast(), form.isFinishing());
        // Results go back in order, form to menu first and then menu to detail, so each screen
        // holds its result before it answers its own caller.
        shadowOf(menu).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(detail).receiveResult(toMenu, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        settle();
        assertEquals("已提交,待验证 >", text(detail, R.id.edit_actual));
        click(detail, R.id.edit_actual);
        Activity shown = next(detail);
        StringBuilder sb = new StringBuilder();
        texts(shown.getWindow().getDecorView(), sb);
        assertTrue(sb.toString(), sb.toString().contains("城东汽修厂") && sb.toString().contains("更换刹车盘"));
    }

    /** The repair report opened for an application fills from it, however late its form comes. */
    @Test
    public void theRepairReportFillsFromTheApplicationWhenItsFormComesLate() {
        loginAs("user");
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // A round trip through Gson turns the stored map into an ApplyMaintenance for the intent.
        ApplyMaintenance application = gson.fromJson(gson.toJson(apply(2)), ApplyMaintenance.class);
        Intent i = new Intent(app, AddRepairActivity.class).putExtra("ApplyMaintenance", application);
        Activity form;
        // The form is set up and the main looper advanced two seconds while the Store's lock is
        // held; settle after the block lets the delayed answers land.
        synchronized (Store.get()) { // the server answers only after two seconds
            form = org.robolectric.Robolectric.buildActivity(AddRepairActivity.class, i).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        settle();
        // Both the plate and the receipt code come from the application once the form has built
        // its rows.
        assertEquals("京C24680", text(form, R.id.et_oil_carNumber2));
        StringBuilder sb = new StringBuilder();
        texts(form.findViewById(R.id.ll_info_add), sb);
        assertTrue(sb.toString(), sb.toString().contains("WB202612020002"));
    }

    /** Types into the input of a row the report form built for a field. */
    static void typeRow(Activity form, String fieldName, String text) {
        // Rows are matched by a tag equal to fieldName. The first enabled EditText in that row
        // gets the text, and a missing row fails the test.
        ViewGroup rows = form.findViewById(R.id.ll_info_add);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (fieldName.equals(rows.getChildAt(i).getTag())) {
                android.widget.EditText e = firstEdit(rows.getChildAt(i));
                e.setText(text);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + fieldName);
    }

    static android.widget.EditText firstEdit(View v) {
        // The search is depth-first and skips disabled EditTexts; it returns null when no enabled
        // one is found.
        if (v instanceof android.widget.EditText && v.isEnabled()) {
            return (android.widget.EditText) v;
        }
        // The instanceof check in the loop condition lets a non-group view skip the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** The approver's tabs: waiting for me, done by me; the copy-to person sees 抄送我的. */
    @Test
    public void listsApprovalsByTab() {
        loginAs("admin");
        // Type 1 opens on the waiting tab: one row, with tv1 showing the count 1.
        WeiBaoManager list = openList(1);
        assertEquals("维保审批", text(list, R.id.tv_type));
        assertEquals(1, rowCount(list));
        assertTrue(rowText(list, 0).contains("编号:WB202612010001"));
        assertEquals("1", text(list, R.id.tv1));
        // tapText climbs to the nearest clickable parent of the tab label.
        tapText(list, "已审批");
        // The done tab holds four rows; WB202612040004 there offers 作废.
        assertEquals(4, rowCount(list));
        assertTrue(rowText(list, rowOf(list, "WB202612040004")).contains("作废"));
        tapText(list, "抄送我的");
        assertEquals(0, rowCount(list));

        // "user" is the copy-to person on one application, whose applicant is 李司机.
        loginAs("user");
        list = openList(1);
        tapText(list, "抄送我的");
        assertEquals(1, rowCount(list));
        assertTrue(rowText(list, 0).contains("申请人:李司机"));
    }

    /** The 维保审批 tile counts the applications waiting for this approver, as its list shows them. */
    @Test
    public void theApprovalTileCountsWhatWaits() {
        loginAs("admin");
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        CarMainActivity main = launch(CarMainActivity.class);
        GridView tiles = main.findViewById(R.id.car_gridview);
        int i = 0;
        // This linear search by tile title assumes the tile exists; if it is absent, the adapter's
        // getItem is called past the end.
        while (!"维保审批".equals(((MainInfoBean) tiles.getAdapter().getItem(i)).getTitles())) {
            i++;
        }
        TextView count = tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.tv_count);
        // The tile's badge shows 1, the same count the waiting list has below.
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        // This empties the queue of started intents, so the one left after the tap is the list's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen started on its own
        }
        // The tile is clicked by position i with id i, without a view.
        tiles.performItemClick(null, i, i);
        WeiBaoManager list = (WeiBaoManager) next(main);
        assertEquals(1, rowCount(list));
    }

    /** Reject needs an opinion; with one the application is rejected and leaves the approver's queue. */
    @Test
    public void rejectsWithAnOpinion() {
        loginAs("admin");
        WeiBaoManager list = openList(1);
        tapRow(list, 0);
        Activity approval = next(list);
        assertTrue(approval instanceof WeiBaoApproval);
        assertTrue(shown(approval, R.id.ll4));
        assertEquals("审批中", text(approval, R.id.tv_state));
        // A rejection without an opinion is refused, and the status stays 0.
        click(approval, R.id.btn_no);
        assertEquals("请填写完审批意见后再提交", toast());
        assertEquals(0, Store.intOf(apply(1).get("status"), -1));
        type(approval, R.id.tv_yijian, "请先确认保修期");
        click(approval, R.id.btn_no);
        assertEquals("提交成功", toast());
        assertEquals(1002, shadowOf(approval).getResultCode());
        // With an opinion the status becomes 2, and FlowRoutes records the rejection.
        assertEquals(2, Store.intOf(apply(1).get("status"), -1));
        assertEquals(FlowRoutes.REJECTED, FlowRoutes.status("WB202612010001"));
    }
}

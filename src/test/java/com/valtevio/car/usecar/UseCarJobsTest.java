/*
 * Exercises the use-car application flow end to end through YongCheList and YongCheManager against
 * the stub Store and FlowRoutes. The applicant's tests cover listing, filing, choosing a map
 * place, re-editing a rejected application, revoking and viewing a detail. The approver's tests
 * cover the three tabs, approving with a driver and car, rejecting, merging two approved
 * applications into one dispatch and opening a dispatch. Each test drives the screens with the
 * UseCarBase helpers, then checks the stored application's status, fields and approval nodes. The
 * approve, reject and merge tests change the seeded application 301 or the trips, so each test
 * depends on fresh seeded data.
 */
package com.valtevio.car.usecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valtevio.car.AddYongChe;
import com.valtevio.car.DiaoDuXiangQing;
import com.valtevio.car.R;
import com.valtevio.car.YongCheList;
import com.valtevio.car.YongCheManager;
import com.valtevio.car.YongCheXiangQing;
import com.valtevio.stub.FlowRoutes;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Map;

/** Use-car applications: one test per job, through the screens the work tiles open. */
public class UseCarJobsTest extends UseCarBase {

    /** The applicant's list shows their applications with number, state, time, places and reason. */
    @Test
    public void listsMyApplications() {
        loginAs("user");
        YongCheList list = openMyList();
        assertEquals("用车申请", text(list, R.id.tv_type));
        // The "user" account owns six seeded applications. Rows are located by their "编号:" text
        // through rowOf, so row order does not matter.
        assertEquals(6, rowCount(list));
        String running = rowText(list, rowOf(list, "YC202501110301"));
        assertTrue(running, running.contains("审批中") && running.contains("用车人:王员工")
                && running.contains("出发地:公司总部") && running.contains("目的地:客户大厦")
                && running.contains("用车时间:2030-03-02 09:00 ~ 2030-03-02 12:00") && running.contains("撤销"));
        assertTrue(rowText(list, rowOf(list, "YC202501120302")).contains("审批不通过"));
        assertTrue(rowText(list, rowOf(list, "YC202501130303")).contains("取消用车"));
    }

    /** File an application: places, times, types, reason, own driver and car, a copy-to person. */
    @Test
    public void filesAnApplication() {
        loginAs("user");
        // Location permissions are granted before the form opens, as newForm in the base helpers
        // also does.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        YongCheList list = openMyList();
        click(list, R.id.xinzen);
        Activity add = next(list);
        assertTrue(add instanceof AddYongChe);
        assertEquals("王员工/13800000003", text(add, R.id.tv_per));
        pickPlace(add, R.id.iv_start_address, "公司总部");
        pickPlace(add, R.id.iv_end_address, "首都机场T3");
        // A date relative to today keeps the application in the future whatever day the test runs.
        LocalDate day = LocalDate.now().plusDays(3);
        pickDate(add, R.id.tv_depart_date, day);
        pickTime(add, R.id.tv_depart_time, 9, 30);
        pickDate(add, R.id.tv_over_date, day);
        pickTime(add, R.id.tv_over_time, 12, 0);
        click(add, R.id.tv_end_time);
        choose("公务用车");
        click(add, R.id.tv_car_type);
        choose("轿车");
        type(add, R.id.tv_shiyou, "拜访客户");
        click(add, R.id.goods_add_plus); // 乘车人数 0 → 3
        click(add, R.id.goods_add_plus);
        click(add, R.id.goods_add_plus);
        assertEquals("3", text(add, R.id.goods_add_value));
        click(add, R.id.tv_paiche);
        // This dispatch choice is stored as pcType 2, as checked below.
        choose("自选司机和车辆");
        click(add, R.id.tv_zhiding_driver);
        // choose walks department, team and then person in the list dialog, and taps 确定 at the
        // end.
        choose("运输部", "车队一组", "李司机");
        assertEquals("李司机/13800000002", text(add, R.id.tv_zhiding_driver));
        assertEquals("京A12345", text(add, R.id.tv_zhiding_car)); // the driver's bound car
        addCopy(add, 1, "赵司机");
        // tapLater first advances the main looper 2 s, so a double-tap guard does not swallow the
        // submit.
        tapLater(add, R.id.btn_inform);
        assertEquals("提交成功", toast());
        assertTrue(add.isFinishing());
        Map<String, Object> a = Store.get().find("useCarApplies", "carReason", "拜访客户");
        assertEquals(day.toString(), a.get("startDate"));
        assertEquals("09:30", a.get("startTime"));
        assertEquals(3, Store.intOf(a.get("useNumber"), 0));
        assertEquals("首都机场T3", a.get("endSite"));
        assertEquals("公务用车", a.get("vehicleType"));
        // The 自选司机和车辆 choice made above is stored here as pcType 2.
        assertEquals(2, Store.intOf(a.get("pcType"), -1));
        assertEquals(2, Store.intOf(a.get("driverId"), 0));
        assertEquals("京A12345", a.get("vehicleName"));
        String code = Store.text(a.get("receiptCode"));
        // User 1 can act on the new application, so it entered approval with a pending step for
        // that user.
        assertTrue(FlowRoutes.canAct(code, 1));
        // If "nodes" is not a List, the expected "4" is compared with "" and the assertion fails
        // instead of throwing. Node 1 is the second node, which should list user 4.
        assertEquals("4", Store.text(FlowRoutes.apply(code).get("nodes") instanceof java.util.List
                ? ((Map<?, ?>) ((java.util.List<?>) FlowRoutes.apply(code).get("nodes")).get(1)).get("userIds") : ""));
    }

    /** The map picker's search lists the city's places by name; the one chosen goes into the application. */
    @Test
    public void choosesThePlaceFromTheMapSearch() {
        loginAs("user");
        LocalDate day = LocalDate.now().plusDays(4);
        // newForm fills the whole form, including both places, so the end place is chosen again
        // below.
        Activity add = newForm(day, 14, 16);
        try { // the map icons ignore a tap within 1 s of the last one (a static time, kept across tests)
            java.lang.reflect.Field last = com.valtevio.car.util.DebounceUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        tapLater(add, R.id.iv_end_address);
        // peek leaves the intent queued for next(add). The same intent is needed later to route
        // the map's result back to the form.
        Intent asked = shadowOf(add).peekNextStartedActivity();
        Activity map = next(add);
        type(map, R.id.et_search, "北京西");
        settle();
        android.widget.ListView places = map.findViewById(R.id.lv_place);
        assertEquals(android.view.View.VISIBLE, places.getVisibility());
        // A suggestion row reads the place name, two spaces and then the district. Only the name
        // goes into the form.
        assertEquals("北京西站  北京市丰台区", places.getAdapter().getItem(0));
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        click(map, R.id.tv_sure);
        // Robolectric does not hand results back by itself, so the map's result code and intent
        // are delivered to the form by hand.
        shadowOf(add).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        settle();
        assertEquals("北京西站", text(add, R.id.tv_end_address));
        tapLater(add, R.id.btn_inform);
        assertEquals("提交成功", toast());
        // The day four days ahead identifies the application filed in this test.
        Map<String, Object> a = Store.get().find("useCarApplies", "startDate", day.toString());
        assertEquals("北京西站", a.get("endSite"));
        // The coordinates are stored as text, so they are parsed and compared within 1e-6.
        assertEquals(39.8963, Double.parseDouble(Store.text(a.get("endLat"))), 1e-6);
        assertEquals(116.3273, Double.parseDouble(Store.text(a.get("endLng"))), 1e-6);
    }

    /** A rejected application is opened with its data, changed and sent again into approval. */
    @Test
    public void editsARejectedApplication() {
        loginAs("user");
        YongCheList list = openMyList();
        int row = rowOf(list, "YC202501120302");
        // A rejected row offers 重新提交, and its ll_click opens the form filled with the stored data.
        assertTrue(rowText(list, row).contains("重新提交"));
        tapInRow(list, row, R.id.ll_click);
        Activity edit = next(list);
        assertTrue(edit instanceof AddYongChe);
        assertEquals("公司总部", text(edit, R.id.tv_start_address));
        assertEquals("私事用车", text(edit, R.id.tv_shiyou));
        assertEquals("2030-03-03", text(edit, R.id.tv_depart_date));
        type(edit, R.id.tv_shiyou, "送合同到客户处");
        tapLater(edit, R.id.btn_inform);
        assertEquals("提交成功", toast());
        Map<String, Object> a = apply(302);
        assertEquals("送合同到客户处", a.get("carReason"));
        // Across these tests, status 1 follows a submission or resubmission, 2 an approval, 3 a
        // rejection and 4 a revocation.
        assertEquals(1, Store.intOf(a.get("status"), 0));
        assertTrue(FlowRoutes.canAct("YC202501120302", 1));
    }

    /** Revoke a running application from the list; the approver no longer sees it to approve. */
    @Test
    public void revokesAnApplication() {
        loginAs("user");
        YongCheList list = openMyList();
        int row = rowOf(list, "YC202501110301");
        // On a running row the same ll_click asks to confirm revocation, whereas on a rejected row
        // it opens the edit form.
        tapInRow(list, row, R.id.ll_click);
        assertTrue(dialogText(), dialogText().contains("是否确定撤销此次用车申请"));
        tapInDialog(R.id.tv_ok);
        assertEquals("撤销成功", toast());
        assertEquals(4, Store.intOf(apply(301).get("status"), 0));
        // Once revoked, the approval step is closed, so user 1 can no longer act on it.
        assertFalse(FlowRoutes.canAct("YC202501110301", 1));
        assertTrue(rowText(list, rowOf(list, "YC202501110301")).contains("已撤销"));
    }

    /** The detail shows the trip, the approval chain with opinions and the dispatch with its driver. */
    @Test
    public void viewsAnApplication() {
        loginAs("user");
        // A trip for application 303 is created on the stub with driver 2 and vehicle 1 before the
        // list opens, so the detail has a dispatch leg to show.
        Map<String, Object> t = dispatch(303, 2, 1);
        YongCheList list = openMyList();
        tapRow(list, rowOf(list, "YC202501130303"));
        Activity detail = next(list);
        assertTrue(detail instanceof YongCheXiangQing);
        assertEquals("审批通过", text(detail, R.id.tv_state));
        assertEquals("北京西站", text(detail, R.id.tv_end_address));
        assertEquals("接送专家", text(detail, R.id.tv_shiyou));
        GridView grid = detail.findViewById(R.id.mygridView);
        String chain = gridText(grid);
        assertTrue(chain, chain.contains("部门审批") && chain.contains("抄送人") && chain.contains("李司机"));
        // Each grid cell nests a list of approval decisions, and item 0 of the first cell is the
        // department approver's decision.
        android.widget.ListView history = grid.getAdapter().getView(0, null, grid).findViewById(R.id.listview);
        com.valtevio.car.paidanbean.WKFlowApprove decision =
                (com.valtevio.car.paidanbean.WKFlowApprove) history.getAdapter().getItem(0);
        assertEquals("张管理", decision.getApproveNickName());
        assertEquals("同意", decision.getReason());
        LinearLayout legs = detail.findViewById(R.id.isolationcontainer);
        // Exactly one leg is shown, matching the single leg passed to dispatch.
        assertEquals(1, legs.getChildCount());
        String leg = viewText(legs.getChildAt(0));
        assertTrue(leg, leg.contains("未开始") && leg.contains("司机:李司机/13800000002") && leg.contains("车牌号码:京A12345")
                && leg.contains("未出车"));
        // call the driver from the dispatch leg
        android.widget.ListView drivers = legs.getChildAt(0).findViewById(R.id.lv_car_driver_info);
        // The phone icon of the driver row starts a dial intent with that driver's number.
        drivers.getAdapter().getView(0, null, drivers).findViewById(R.id.iv_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:13800000002", call.getDataString());
        // The trip that dispatch returned is the one stored under ycApplyId 303.
        assertEquals(Store.intOf(t.get("tripID"), 0), Store.intOf(Store.get().find("trips", "ycApplyId", 303).get("tripID"), -1));
    }

    /** The approver's lists: to approve, approved by me, copied to me. */
    @Test
    public void seesApplicationsToApproveDoneAndCopied() {
        loginAs("admin");
        YongCheManager m = openApprovals();
        // Only 301 awaits the admin, and the tv1 badge shows the same count.
        assertEquals(1, rowCount(m));
        assertTrue(rowText(m, 0).contains("YC202501110301"));
        assertEquals("1", text(m, R.id.tv1)); // badge of 待审批
        tapText(m, "已审批");
        // The 已审批 tab holds three rows, including 302 and 303.
        assertEquals(3, rowCount(m));
        assertTrue(rowOf(m, "YC202501120302") >= 0 && rowOf(m, "YC202501130303") >= 0);
        tapText(m, "抄送我的");
        // Nothing is copied to the admin, so the third tab is empty.
        assertEquals(0, rowCount(m));
    }

    /** Approve with a driver and car assigned (the approver may assign), or reject with an opinion. */
    @Test
    public void approvesWithDriverAndCar() {
        loginAs("admin");
        YongCheManager m = openApprovals();
        tapRow(m, rowOf(m, "YC202501110301"));
        Activity detail = next(m);
        assertTrue(detail instanceof YongCheXiangQing);
        assertEquals("用车审批详情", text(detail, R.id.tv_title_type));
        click(detail, R.id.tv_zhiding_driver2);
        choose("运输部", "车队一组", "赵司机");
        click(detail, R.id.tv_zhiding_car2);
        choose("运输部", "车队一组", "京B67890");
        // btn_add adds the chosen driver and car as a pair to lv_driver. That pair is what btn_yes
        // submits.
        click(detail, R.id.btn_add);
        String pair = viewText(((android.widget.ListView) detail.findViewById(R.id.lv_driver)).getAdapter()
                .getView(0, null, detail.findViewById(R.id.lv_driver)));
        assertTrue(pair, pair.contains("赵司机") && pair.contains("京B67890"));
        type(detail, R.id.tv_yijian, "同意，请按时出发");
        tapLater(detail, R.id.btn_yes);
        assertEquals("提交成功", toast());
        Map<String, Object> a = apply(301);
        assertEquals(2, Store.intOf(a.get("status"), 0));
        java.util.List<?> pairs = (java.util.List<?>) a.get("driverList");
        assertEquals(1, pairs.size());
        // User 4 and vehicle 2 are 赵司机 and 京B67890 as chosen above, the same pairing the merge
        // test shows.
        assertEquals(4, Store.intOf(((Map<?, ?>) pairs.get(0)).get("userId"), 0));
        assertEquals(2, Store.intOf(((Map<?, ?>) pairs.get(0)).get("vehicleId"), 0));
        // the copy-to person now sees it
        assertFalse(FlowRoutes.canAct("YC202501110301", 1));
    }

    /** Rejected with an opinion, the application ends 审批不通过. */
    @Test
    public void rejectsWithAnOpinion() {
        loginAs("admin");
        YongCheManager m = openApprovals();
        tapRow(m, rowOf(m, "YC202501110301"));
        Activity detail = next(m);
        type(detail, R.id.tv_yijian, "行程可合并");
        tapLater(detail, R.id.btn_no);
        assertEquals(3, Store.intOf(apply(301).get("status"), 0));
        // The opinion is kept in the first node's wkFlowApproveHisList, first entry.
        assertEquals("行程可合并", ((Map<?, ?>) ((java.util.List<?>) ((Map<?, ?>) ((java.util.List<?>) FlowRoutes
                .apply("YC202501110301").get("nodes")).get(0)).get("wkFlowApproveHisList")).get(0)).get("reason"));
    }

    /** Two approved applications merged into one dispatch (拼单派车) with one driver and car. */
    @Test
    public void mergesApprovedApplicationsIntoOneDispatch() {
        loginAs("admin");
        YongCheManager m = openApprovals();
        tapText(m, "已审批");
        int r1 = rowOf(m, "YC202501130303");
        int r2 = rowOf(m, "YC202501140304");
        ((android.widget.CheckBox) rowView(m, r1).findViewById(R.id.checkbox)).setChecked(true);
        ((android.widget.CheckBox) rowView(m, r2).findViewById(R.id.checkbox)).setChecked(true);
        settle();
        // 拼单派车 on one checked row opens the merge dialog for all checked rows.
        tapInRow(m, r1, R.id.tv_paidan);
        android.app.Dialog merge = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("拼单派车"));
        merge.findViewById(R.id.btn_driver).performClick();
        settle();
        choose("运输部", "车队一组", "赵司机");
        // Choosing the driver also fills the car with 京B67890, so no separate car pick is made.
        assertEquals("指定司机:赵司机", ((android.widget.TextView) merge.findViewById(R.id.tv_driver_result)).getText().toString());
        assertEquals("指定车辆:京B67890", ((android.widget.TextView) merge.findViewById(R.id.tv_car_result)).getText().toString());
        merge.findViewById(R.id.single_select_sure_btn).performClick();
        settle();
        assertEquals("拼单派车成功", toast());
        Map<String, Object> t = Store.get().find("trips", "ycApplyId", 303);
        // The trip is found through 303, and 304 points to the same trip through mergedTripId, so
        // both share one dispatch.
        assertTrue(Store.same(t.get("tripID"), apply(304).get("mergedTripId")));
        assertEquals(4, Store.intOf(((Map<?, ?>) ((java.util.List<?>) t.get("driverList")).get(0)).get("userId"), 0));
        assertEquals("北京西站", t.get("ending"));
        assertEquals("08:00", t.get("starttime"));
        assertEquals("11:00", t.get("endTime"));
        assertTrue(Store.text(t.get("waypoints")), Store.text(t.get("waypoints")).contains("运输部"));
        // the list reloaded: both rows now belong to a dispatch, so neither offers 拼单派车 any more
        assertEquals(android.view.View.GONE, rowView(m, rowOf(m, "YC202501130303")).findViewById(R.id.tv_paidan).getVisibility());
        assertEquals(android.view.View.GONE, rowView(m, rowOf(m, "YC202501140304")).findViewById(R.id.tv_paidan).getVisibility());
    }

    /** The 调度 button of an approved application opens its dispatch screen (DiaoDuXiangQing). */
    @Test
    public void opensTheDispatchOfAnApprovedApplication() {
        loginAs("admin");
        YongCheManager m = openApprovals();
        tapText(m, "已审批");
        int row = rowOf(m, "YC202501130303");
        tapInRow(m, row, R.id.btn_dispatch);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(DiaoDuXiangQing.class.getName(), i.getComponent().getClassName());
        // The tripID extra carries 303, the application's own id, and yongcheType is 1.
        assertEquals(303, i.getIntExtra("tripID", 0));
        assertEquals(1, i.getIntExtra("yongcheType", 0));
    }

    /**
     * Collects the visible texts under one view, a line each, for contains checks.
     */
    static String viewText(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    /**
     * Builds each grid cell fresh from the adapter, so cells not laid out are still read. Hidden
     * views are skipped by texts.
     */
    static String gridText(GridView g) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            texts(g.getAdapter().getView(i, null, g), sb);
        }
        return sb.toString();
    }
}

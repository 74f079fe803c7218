package com.valtevio.car.usecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.valtevio.car.R;
import com.valtevio.car.YongCheList;
import com.valtevio.car.YongCheManager;
import com.valtevio.stub.FlowRoutes;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Use-car rules the jobs rest on: form checks, conflicts, licence class, who may revoke or void, lists by state. */
public class UseCarRulesTest extends UseCarBase {

    /** The departure day must lie within 15 days from today. */
    @Test
    public void departureOnlyWithinFifteenDays() {
        loginAs("user");
        YongCheList list = openMyList();
        click0(list, R.id.xinzen);
        Activity add = next(list);
        pickDate(add, R.id.tv_depart_date, LocalDate.now().plusDays(20));
        assertEquals("只能选择15天以内的时间!", toast());
        assertEquals("", text(add, R.id.tv_depart_date));
    }

    /** Typed addresses are not enough: the places must be picked as points. */
    @Test
    public void typedAddressesAreRefused() {
        loginAs("user");
        YongCheList list = openMyList();
        click0(list, R.id.xinzen);
        Activity typed = next(list);
        ((android.widget.TextView) typed.findViewById(R.id.tv_start_address)).setText("公司总部");
        ((android.widget.TextView) typed.findViewById(R.id.tv_end_address)).setText("首都机场T3");
        LocalDate day = LocalDate.now().plusDays(2);
        pickDate(typed, R.id.tv_depart_date, day);
        pickTime(typed, R.id.tv_depart_time, 9, 0);
        pickDate(typed, R.id.tv_over_date, day);
        pickTime(typed, R.id.tv_over_time, 11, 0);
        click0(typed, R.id.tv_end_time);
        choose("公务用车");
        click0(typed, R.id.tv_car_type);
        choose("轿车");
        ((android.widget.TextView) typed.findViewById(R.id.tv_shiyou)).setText("拜访客户");
        tapLater(typed, R.id.btn_inform);
        assertEquals("请勿直接录入地址，请选择点位", toast());
        assertNull(Store.get().find("useCarApplies", "carReason", "拜访客户"));
    }

    /** A driver already dispatched in the window shows the conflict popup and is not taken. */
    @Test
    public void busyDriverShowsTheConflict() {
        loginAs("user");
        LocalDate day = LocalDate.now().plusDays(2);
        Map<String, Object> other = apply(303);
        other.put("startDate", day.toString());
        other.put("startTime", "08:00");
        other.put("endDate", day.toString());
        other.put("endTime", "10:00");
        dispatch(303, 2, 1);
        Activity add = newForm(day, 9, 11);
        click0(add, R.id.tv_paiche);
        choose("自选司机和车辆");
        click0(add, R.id.tv_zhiding_driver);
        choose("运输部", "车队一组", "李司机");
        PopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        StringBuilder sb = new StringBuilder();
        texts(popup.getContentView(), sb);
        assertTrue(sb.toString(), sb.toString().contains("当前司机冲突") && sb.toString().contains("李司机"));
        String busy = listText(popup.getContentView().findViewById(R.id.lv1));
        assertTrue(busy, busy.contains(LocalDate.now().plusDays(2) + " 08:00") && busy.contains("北京西站"));
        assertEquals("", text(add, R.id.tv_zhiding_driver));
    }

    /** The approver declines a busy driver in the conflict popup: that driver is not added with the next car. */
    @Test
    public void declinedBusyDriverIsNotAdded() {
        Map<String, Object> other = apply(303);
        other.put("startDate", "2030-03-02");
        other.put("endDate", "2030-03-02");
        dispatch(303, 2, 1);
        loginAs("admin");
        YongCheManager m = openApprovals();
        tapRow(m, rowOf(m, "YC202501110301"));
        Activity detail = next(m);
        click0(detail, R.id.tv_zhiding_driver2);
        choose("运输部", "车队一组", "李司机");
        PopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_clear).performClick();
        settle();
        assertEquals("", text(detail, R.id.tv_zhiding_driver2));
        click0(detail, R.id.tv_zhiding_car2);
        choose("运输部", "京C24680");
        click0(detail, R.id.btn_add);
        assertEquals("请指定司机", toast());
        android.widget.ListAdapter pairs = ((android.widget.ListView) detail.findViewById(R.id.lv_driver)).getAdapter();
        assertTrue(pairs == null || pairs.getCount() == 0);
    }

    /** With licence checks on, a car the driver's class does not cover stops the submit. */
    @Test
    public void licenceClassMustCoverTheCar() {
        Store.get().table("pdSettings").get(0).put("isVerifyLicenseStatus", true);
        Store.get().find("vehicles", "vehicleId", 1).put("licenseType", "A1");
        loginAs("user");
        Activity add = newForm(LocalDate.now().plusDays(2), 9, 11);
        click0(add, R.id.tv_paiche);
        choose("自选司机和车辆");
        click0(add, R.id.tv_zhiding_driver);
        choose("运输部", "车队一组", "李司机");
        assertEquals("京A12345", text(add, R.id.tv_zhiding_car));
        tapLater(add, R.id.btn_inform);
        assertEquals("车辆与司机准驾车型不符", toast());
        assertNull(Store.get().find("useCarApplies", "carReason", "拜访客户"));
    }

    /** Editing with licence checks on, 自驾用车 checks the applicant as a driver before listing cars. */
    @Test
    public void editedSelfDriveChecksTheApplicantAsDriver() {
        Store.get().table("pdSettings").get(0).put("isVerifyLicenseStatus", true);
        loginAs("user");
        YongCheList list = openMyList();
        tapInRow(list, rowOf(list, "YC202501120302"), R.id.ll_click);
        Activity edit = next(list);
        click0(edit, R.id.tv_paiche);
        choose("自驾用车");
        click0(edit, R.id.tv_zhiding_car);
        assertEquals("您不是专职司机", toast());
    }

    /** Rejecting needs an opinion; nothing is sent without one. */
    @Test
    public void rejectNeedsAnOpinion() {
        loginAs("admin");
        YongCheManager m = openApprovals();
        tapRow(m, rowOf(m, "YC202501110301"));
        Activity detail = next(m);
        tapLater(detail, R.id.btn_no);
        assertEquals("请填写完审批意见后再提交", toast());
        assertEquals(1, Store.intOf(apply(301).get("status"), 0));
        assertTrue(FlowRoutes.canAct("YC202501110301", 1));
    }

    /** Only the applicant may revoke: the approver's tap on 撤销 is refused by the server. */
    @Test
    public void onlyTheApplicantRevokes() {
        loginAs("admin");
        YongCheManager m = openApprovals();
        tapRow(m, rowOf(m, "YC202501110301"));
        Activity detail = next(m);
        click0(detail, R.id.btn_revocation);
        tapInDialog(R.id.tv_ok);
        assertEquals("只能撤销自己的用车申请", toast());
        assertEquals(1, Store.intOf(apply(301).get("status"), 0));
    }

    /** The approver voids (作废) an approved application; once dispatched it can no longer be voided. */
    @Test
    public void voidsAnApprovedApplicationUntilDispatched() {
        loginAs("admin");
        dispatch(304, 4, 2);
        YongCheManager m = openApprovals();
        tapText(m, "已审批");
        tapInRow(m, rowOf(m, "YC202501130303"), R.id.tv_remove);
        assertTrue(dialogText(), dialogText().contains("是否确定作废此次用车审批"));
        tapInDialog(R.id.tv_ok);
        assertEquals("作废成功", toast());
        assertEquals(5, Store.intOf(apply(303).get("status"), 0));
        int row = rowOf(m, "YC202501140304");
        View dispatched = rowView(m, row);
        assertEquals(View.VISIBLE, dispatched.findViewById(R.id.ll_clear).getVisibility());
        tapInRow(m, row, R.id.tv_clear);
        tapInDialog(R.id.tv_ok);
        assertEquals("申请已派车，不能作废", toast());
        assertEquals(2, Store.intOf(apply(304).get("status"), 0));
    }

    /** The copy-to person sees an application once it has passed, not while it is being approved. */
    @Test
    public void copiedToMeOnceApproved() {
        loginAs("driver");
        YongCheManager m = openApprovals();
        tapText(m, "抄送我的");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rowCount(m); i++) {
            rows.add(rowText(m, i));
        }
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rowOf(m, "YC202501130303") >= 0 && rowOf(m, "YC202501140304") >= 0);
        assertEquals(-1, rowOf(m, "YC202501110301"));
        assertFalse(rows.toString().contains("YC202501120302"));
    }

    /** The applicant's list filters by approval state; 全部 turns the filter off and shows its label again. */
    @Test
    public void myListFiltersByState() {
        loginAs("user");
        YongCheList list = openMyList();
        click0(list, R.id.tv_state);
        pickInPicker("审批通过");
        assertEquals("审批通过", text(list, R.id.tv_state));
        assertEquals(4, rowCount(list)); // 303, 304 and the two of the dispatch seed
        for (int i = 0; i < rowCount(list); i++) {
            assertTrue(rowText(list, i).contains("审批通过"));
        }
        click0(list, R.id.tv_state);
        pickInPicker("全部");
        assertEquals("审批状态", text(list, R.id.tv_state));
    }

    /** 取消用车 on an approved application takes it out of the dispatcher's 待派单. */
    @Test
    public void cancelledUseLeavesTheDispatchQueue() {
        loginAs("user");
        YongCheList list = openMyList();
        tapInRow(list, rowOf(list, "YC202501130303"), R.id.tv_cancel);
        tapInDialog(R.id.ok);
        assertEquals("取消成功", toast());
        assertEquals(Boolean.TRUE, apply(303).get("useCarCancel"));
        assertFalse(rowText(list, rowOf(list, "YC202501130303")).contains("取消用车"));
    }

    /** 派车方式: a type tapped but closed unconfirmed is forgotten; 确定 on reopening keeps the shown type. */
    @Test
    public void reopenedDispatchTypeKeepsTheShownType() {
        loginAs("user");
        YongCheList list = openMyList();
        click0(list, R.id.xinzen);
        Activity add = next(list);
        click0(add, R.id.tv_paiche);
        choose("自选司机和车辆");
        click0(add, R.id.tv_paiche);
        pickInDialog("自驾用车");
        tapInDialog(R.id.single_select_close_btn);
        click0(add, R.id.tv_paiche);
        tapInDialog(R.id.single_select_sure_btn);
        assertEquals("自选司机和车辆", text(add, R.id.tv_paiche));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_zhiding_driver).getVisibility());
    }

    /** Going back in the pickers shows the level again: after a driver search, and with its own cars. */
    @Test
    public void pickersGoBackToTheTree() {
        loginAs("user");
        Activity add = newForm(LocalDate.now().plusDays(2), 9, 11);
        click0(add, R.id.tv_paiche);
        choose("自选司机和车辆");
        click0(add, R.id.tv_zhiding_driver);
        pickInDialog("运输部");
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("李");
        tapInDialog(R.id.btn_query);
        tapInDialog(R.id.iv_return);
        choose("运输部", "车队一组", "李司机");
        assertTrue(text(add, R.id.tv_zhiding_driver).contains("李司机"));
        click0(add, R.id.tv_zhiding_car);
        pickInDialog("运输部");
        pickInDialog("车队一组");
        tapInDialog(R.id.iv_return);
        choose("京C24680");
        assertEquals("京C24680", text(add, R.id.tv_zhiding_car));
    }
}

package com.valtevio.car.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valtevio.car.AddWeiBao;
import com.valtevio.car.R;
import com.valtevio.car.WeiBaoManager;
import com.valtevio.stub.FlowRoutes;
import com.valtevio.stub.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Maintenance rules the jobs rest on: form checks, resubmission, approval outcomes, voiding, server refusals. */
public class MaintenanceRulesTest extends MaintenanceBase {

    /** The form refuses to submit with required fields missing, and the date needs the cost first. */
    @Test
    public void formChecksBeforeSubmit() {
        loginAs("user");
        WeiBaoManager list = openList(0);
        click(list, R.id.xinzen);
        Activity add = next(list);
        int before = Store.get().table("maintainApplies").size();
        click(add, R.id.tv_depart_date);
        assertEquals("请先填写预估费用", toast());
        type(add, R.id.tv_start_address, "轮胎漏气");
        submit(add);
        assertEquals("请把带*项的数据填好后再提交", toast());
        assertEquals(before, Store.get().table("maintainApplies").size());
    }

    /** A rejected application comes back as 重新提交: the form is filled from it and goes to approval again. */
    @Test
    public void resubmitsARejectedApplication() {
        loginAs("user");
        WeiBaoManager list = openList(0);
        tapRowButton(list, rowOf(list, "WB202612030003"));
        Activity add = next(list);
        assertTrue(add instanceof AddWeiBao);
        assertEquals("京C24680", text(add, R.id.tv_zhiding_car));
        assertEquals("左前门剐蹭", text(add, R.id.tv_start_address));
        type(add, R.id.tv_shiyou, "2500");
        click(add, R.id.tv_ok2);
        submit(add);
        assertEquals("提交成功", toast());
        assertEquals(0, Store.intOf(apply(3).get("status"), -1));
        assertEquals("2500", apply(3).get("costEstimates"));
        assertEquals(FlowRoutes.RUNNING, FlowRoutes.status("WB202612030003"));
        assertEquals(5, Store.get().table("maintainApplies").size());
    }

    /** Passing the last approval node leaves the application waiting for its actual cost. */
    @Test
    public void approvalWaitsForTheActualCost() {
        loginAs("admin");
        WeiBaoManager list = openList(1);
        tapRow(list, rowOf(list, "WB202612010001"));
        Activity approval = next(list);
        click(approval, R.id.btn_yes);
        assertEquals("提交成功", toast());
        assertEquals(1, Store.intOf(apply(1).get("status"), -1));

        loginAs("user");
        list = openList(0);
        assertTrue(rowText(list, rowOf(list, "WB202612010001")).contains("待上传实际费用"));
    }

    /** The final approver voids an application whose voucher is uploaded. */
    @Test
    public void finalApproverVoidsAnUploadedVoucher() {
        loginAs("admin");
        WeiBaoManager list = openList(1);
        tapText(list, "已审批");
        tapRowButton(list, rowOf(list, "WB202612040004"));
        assertTrue(dialogText().contains("是否确定作废此次维保审批"));
        tapInDialog(R.id.tv_ok);
        assertEquals("作废成功", toast());
        assertEquals(5, Store.intOf(apply(4).get("status"), -1));
    }

    /** The server refuses to revoke an approved application; the detail shows its message and keeps the state. */
    @Test
    public void serverRefusalIsShown() {
        loginAs("user");
        WeiBaoManager list = openList(0);
        tapRow(list, rowOf(list, "WB202612020002"));
        Activity detail = next(list);
        click(detail, R.id.btn_revocation);
        tapInDialog(R.id.tv_ok);
        assertEquals("只有审批中的申请可以撤销", toast());
        assertEquals("待上传实际费用", text(detail, R.id.tv_state));
        assertEquals(1, Store.intOf(apply(2).get("status"), -1));
    }

    /** After a refused submit with a photo, the user removes the photo and submits again: it is sent without it. */
    @Test
    public void aRefusedApplicationIsSentAgainWithoutTheRemovedPhoto() throws Exception {
        Activity add = newApplication("0");
        int before = Store.get().table("maintainApplies").size();
        click(add, R.id.tv_ok2);
        click(add, R.id.tv_depart_date);
        confirmDate();
        pickPhotos(add, photo());
        submit(add);
        assertEquals("预估费用必须大于0", toast());
        android.widget.GridView grid = add.findViewById(R.id.gridView_photo);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete).performClick();
        settle();
        type(add, R.id.tv_shiyou, "1500");
        Thread.sleep(1600); // the submit button's double-tap guard runs on the wall clock
        submit(add);
        assertEquals("提交成功", toast());
        assertEquals(before + 1, Store.get().table("maintainApplies").size());
        assertEquals("", Store.text(apply(before + 1).get("carDamageImages")));
    }

    /** The state filter sends the picked state; only applications in it are listed. */
    @Test
    public void filtersByState() {
        loginAs("user");
        WeiBaoManager list = openList(0);
        click(list, R.id.tv_state);
        pickInDialog("审批未通过");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("审批未通过", text(list, R.id.tv_state));
        assertEquals(1, rowCount(list));
        assertTrue(rowText(list, 0).contains("编号:WB202612030003"));
    }

    /** Submitting before the approvers were fetched for the cost asks for them and sends nothing. */
    @Test
    public void submitWaitsForTheApprovers() {
        Activity add = newApplication("1500");
        int before = Store.get().table("maintainApplies").size();
        click(add, R.id.tv_depart_date);
        confirmDate();
        submit(add);
        assertEquals("请先获取审批人信息", toast());
        assertEquals(before, Store.get().table("maintainApplies").size());
    }

    /** A new application as the user fills it: car, type, reason and the given cost. */
    private Activity newApplication(String cost) {
        loginAs("user");
        WeiBaoManager list = openList(0);
        click(list, R.id.xinzen);
        Activity add = next(list);
        click(add, R.id.tv_zhiding_car);
        choose("运输部", "京C24680");
        click(add, R.id.tv_end_time);
        choose("故障维修");
        type(add, R.id.tv_start_address, "发动机抖动");
        type(add, R.id.tv_shiyou, cost);
        return add;
    }
}

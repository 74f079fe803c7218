/*
 * Drives the approval list as admin and checks its three tabs against the seeded reports. One test
 * voids an approved report and the other approves a pending one from the list. Each test reads the
 * result back from the stub Store through approveStatus, so list rows and stored status are
 * checked together.
 */
package com.valtevio.car.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valtevio.car.R;
import com.valtevio.car.reported.AccidentDetailActivity;
import com.valtevio.car.reported.CarListManagerActivity;

import org.junit.Before;
import org.junit.Test;

/** The approver's lists (待审批 / 已审批 / 抄送我的) from the tile 车辆上报审批, void, approve. */
public class ApprovalListTest extends ReportsBase {

    @Before
    public void login() {
        loginAs("admin");
    }

    @Test
    public void listsPendingDoneAndCopiedAndVoidsAnApprovedReport() {
        CarListManagerActivity list = openTile(CarListManagerActivity.class, "车辆上报审批");
        // The pending tab opens first with two rows, the accident and the upkeep report, and tv1
        // is expected to show the same count, 2.
        assertEquals(rowsText(list), 2, rowCount(list));
        assertTrue(rowOf(list, "SG202612010001") >= 0 && rowOf(list, "BY202612010001") >= 0);
        assertEquals("2", ((android.widget.TextView) list.findViewById(R.id.tv1)).getText().toString());

        tapText(list, "抄送我的");
        assertEquals(rowsText(list), 1, rowCount(list));
        assertTrue(rowText(list, 0).contains("NJ202612010001"));

        tapText(list, "已审批");
        assertEquals(rowsText(list), 2, rowCount(list));
        int nj = rowOf(list, "NJ202612010001");
        int wz = rowOf(list, "WZ202612010001");
        // In the 已审批 tab only the approved annual report offers 作废; the violation report in the
        // same tab must not.
        assertTrue(rowText(list, nj), rowText(list, nj).contains("作废") && rowText(list, nj).contains("审批通过"));
        assertTrue(rowText(list, wz), !rowText(list, wz).contains("作废"));
        // Voiding goes through a confirm dialog. Afterwards the annual report's stored
        // approveStatus is expected to be 5, and its row, looked up again by receipt code, reads
        // 已作废.
        tapRowButton(list, nj, R.id.btn_revocation);
        confirmDialog();
        assertEquals("作废成功", toast());
        assertEquals(5, approveStatus(ANNUAL));
        assertTrue(rowText(list, rowOf(list, "NJ202612010001")).contains("已作废"));
    }

    @Test
    public void approvesAPendingReportFromTheList() {
        CarListManagerActivity list = openTile(CarListManagerActivity.class, "车辆上报审批");
        tapRow(list, rowOf(list, "SG202612010001"));
        // The intent is peeked, not taken, so it stays queued for next(). The same intent is later
        // given to returnResult, which hands the detail's result back to the list.
        Intent started = shadowOf(list).peekNextStartedActivity();
        Activity detail = next(list);
        assertTrue(detail instanceof AccidentDetailActivity);
        ((EditText) detail.findViewById(R.id.tv_yijian)).setText("同意报销");
        click(detail, R.id.btn_yes);
        assertEquals("提交成功", toast());
        // Once the result is back, the pending tab holds one row, the accident report is gone from
        // it, and its stored status is 2.
        returnResult(list, detail, started);
        assertEquals(rowsText(list), 1, rowCount(list));
        assertEquals(-1, rowOf(list, "SG202612010001"));
        assertEquals(2, approveStatus(ACCIDENT));
    }
}

/*
 * Checks the guards around approving and voiding. A driver's approval comes back as 提交失败, and an
 * empty opinion or an unloaded detail is refused on the screen. A verified report loses its 作废
 * button, and a report with no approval flow shows no chain. Each refusal is confirmed by the
 * toast and by the stored approveStatus or the screen's finishing state staying as it was.
 */
package com.valtevio.car.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.valtevio.car.R;
import com.valtevio.car.reported.AccidentDetailActivity;
import com.valtevio.car.reported.CarListManagerActivity;
import com.valtevio.car.reported.MaintainDetailActivity;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.util.Map;

/** Rules the report jobs rest on: who may approve, void, and how a report without a flow shows. */
public class ReportRulesTest extends ReportsBase {

    @Test
    public void onlyTheCurrentApproverMayApprove() {
        loginAs("driver");
        // The driver opens the detail with the approval extras, as if from the pending tab, so the
        // button is there. The submit must still fail, the screen must stay open, and the status
        // must stay 1.
        AccidentDetailActivity d = launch(AccidentDetailActivity.class,
                detail(AccidentDetailActivity.class, ACCIDENT, 7, 1, true));
        ((EditText) d.findViewById(R.id.tv_yijian)).setText("我来批");
        click(d, R.id.btn_yes);
        assertTrue(toast(), toast().startsWith("提交失败:您不是当前审批人"));
        assertFalse(d.isFinishing());
        assertEquals(1, approveStatus(ACCIDENT));
    }

    @Test
    public void rejectWithoutOpinionIsRefusedByTheScreen() {
        loginAs("admin");
        AccidentDetailActivity d = launch(AccidentDetailActivity.class,
                detail(AccidentDetailActivity.class, ACCIDENT, 7, 1, true));
        click(d, R.id.btn_no);
        assertEquals("请填写完审批意见后再提交", toast());
        assertEquals(1, approveStatus(ACCIDENT));
    }

    @Test
    public void approvingAReportWhoseDetailDidNotLoadIsRefusedByTheScreen() {
        loginAs("admin");
        // With reportId 99 the detail is expected not to load, so the approve tap is refused on
        // the screen and the screen stays open.
        AccidentDetailActivity d = launch(AccidentDetailActivity.class,
                detail(AccidentDetailActivity.class, 99, 7, 1, true));
        click(d, R.id.btn_yes);
        assertEquals("详情未加载，无法提交", toast());
        assertFalse(d.isFinishing());
    }

    @Test
    public void aVerifiedReportCanNoLongerBeVoided() {
        // Setting the annual report's verifyStatus to 2 before the list opens must hide its 作废
        // button, although the row still reads 审批通过.
        report(ANNUAL).put("verifyStatus", 2);
        loginAs("admin");
        CarListManagerActivity list = openTile(CarListManagerActivity.class, "车辆上报审批");
        tapText(list, "已审批");
        String row = rowText(list, rowOf(list, "NJ202612010001"));
        assertTrue(row, row.contains("审批通过") && !row.contains("作废"));
    }

    @Test
    public void upkeepReportWithoutFlowShowsNoApprovalChain() {
        // The inserted copy of the upkeep report has id 99, its own receipt code and approveStatus
        // 0, and serves as a report without an approval flow.
        Map<String, Object> r = Store.copy(report(UPKEEP));
        r.put("reportId", 99);
        r.put("id", 99);
        r.put("receiptCode", "BY202612019999");
        r.put("approveStatus", 0);
        r.put("verifyStatus", 1);
        Store.get().insert("reports", r);
        loginAs("driver");
        MaintainDetailActivity d = launch(MaintainDetailActivity.class,
                detail(MaintainDetailActivity.class, 99, 3, 1, false));
        String rows = rowsText((ListView) d.findViewById(R.id.listView));
        // The title may appear among the rows or in tv_title, so either place is accepted.
        assertTrue(rows, rows.contains("保养上报详情") || text(d.findViewById(R.id.tv_title)).contains("保养上报详情"));
        assertTrue(rows, rows.contains("常规保养") && !rows.contains("审批状态") && !rows.contains("同意"));
    }
}

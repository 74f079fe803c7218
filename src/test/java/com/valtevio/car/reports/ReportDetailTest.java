/*
 * Launches report detail screens directly, with the extras the approval list would pass. It then
 * checks the rows each detail builds, the approval chain, and the approve and reject actions. Most
 * tests act as admin on the seeded accident, annual and upkeep reports. Changes such as removing
 * settleCase are made to the stored report before the screen opens, and results are read back from
 * the stub Store.
 */
package com.valtevio.car.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.valtevio.car.R;
import com.valtevio.car.chat.view.MyListView;
import com.valtevio.car.reported.AccidentDetailActivity;
import com.valtevio.car.reported.AnnualDetailActivity;
import com.valtevio.car.reported.MaintainDetailActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** A report's detail with its approval chain, approved or rejected by the approver. */
public class ReportDetailTest extends ReportsBase {

    @Test
    public void approverSeesAccidentReportWithChainAndPassesIt() {
        loginAs("admin");
        // The extras are reportId 1, bizType 7, status 1 for the pending tab, and approval true,
        // which is how the pending tab opens a report.
        AccidentDetailActivity d = launch(AccidentDetailActivity.class,
                detail(AccidentDetailActivity.class, ACCIDENT, 7, 1, true));
        String rows = rowsText((MyListView) d.findViewById(R.id.listView));
        assertTrue(rows, rows.contains("事故时间") && rows.contains("2026-12-01 08:30") && rows.contains("追尾"));
        assertTrue(text(d.findViewById(R.id.tv_title)).contains("事故审批"));
        // The approver's name may sit in either grid, so both texts are joined before looking for
        // 张管理; the joined text is also the failure message.
        assertTrue(text(d.findViewById(R.id.mygridView)) + text(d.findViewById(R.id.gridView)),
                (text(d.findViewById(R.id.mygridView)) + text(d.findViewById(R.id.gridView))).contains("张管理"));
        ((EditText) d.findViewById(R.id.tv_yijian)).setText("情况属实");
        click(d, R.id.btn_yes);
        assertEquals("提交成功", toast());
        // Approving finishes the screen with RESULT_OK. The store then holds approveStatus 2 while
        // verifyStatus stays 1.
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(d).getResultCode());
        assertEquals(2, approveStatus(ACCIDENT));
        assertEquals(1, verifyStatus(ACCIDENT));
    }

    @Test
    public void accidentReportWithoutSettleCaseShowsItsDetailAndChain() {
        // settleCase is removed from the stored report before launch, so the detail must still
        // build its rows and its chain without that field.
        report(ACCIDENT).remove("settleCase");
        loginAs("admin");
        AccidentDetailActivity d = launch(AccidentDetailActivity.class,
                detail(AccidentDetailActivity.class, ACCIDENT, 7, 1, true));
        String rows = rowsText((MyListView) d.findViewById(R.id.listView));
        assertTrue(rows, rows.contains("事故时间") && rows.contains("追尾"));
        assertTrue(text(d.findViewById(R.id.mygridView)), text(d.findViewById(R.id.mygridView)).contains("张管理"));
    }

    @Test
    public void annualDetailWithoutOperatorShowsNoNull() {
        loginAs("admin");
        AnnualDetailActivity d = launch(AnnualDetailActivity.class, detail(AnnualDetailActivity.class, ANNUAL, 1, 0, false));
        String rows = rowsText((MyListView) d.findViewById(R.id.listView));
        // The annual detail must list the 经办人 row, yet no row may print the text null.
        assertTrue(rows, rows.contains("经办人") && !rows.contains("null"));
    }

    @Test
    public void upkeepDetailShowsPartsAndRejectNeedsAnOpinion() {
        loginAs("admin");
        MaintainDetailActivity d = launch(MaintainDetailActivity.class,
                detail(MaintainDetailActivity.class, UPKEEP, 3, 1, true));
        ListView list = d.findViewById(R.id.listView);
        String rows = rowsText(list);
        assertTrue(rows, rows.contains("保养项目") && rows.contains("常规保养") && rows.contains("机油")
                && rows.contains("保养工时") && rows.contains("李司机") && rows.contains("京B67890"));
        assertTrue(rows, rows.contains("审批中") && rows.contains("部门审批"));
        assertTrue(rows, rows.contains("不同意"));
        // the approve row is the last one
        android.view.View approve = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Rejecting with an empty opinion is refused by a toast and approveStatus stays 1. Once an
        // opinion is typed into the same row view, the reject is accepted and the status becomes
        // 3.
        approve.findViewById(R.id.btn_no).performClick();
        settle();
        assertEquals("请填写完审批意见后再提交", toast());
        assertEquals(1, approveStatus(UPKEEP));
        ((EditText) approve.findViewById(R.id.tv_yijian)).setText("项目重复");
        approve.findViewById(R.id.btn_no).performClick();
        settle();
        assertEquals("提交成功", toast());
        assertEquals(3, approveStatus(UPKEEP));
    }

    @Test
    public void upkeepPartsAndLabourShowAgainWhenTheirRowsAreMadeAgain() {
        loginAs("admin");
        MaintainDetailActivity d = launch(MaintainDetailActivity.class,
                detail(MaintainDetailActivity.class, UPKEEP, 3, 0, false));
        ListView list = d.findViewById(R.id.listView);
        // The first pass is discarded; it only makes each row once. The second pass shows whether
        // 滤芯 and 保养工时 are still there when the same rows are built again.
        rowsText(list);
        String again = rowsText(list); // the rows made anew, as when scrolled back into view
        assertTrue(again, again.contains("滤芯") && again.contains("保养工时"));
    }
}

/*
 * Checks the driver's own report list. It covers the five seeded rows with their states, the type
 * picker and the plate search that narrow the list, and how a row opens its type's detail. It also
 * checks the type menu that leads to a new form, and revoking a report that is still waiting for
 * approval. Rows are matched by their 编号 receipt code through rowOf, and stored status is read
 * back from the stub Store.
 */
package com.valtevio.car.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.valtevio.car.R;
import com.valtevio.car.reported.AccidentDetailActivity;
import com.valtevio.car.reported.AddAccidentActivity;
import com.valtevio.car.reported.CarReportedList;
import com.valtevio.car.reported.CarUpListActivity;

import org.junit.Before;
import org.junit.Test;

/** From the tile 车辆上报: the driver's own reports, and the way into a report's detail. */
public class MyReportsTest extends ReportsBase {

    @Before
    public void login() {
        loginAs("driver");
    }

    @Test
    public void listsMyReportsWithTypeAndSearchFilters() {
        CarUpListActivity list = openTile(CarUpListActivity.class, "车辆上报");
        // With no filter, all five seeded reports show, and the list is expected to start with the
        // upkeep report, which is still 审批中.
        assertEquals(rowsText(list), 5, rowCount(list));
        assertTrue(rowText(list, 0), rowText(list, 0).contains("BY202612010001") && rowText(list, 0).contains("审批中"));
        assertTrue(rowText(list, rowOf(list, "WZ202612010001")).contains("审批不通过"));
        assertTrue(rowText(list, rowOf(list, "JY202612010001")).contains("核实中"));

        // The type filter is a single-choice picker. Choosing 事故上报 leaves only the accident
        // report, whose row names its type as 车务类型:事故.
        click(list, R.id.tv_car_type);
        pick("事故上报");
        assertEquals(rowsText(list), 1, rowCount(list));
        assertTrue(rowText(list, 0).contains("SG202612010001") && rowText(list, 0).contains("车务类型:事故"));

        click(list, R.id.tv_car_type);
        pick("全部");
        // Resetting the type to 全部 and searching the plate 京B67890 leaves two rows.
        type(list, R.id.et, "京B67890");
        click(list, R.id.btn_search);
        assertEquals(rowsText(list), 2, rowCount(list));

        tapRow(list, rowOf(list, "JY202612010001"));
        // getNextStartedActivity takes the queued intent without launching it. The fuel report is
        // expected to open NewOilInfoDetailActivity with reportId 3 as an extra.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("com.valtevio.car.reported.NewOilInfoDetailActivity", detail.getComponent().getClassName());
        assertEquals(OIL, detail.getIntExtra("reportId", 0));
    }

    @Test
    public void picksAReportTypeForANewReport() {
        CarUpListActivity list = openTile(CarUpListActivity.class, "车辆上报");
        click(list, R.id.xinzen);
        Activity menu = next(list);
        assertTrue(menu instanceof CarReportedList);
        ListView types = menu.findViewById(R.id.listview);
        // The menu must hold exactly seven types. The row at index 6 is expected to start the
        // accident form when its tv_up view is clicked.
        assertEquals(7, types.getAdapter().getCount());
        String all = rowsText(types);
        for (String t : new String[]{"加油", "维修", "保养", "年检", "保险", "违章", "事故"}) {
            assertTrue(all, all.contains(t));
        }
        row(types, 6).findViewById(R.id.tv_up).performClick();
        Intent form = shadowOf(menu).getNextStartedActivity();
        assertEquals(AddAccidentActivity.class.getName(), form.getComponent().getClassName());
    }

    @Test
    public void revokesAReportWaitingForApproval() {
        CarUpListActivity list = openTile(CarUpListActivity.class, "车辆上报");
        int sg = rowOf(list, "SG202612010001");
        // The accident report, still awaiting approval, shows 撤销. After confirming, its stored
        // approveStatus becomes 4.
        assertTrue(rowText(list, sg), rowText(list, sg).contains("撤销"));
        tapRowButton(list, sg, R.id.btn_revocation);
        confirmDialog();
        assertEquals("撤销成功", toast());
        assertEquals(4, approveStatus(ACCIDENT));
        String row = rowText(list, rowOf(list, "SG202612010001"));
        // The leading newline makes the check find 撤销 only as a whole line. For example, a row
        // line "已撤销\n" contains "撤销\n" but not "\n撤销\n", so the new label does not count as the
        // old button.
        assertTrue(row, row.contains("已撤销") && row.contains("重新提交") && !("\n" + row).contains("\n撤销\n"));

        tapRow(list, rowOf(list, "SG202612010001"));
        Activity d = next(list);
        assertTrue(d instanceof AccidentDetailActivity);
        assertTrue(text(d.findViewById(R.id.tv_title)).contains("事故上报详情"));
        // Tapping the revoked row opens the accident detail without approval extras, and ll4 is
        // expected to be GONE there.
        assertEquals(android.view.View.GONE, d.findViewById(R.id.ll4).getVisibility());
    }
}

/*
 * Covers rules that several report screens share, each test opening its report through openReport
 * and driving the search panel. The date pickers refuse a future day and an end before the start.
 * A driver filter that matches nobody leaves only the header row. The tests also cover the
 * diesel-only KPI, the end of the idle ranking's paging, the organisation dialog, and sorting and
 * searching in the measured-fuel list.
 */
package com.valtevio.car.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.paidanbean.OilWearBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Rules the report screens rest on: period pickers, filters, empty results, paging, the org chain. */
public class ReportRulesTest extends StatisticsBase {

    /** Picks a day (days back from today) in the date dialog a tap opened. */
    private static void pickDay(Activity a, int viewId, int daysAgo) {
        a.findViewById(viewId).performClick();
        Calendar c = Calendar.getInstance();
        // daysAgo is negated, so a negative value moves forward: −1 gives tomorrow, which the
        // screen must refuse.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Confirming through the positive button runs the screen's own date listener. settle()
        // lets any toast or reload that follows finish before the caller checks.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void aShorterPeriodCountsOnlyItsTripsAndWrongDaysAreRefused() {
        Activity a = openReport("admin", "用车分析");
        click(a, R.id.ll_search1_1);
        pickDay(a, R.id.tv_s2, -1);
        assertEquals("选择时间不能大于当前时间!", toast());
        pickDay(a, R.id.tv_s2, 10);
        // The end, 12 days back, falls before the start set 10 days back, so it is refused with a
        // toast.
        pickDay(a, R.id.tv_e2, 12);
        assertEquals("选择时间不能小于开始时间!", toast());
        click(a, R.id.ll_search2_5);
        // ten days back: 京A12345 drove 3 times (350 km, one abnormal start), 京B67890 twice, 京C24680 once
        assertEquals(Arrays.asList("京A12345", "京B67890", "京C24680"), column(a, "vehicle_name"));
        assertEquals(Arrays.asList("2", "2", "1"), column(a, "carout_num"));
        assertEquals("350.0", cell(rows(a).get(1), "mileage"));
        // The period label joins its start and end with a tilde.
        assertTrue(((TextView) a.findViewById(R.id.tv_time2)).getText().toString().contains("~"));
    }

    @Test
    public void aDriverNobodyHasShowsTheEmptyTable() {
        Activity a = openReport("admin", "驾驶分析");
        click(a, R.id.ll_search1_1);
        type(a, R.id.et_driver, "钱");
        click(a, R.id.ll_search2_5);
        // A size of 1 means only the header row at position 0 is left, and the filter text stays
        // shown in the panel.
        assertEquals(1, rows(a).size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_nothing).getVisibility());
        assertEquals("钱", ((TextView) a.findViewById(R.id.tv_driver)).getText().toString());
    }

    @Test
    public void dieselKpiCoversOnlyTheDepartmentsWithDieselVehicles() {
        Activity a = openReport("admin", "车辆KPI");
        click(a, R.id.ll_search1_1);
        ((CheckBox) a.findViewById(R.id.cb1)).setChecked(false);
        // Unchecking the first fuel box must leave the second checked, so that the search covers
        // diesel alone and only 运输部 comes back.
        assertTrue(((CheckBox) a.findViewById(R.id.cb2)).isChecked());
        click(a, R.id.ll_search2_5);
        assertEquals(Arrays.asList("运输部"), column(a, "surdeptname"));
        assertEquals("345.6", cell(rows(a).get(1), "oilpay"));
    }

    @Test
    public void idleRankingPagesEndWithNoMoreData() {
        Activity a = openReport("admin", "车辆闲置");
        ((CustomListView.OnLoadMoreListener) a).onLoadMore();
        settle();
        assertEquals("没有更多数据了!", toast());
        // The count subtracts one for the header row.
        assertEquals(3, rows(a).size() - 1);
    }

    @Test
    public void theOrganisationCellShowsTheDepartmentChain() {
        Activity a = openReport("admin", "车辆闲置");
        tapCell(a, 1, R.id.tv2_2);
        assertTrue(dialogText(), dialogText().contains("瓦特运输有限公司 > 运输部 > 车队一组"));
    }

    private static List<String> plates(Activity a) {
        ListView lv = a.findViewById(R.id.listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((OilWearBean) lv.getAdapter().getItem(i)).getVehicleName());
        }
        return out;
    }

    @Test
    public void measuredFuelSortsBySearchesAndRefusesAnEmptySearch() {
        Activity a = openReport("admin", "油耗预估");
        click(a, R.id.sp2);
        // Each tap on the sort control flips the list's order: the first tap gives A, C, B and the
        // second gives exactly the reverse.
        assertEquals(Arrays.asList("京A12345", "京C24680", "京B67890"), plates(a));
        click(a, R.id.sp2);
        assertEquals(Arrays.asList("京B67890", "京C24680", "京A12345"), plates(a));

        click(a, R.id.btn_search);
        // A search with an empty plate field is refused with this prompt.
        assertEquals("请输入车牌号", toast());
        type(a, R.id.et, "B678");
        click(a, R.id.btn_search);
        assertEquals(Arrays.asList("京B67890"), plates(a));
        // A matching search shows the clear icon, and tapping the icon brings back all three
        // vehicles.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_delete).getVisibility());
        click(a, R.id.iv_delete);
        assertEquals(3, plates(a).size());
    }
}

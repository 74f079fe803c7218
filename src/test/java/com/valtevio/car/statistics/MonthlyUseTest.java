/*
 * Checks the monthly-use report's headline total, its change against the period before, and the
 * chart with two bars per department, first for refuel money and then for mileage after switching
 * tab. A second test builds and destroys another copy of the screen before its data settles, then
 * checks that the app keeps running.
 */
package com.valtevio.car.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.android.material.tabs.TabLayout;
import com.valtevio.car.R;
import com.valtevio.car.hfcyouka.FormCarActivity;
import com.valtevio.stub.Sessions;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Monthly vehicle use by department (月度用车): totals against last period and a bar per department. */
public class MonthlyUseTest extends StatisticsBase {

    /**
     * Reads a TextView of the activity itself, unlike the inherited text(View, int), which takes a
     * row view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void refuelMoneyByDepartmentThenMileageTab() {
        Activity a = openReport("admin", "月度用车");
        // this period 254.1 + 154 + 346.5 + 400.4 + 345.6; the one before 266 + 385 + 396
        assertEquals("1,500.60元", text(a, R.id.zhi));
        // This period sums to 1500.6 and the one before to 266 + 385 + 396 = 1047, so 1500.6 /
        // 1047 − 1 = 0.4332, shown as +43.32%.
        assertEquals("+43.32%", text(a, R.id.ratio));
        BarChart chart = a.findViewById(R.id.bar_chart);
        BarData data = chart.getData();
        // Each label carries the department's own change: 运输部 has 345.6 against 396, giving
        // −12.73%, and 车队一组 has 1155 against 651, giving +77.42%. Data set 1 holds this period and
        // data set 0 the one before.
        assertEquals(Arrays.asList("运输部(-12.73%)", "车队一组(+77.42%)"), data.getXVals());
        assertEquals(345.6f, data.getDataSetByIndex(1).getYVals().get(0).getVal(), 0.01f);
        assertEquals(396f, data.getDataSetByIndex(0).getYVals().get(0).getVal(), 0.01f);

        TabLayout tabs = a.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        assertEquals("km", text(a, R.id.danwei));
        // The 1540 km total is 530 km for 运输部 plus 1010 km for 车队一组, the second value of data set
        // 1.
        assertEquals("1540km", text(a, R.id.zhi));
        assertTrue(chart.getData().getXVals().get(1).startsWith("车队一组("));
        assertEquals(1010f, chart.getData().getDataSetByIndex(1).getYVals().get(1).getVal(), 0.01f);
    }

    @Test
    public void leavingBeforeTheFiguresArriveKeepsTheAppRunning() {
        Activity shown = openReport("admin", "月度用车");
        ActivityController<FormCarActivity> again;
        // a slow network: the server answers only after the person has opened the report again and left it
        synchronized (Sessions.class) {
            again = Robolectric.buildActivity(FormCarActivity.class, shown.getIntent()).setup();
            // The whole lifecycle runs to destroy inside the lock, so the work that settle() then
            // runs finds the screen already gone. The test fails if that work throws.
            again.pause().stop().destroy();
        }
        settle();
        assertTrue(again.get().isDestroyed());
    }
}

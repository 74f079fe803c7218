/*
 * Checks the KPI table for its one department. The floating button then toggles between the search
 * panel and the chart, and the test checks the chart's two bars, their values and their drawn
 * positions.
 */
package com.valtevio.car.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.valtevio.car.R;

import java.util.Arrays;

import org.junit.Test;

/** Vehicle KPIs (车辆KPI) per department, and the chart against the period before. */
public class VehicleKpiTest extends StatisticsBase {

    @Test
    public void kpiTableThenChartAgainstThePeriodBefore() {
        Activity a = openReport("admin", "车辆KPI");
        assertEquals(Arrays.asList("车队一组"), column(a, "surdeptname"));
        assertEquals("1010.0", cell(rows(a).get(1), "totalmileageKPI"));
        assertEquals("150.0", cell(rows(a).get(1), "totalamount"));
        // 1155.0 is 车队一组's refuel money this period, and 651 below is the same figure for the
        // period before.
        assertEquals("1155.0", cell(rows(a).get(1), "oilpay"));

        click(a, R.id.float_drag_view);
        BarChart chart = a.findViewById(R.id.bar_chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_search1).getVisibility());
        BarData data = chart.getData();
        assertEquals(Arrays.asList("车队一组"), data.getXVals());
        // Here data set 0 holds this period and data set 1 the one before, the opposite order to
        // the monthly chart.
        assertEquals(1155.0f, data.getDataSetByIndex(0).getYVals().get(0).getVal(), 0.01f);
        assertEquals(651.0f, data.getDataSetByIndex(1).getYVals().get(0).getVal(), 0.01f);
        // The chart needs a size before bar bounds can be computed, and 480 by 640 gives it one.
        chart.layout(0, 0, 480, 640);
        RectF now = chart.getBarBounds(data.getDataSetByIndex(0).getYVals().get(0));
        RectF before = chart.getBarBounds(data.getDataSetByIndex(1).getYVals().get(0));
        // The current bar must be taller and lie wholly left of the earlier one, with 0.01 px of
        // slack for rounding.
        assertTrue(now.height() > before.height() && now.right <= before.left + 0.01f);

        // A second tap restores the search panel and hides the chart.
        click(a, R.id.float_drag_view);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search1).getVisibility());
        assertEquals(View.GONE, chart.getVisibility());
    }
}

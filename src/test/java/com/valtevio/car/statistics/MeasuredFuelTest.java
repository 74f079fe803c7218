/*
 * Opens the measured-fuel report and checks the per-vehicle figures its list adapter holds. It
 * then taps the first vehicle and checks that vehicle's refuel rows and the trend chart on the
 * details screen. next(list) picks up the screen the item click started. The chart is read through
 * its shadow's last loaded URL, because its data arrives as a javascript: call.
 */
package com.valtevio.car.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.valtevio.car.OilWearActivity;
import com.valtevio.car.OilWearDetailsActivity;
import com.valtevio.car.R;
import com.valtevio.car.paidanbean.OilWearBean;
import com.valtevio.car.paidanbean.OilWearDetailsBean;
import com.valtevio.car.view.EchartView;

import org.junit.Test;

/** Measured fuel use (油耗预估): per-vehicle figures, then one vehicle's refuels and trend chart. */
public class MeasuredFuelTest extends StatisticsBase {

    @Test
    public void listMeasuredUseThenOpenAVehicleWithItsTrend() {
        OilWearActivity list = (OilWearActivity) openReport("admin", "油耗预估");
        ListView lv = list.findViewById(R.id.listview);
        assertEquals(3, lv.getAdapter().getCount());
        OilWearBean first = (OilWearBean) lv.getAdapter().getItem(0);
        // 京A12345: 35 L over 350 km, 33 L over 300 km, 20 L over 200 km
        assertEquals("京A12345", first.getVehicleName());
        // The average is the mean of the three per-fill figures: 35/350 and 20/200 each give 10.0
        // L/100 km and 33/300 gives 11.0, so (10 + 11 + 10) / 3 = 10.33, with 10.0 as the latest
        // figure and 11.0 as the maximum.
        assertEquals(10.33, first.getFuelConsumption(), 0.001);
        assertEquals(10.0, first.getLatestFuelConsumption(), 0.001);
        assertEquals(11.0, first.getMaxFuelConsumption(), 0.001);

        lv.performItemClick(null, 0, 0);
        OilWearDetailsActivity details = (OilWearDetailsActivity) next(list);
        ListView rows = details.findViewById(R.id.listview);
        // There are four refuel rows against three chart values, and row 0 carries the 20 L fill
        // at 10.0 L/100 km.
        assertEquals(4, rows.getAdapter().getCount());
        OilWearDetailsBean newest = (OilWearDetailsBean) rows.getAdapter().getItem(0);
        assertEquals(20.0, newest.getOilAmount(), 0.001);
        assertEquals(10.0, newest.getValue(), 0.001);
        EchartView chart = details.findViewById(R.id.webview);
        assertEquals("javascript:loadChartData([10,11,10])", shadowOf(chart).getLastLoadedUrl());

        // last three months only: the oldest refuel (65 days ago) stays, nothing older exists
        details.findViewById(R.id.tv_time).performClick();
        pick(1);
        assertEquals("最近三个月", ((android.widget.TextView) details.findViewById(R.id.tv_time)).getText().toString());
        // After the period change only the call's prefix is checked, not the values it passes.
        assertTrue(shadowOf(chart).getLastLoadedUrl().startsWith("javascript:loadChartData("));
    }
}

/*
 * Reads the anomaly screen as text. Each row the adapter would show is rendered and its visible
 * texts are joined with '|', so an assertion checks exactly what a row displays. The tabs switch
 * the measure between trips, hours and km while the rows keep their layout. The second test sends
 * the screen through pause, stop, restart, start and resume, then checks that the km tab is still
 * shown.
 */
package com.valtevio.car.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.valtevio.car.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Suspected anomalies (疑似异常): trips, hours and km per department over the last three periods. */
public class SuspectedAnomalyTest extends StatisticsBase {

    private static List<String> lines(Activity a) {
        ListView lv = a.findViewById(R.id.listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a fresh row for each position, so nothing
            // carries over from an earlier row.
            View row = lv.getAdapter().getView(i, null, lv);
            out.add(texts(row));
        }
        return out;
    }

    @Test
    public void tripsPerDepartmentForThreePeriodsThenHoursAndMileage() {
        Activity a = openReport("admin", "疑似异常");
        List<String> l = lines(a);
        // There are nine lines, and the department lines checked sit at positions 1–2, 4–5 and 8.
        assertEquals(9, l.size());
        assertEquals("运输部|2台|", l.get(1));
        assertEquals("车队一组|8台|", l.get(2));
        assertEquals("运输部|2台|", l.get(4));
        assertEquals("车队一组|3台|", l.get(5));
        assertEquals("车队一组|1台|", l.get(8));

        TabLayout tabs = a.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        l = lines(a);
        // 出车时长: hours in every period, the current one too (its entity reads them from carMileageNum)
        assertEquals("车队一组|27台|", l.get(2));
        assertEquals("车队一组|9台|", l.get(5));
        tabs.getTabAt(2).select();
        l = lines(a);
        // The unit text 台 stays on every tab; here the figures are km, with 1010 for 车队一组.
        assertEquals("车队一组|1010台|", l.get(2));
        assertEquals("车队一组|340台|", l.get(5));
    }

    @Test
    public void comingBackToTheScreenKeepsTheChosenTab() {
        Activity a = openReport("admin", "疑似异常");
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // away to another app and back: the screen loads its data again
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(a);
        system.callActivityOnStop(a);
        system.callActivityOnRestart(a);
        system.callActivityOnStart(a);
        system.callActivityOnResume(a);
        settle();
        // 1010 is the km figure, so after the reload the third tab is still the one shown.
        assertEquals("车队一组|1010台|", lines(a).get(2));
    }
}

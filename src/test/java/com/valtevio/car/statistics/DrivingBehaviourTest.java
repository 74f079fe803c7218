package com.valtevio.car.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.valtevio.car.R;

import java.util.Arrays;

import org.junit.Test;

/** Driving behaviour (驾驶分析): harsh events per driver in the period, filtered by driver name. */
public class DrivingBehaviourTest extends StatisticsBase {

    @Test
    public void countHarshEventsPerDriverThenFilterByName() {
        Activity a = openReport("admin", "驾驶分析");
        assertEquals(Arrays.asList("李司机", "赵司机"), column(a, "driverName"));
        // 李司机: 3 harsh accelerations, 2 brakings, 1 sharp turn; his collision is older than the period
        assertEquals("3", cell(rows(a).get(1), "acceleratingNumber"));
        assertEquals("0", cell(rows(a).get(1), "collisionsNumber"));
        assertEquals("2", cell(rows(a).get(2), "emergencyLanesNumber"));
        assertEquals("1", cell(rows(a).get(2), "collisionsNumber"));

        click(a, R.id.ll_search1_1);
        type(a, R.id.et_driver, "赵");
        click(a, R.id.ll_search2_5);
        assertEquals(Arrays.asList("赵司机"), column(a, "driverName"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_nothing).getVisibility());
    }
}

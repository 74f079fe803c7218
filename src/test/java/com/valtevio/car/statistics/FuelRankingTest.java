package com.valtevio.car.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valtevio.car.R;

import java.util.Arrays;

import org.junit.Test;

/** The fuel-consumption ranking (油耗分析): per-vehicle litres per 100 km, sortable, by fuel type. */
public class FuelRankingTest extends StatisticsBase {

    @Test
    public void rankVehiclesByFuelUseThenSortAndSwitchFuel() {
        Activity a = openReport("admin", "油耗分析");
        // petrol cars of this period, most litres per 100 km first: 97 L / 520 km and 53 L / 490 km
        assertEquals(Arrays.asList("京B67890", "京A12345"), column(a, "licenseplatenumber"));
        assertEquals(Arrays.asList("18.65", "10.82"), column(a, "hundredkilometers"));
        assertEquals("百公里油耗↓", text(rowView(a, 0), R.id.tv1_4));

        // 总里程 twice: descending, then ascending
        tapCell(a, 0, R.id.tv1_6);
        assertEquals(Arrays.asList("520.0", "490.0"), column(a, "totalmileage"));
        tapCell(a, 0, R.id.tv1_6);
        assertEquals(Arrays.asList("490.0", "520.0"), column(a, "totalmileage"));
        assertEquals("总里程↑", text(rowView(a, 0), R.id.tv1_6));

        // diesel instead of petrol
        click(a, R.id.ll_search1_1);
        ((android.widget.CheckBox) a.findViewById(R.id.cb2)).setChecked(true);
        click(a, R.id.ll_search2_5);
        assertEquals("柴油", ((android.widget.TextView) a.findViewById(R.id.tv_oil)).getText().toString());
        assertEquals(Arrays.asList("京C24680"), column(a, "licenseplatenumber"));
        assertEquals("345.60", text(rowView(a, 1), R.id.tv2_7));
        assertTrue(a.findViewById(R.id.tv_nothing).getVisibility() != View.VISIBLE);
    }
}

package com.valtevio.car.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.valtevio.car.R;

import java.util.Arrays;

import org.junit.Test;

/** The vehicle-use ranking (用车分析): normal and abnormal uses, hours and km per vehicle. */
public class VehicleUseRankingTest extends StatisticsBase {

    @Test
    public void rankVehiclesByUseAndResortByMileage() {
        Activity a = openReport("admin", "用车分析");
        // sorted by 正常用车总次数 (京A12345 3, 京B67890 3, 京C24680 1), not by 出车异常记录次数
        assertEquals(Arrays.asList("京A12345", "京B67890", "京C24680"), column(a, "vehicle_name"));
        // 京A12345: 5 trips this period, 3 normal, 1 abnormal start, 1 abnormal track, 14 h, 490 km
        assertEquals("3", cell(rows(a).get(1), "carout_num"));
        assertEquals("1", cell(rows(a).get(1), "normal_day"));
        assertEquals("14", cell(rows(a).get(1), "travel_times").replace(".0", ""));

        tapCell(a, 0, R.id.tv1_5); // 出车异常记录次数: 京A12345 1, 京C24680 1, 京B67890 0
        assertEquals(Arrays.asList("京A12345", "京C24680", "京B67890"), column(a, "vehicle_name"));
        tapCell(a, 0, R.id.tv1_9);
        assertEquals(Arrays.asList("530", "520", "490"), column(a, "mileage").stream().map(s -> s.replace(".0", "")).collect(java.util.stream.Collectors.toList()));
    }
}

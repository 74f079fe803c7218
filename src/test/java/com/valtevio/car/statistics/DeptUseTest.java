package com.valtevio.car.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;

/** Department vehicle use (部门用车): normal and abnormal uses, hours and km per department. */
public class DeptUseTest extends StatisticsBase {

    @Test
    public void usePerDepartment() {
        Activity a = openReport("admin", "部门用车");
        assertEquals(Arrays.asList("运输部", "车队一组"), column(a, "deptname"));
        // 车队一组: 京A12345 (3 normal of 5) and 京B67890 (3 normal); one abnormal start, one abnormal track
        assertEquals("6", cell(rows(a).get(2), "totalDays"));
        assertEquals("1", cell(rows(a).get(2), "carAbnormalTimes"));
        assertEquals("1", cell(rows(a).get(2), "carAbnormalCount"));
        assertEquals("1010.0", cell(rows(a).get(2), "totalmileage"));
        assertEquals("530.0", cell(rows(a).get(1), "totalmileage"));
    }
}

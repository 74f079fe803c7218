package com.valtevio.car.location;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.valtevio.car.R;

import java.util.List;

import org.junit.Test;

/** A department's name in 运行状态 goes to the sub-department branch, not to a status count. */
public class StatusDeptNameTest extends LocationBase {

    @Test
    public void tappingDepartmentNamesKeepsTheDepartmentTable() {
        Activity a = openTile("admin", "运行状态");
        ListView lv = a.findViewById(R.id.lv);
        List<String> departments = rowTexts(lv);

        // 车队一组 has no sub-departments; 运输部's and 合计's names lead to no vehicle list either
        RunningStatusTest.tapCell(lv, 2, R.id.tv2_1);
        RunningStatusTest.tapCell(lv, 1, R.id.tv2_1);
        RunningStatusTest.tapCell(lv, 3, R.id.tv2_1);
        assertEquals(departments, rowTexts(lv));
    }
}

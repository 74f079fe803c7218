package com.valtevio.car.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.valtevio.car.R;
import com.valtevio.car.car_manage.CarStatusActivity;

import java.util.Arrays;

import org.junit.Test;

/** Running status per department (counts by status, a chart of the totals) and the cars behind a count. */
public class RunningStatusTest extends LocationBase {

    @Test
    public void countsPerDepartmentThenTheCarsBehindOne() {
        Activity a = openTile("admin", "运行状态");
        assertTrue(a instanceof CarStatusActivity);
        ListView lv = a.findViewById(R.id.lv);
        assertEquals(Arrays.asList(
                "部门名称|行驶中|停车未熄火|熄火|离线(已绑设备未上线)|离线(设备拔出)|离线(设备到期)|离线(其他异常等)|",
                "运输部|0|0|0|0|0|0|1|",
                "车队一组|1|0|1|0|0|0|0|",
                "合计|1|0|1|0|0|0|1|"), rowTexts(lv));

        // 车队一组's 熄火 count: the car standing with its engine off, where it stands
        tapCell(lv, 2, R.id.tv2_4);
        assertEquals(Arrays.asList("所属部门|车牌号|最新上报时间|当前位置|", "车队一组|京B67890|" + rowTime(lv) + "|北京市朝阳区三里屯路19号|"),
                rowTexts(lv));

        // back to the departments
        click(a, R.id.btn_back);
        assertEquals(4, rowTexts(lv).size());
        assertTrue(rowTexts(lv).get(2).startsWith("车队一组|1|0|1|"));
    }

    @Test
    public void theFloatingButtonSwitchesToTheChart() {
        Activity a = openTile("admin", "运行状态");
        View toggle = a.findViewById(R.id.float_drag_view);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bar_chart).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_table).getVisibility());
    }

    static void tapCell(ListView lv, int row, int id) {
        lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv).findViewById(id).performClick();
        settle();
    }

    /** The report time shown in the detail row (checked for its form). */
    static String rowTime(ListView lv) {
        String t = rowTexts(lv).get(1).split("\\|")[2];
        assertTrue(t, t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        return t;
    }
}

/*
 * Checks edge cases of the 运行状态 table, the condition screen and the two OBD lookups. A zero count
 * in the table opens nothing. A car without condition data shows a failure toast. An unknown code
 * or plate shows a toast before a known one fills the result views. Each test logs in as admin
 * first.
 */
package com.valtevio.car.location;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.valtevio.car.CarInfoXiangQing;
import com.valtevio.car.R;
import com.valtevio.car.car.NewOBDActivity;
import com.valtevio.car.car.OBDActivity;

import org.junit.Test;

/** Rules of the status table, the condition screen and the OBD lookup: nothing behind a zero, no data, unknown codes. */
public class MonitoringRulesTest extends LocationBase {

    @Test
    public void aZeroCountHasNothingBehindIt() {
        Activity a = openTile("admin", "运行状态");
        ListView lv = a.findViewById(R.id.lv);
        // 车队一组 has no car standing with its engine running
        RunningStatusTest.tapCell(lv, 2, R.id.tv2_3);
        assertEquals("暂无数据", toast());
        // The table keeps its four rows after the empty tap.
        assertEquals(4, rowTexts(lv).size());
    }

    @Test
    public void aCarWithoutConditionData() {
        loginAs("admin");
        launch(CarInfoXiangQing.class, new Intent(app, CarInfoXiangQing.class).putExtra("vehicleId", 3));
        // Vehicle 3 has no condition record, so the screen only shows 获取详情失败.
        assertEquals("获取详情失败", toast());
    }

    @Test
    public void unknownCodeThenAThreeLightDevice() {
        loginAs("admin");
        NewOBDActivity a = launch(NewOBDActivity.class);
        type(a, R.id.edit, "C999");
        click(a, R.id.confirm);
        assertEquals("未找到该车辆", toast());
        // After an unknown code the result section stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layout2).getVisibility());

        type(a, R.id.edit, "C002");
        click(a, R.id.confirm);
        assertEquals("编号：013800000102", text(a, R.id.bianhao));
        // C002's device, 013800000102, gives nine pages and shows ll_two.
        assertEquals(9, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_two).getVisibility());
    }

    @Test
    public void theOldObdScreenLooksUpByPlate() {
        loginAs("admin");
        OBDActivity a = launch(OBDActivity.class);
        type(a, R.id.edit, "沪Z00000");
        click(a, R.id.confirm);
        // The old screen looks up by plate, and an unknown plate shows 车牌号输入失败.
        assertEquals("车牌号输入失败", toast());
        type(a, R.id.edit, "京A12345");
        click(a, R.id.confirm);
        assertEquals("编号：013800000101", text(a, R.id.bianhao));
        // A known plate fills in the device number and shows layout2.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout2).getVisibility());
    }
}

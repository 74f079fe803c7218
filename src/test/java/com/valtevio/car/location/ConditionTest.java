package com.valtevio.car.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.valtevio.car.CarInfoXiangQing;
import com.valtevio.car.R;

import java.util.Arrays;

import org.junit.Test;

/** A car's condition: its current fault codes and the data its device read, with when they were read. */
public class ConditionTest extends LocationBase {

    @Test
    public void faultCodesAndVehicleData() {
        loginAs("admin");
        // as the card's 车况 opens it
        Intent intent = new Intent(app, CarInfoXiangQing.class).putExtra("vehicleId", 1);
        CarInfoXiangQing a = launch(CarInfoXiangQing.class, intent);

        assertEquals(Arrays.asList("故障代码 |描述|", "P0300|检测到随机/多缸失火|", "P0171|系统过稀(第1排)|"),
                rowTexts((ListView) a.findViewById(R.id.lv_info1)));
        assertEquals(Arrays.asList("发动机转速:|1800rpm|", "冷却液温度:|90℃|", "电瓶电压:|13.8V|", "剩余油量:|60%|"),
                rowTexts((ListView) a.findViewById(R.id.lv_info2)));
        assertTrue(text(a, R.id.tv_time).matches("当前故障码获取时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(text(a, R.id.tv_time2).matches("车况数据获取时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}

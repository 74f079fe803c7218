/*
 * Checks the fleet map's rules. A department must be chosen before cars, and cars before a point.
 * Plate search accepts a device code as well. Cars with an expired device are passed over when
 * chosen. An offline car shows how long it has been offline. A narrower choice made after stepping
 * to the next car starts again from the first car. With no stations, the station button is gone.
 * Each test opens the 车辆定位 tile as admin and drives the department dialog and then the car dialog
 * in that order.
 */
package com.valtevio.car.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.valtevio.car.R;
import com.valtevio.stub.Store;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Rules of the fleet map: order of choices, plate search, which cars can be chosen, how a car's state reads. */
public class FleetMapRulesTest extends LocationBase {

    @Test
    public void carsNeedADepartmentFirst() {
        Activity a = openTile("admin", "车辆定位");
        click(a, R.id.tv_car_type);
        // With no department chosen, the car picker only shows a toast.
        assertEquals("请选择组织信息", toast());
        click(a, R.id.tv_point);
        assertEquals("请选择车辆", toast());
    }

    @Test
    public void searchByPlateOrCode() {
        Activity a = openTile("admin", "车辆定位");
        // tv_sifting reveals the search bar, which starts hidden.
        click(a, R.id.tv_sifting);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search).getVisibility());
        click(a, R.id.btn_search);
        assertEquals("请输入车牌号", toast());
        type(a, R.id.et, "沪Z");
        click(a, R.id.btn_search);
        assertEquals("查询不到车辆信息", toast());
        // C003 is a device code, not a plate, yet it finds 京C24680, shown as plate（code）.
        type(a, R.id.et, "C003");
        click(a, R.id.btn_search);
        assertEquals(Collections.singletonList("京C24680（C003）|离线|"),
                rowTexts((ListView) dialogView().findViewById(R.id.lv_dept_select)));
    }

    @Test
    public void expiredAndNeverOnlineDevicesCannotBeChosen() {
        // Changing vehicle 2's stored status before the screen loads makes it read 设备到期 in the
        // list instead of 熄火.
        Store.get().find("gpsStates", "vehicleId", 2).put("status", 4);
        Activity a = openTile("admin", "车辆定位");
        click(a, R.id.tv_time);
        pickDept("瓦特运输有限公司", "运输部", "车队一组");
        click(a, R.id.tv_car_type);
        ListView cars = dialogView().findViewById(R.id.lv_dept_select);
        assertEquals(Arrays.asList("京A12345（C001）|行驶中(45km/h)|", "京B67890（C002）|设备到期|"), rowTexts(cars));
        // tapping the expired car leaves it unchosen; select-all passes it over
        tick(cars, 1);
        dialogView().findViewById(R.id.checkbox).performClick();
        dialogView().findViewById(R.id.single_select_sure_btn).performClick();
        settle();
        // Neither the tick nor select-all chose the expired car, so only 京A12345 counts.
        assertEquals("已选1辆车", text(a, R.id.tv_car_type));
    }

    @Test
    public void anOfflineCarShowsHowLongItHasBeenOffline() {
        Activity a = openTile("admin", "车辆定位");
        click(a, R.id.tv_time);
        // Stopping at 运输部 lists all three of its cars, including 京C24680 from another team.
        pickDept("瓦特运输有限公司", "运输部");
        click(a, R.id.tv_car_type);
        ListView cars = dialogView().findViewById(R.id.lv_dept_select);
        assertEquals(3, cars.getAdapter().getCount());
        tick(cars, 2);
        dialogView().findViewById(R.id.single_select_sure_btn).performClick();
        settle();
        String card = texts(popup().getContentView());
        // The offline time is shown as days, hours and minutes, here 2天3小时0分.
        assertTrue(card, card.startsWith("京C24680|离线(2天3小时0分)|"));
        // one car: no previous/next
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.ll_car).getVisibility());
    }

    @Test
    public void aSmallerChoiceAfterSteppingToTheNextCarStartsAtItsFirstCar() {
        Activity a = openTile("admin", "车辆定位");
        showTeamCars(a);
        popup().getContentView().findViewById(R.id.tv_down).performClick();
        settle();
        assertTrue(texts(popup().getContentView()).startsWith("京B67890|"));
        // only the first car now; the 15 s refresh keeps to it
        click(a, R.id.tv_car_type);
        // Both cars are ticked from showTeamCars, so ticking index 1 unticks 京B67890 and leaves
        // the first car.
        tick((ListView) dialogView().findViewById(R.id.lv_dept_select), 1);
        dialogView().findViewById(R.id.single_select_sure_btn).performClick();
        settle();
        assertEquals("已选1辆车", text(a, R.id.tv_car_type));
        // 16 s passes the 15 s refresh, which must show 京A12345 even though the card had stepped
        // to the second car.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        settle();
        assertTrue(texts(popup().getContentView()).startsWith("京A12345|"));
    }

    @Test
    public void noStationButtonWithoutStations() {
        Store.get().table("stations").clear();
        Activity a = openTile("admin", "车辆定位");
        // With the stations table empty, the station button stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_jizhan).getVisibility());
    }
}

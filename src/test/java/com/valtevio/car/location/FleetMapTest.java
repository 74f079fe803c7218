package com.valtevio.car.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.Marker;
import com.valtevio.car.DWApplication;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.CarLocationActivity;
import com.valtevio.car.car_manage.CarLocationActivity2;
import com.valtevio.stub.Sessions;
import com.valtevio.stub.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Shadows;
import android.os.Looper;

/** The fleet map shows the chosen department's cars where they are, and follows them every 15 s. */
public class FleetMapTest extends LocationBase {

    @Test
    public void chooseDepartmentAndCarsThenTheMapFollowsThem() {
        Activity a = openTile("admin", "车辆定位");
        assertTrue(a instanceof CarLocationActivity2);

        click(a, R.id.tv_time);
        pickDept("瓦特运输有限公司", "运输部", "车队一组");
        assertEquals("瓦特运输有限公司>运输部>车队一组", text(a, R.id.tv_time));

        click(a, R.id.tv_car_type);
        ListView cars = dialogView().findViewById(R.id.lv_dept_select);
        assertEquals(Arrays.asList("京A12345（C001）|行驶中(45km/h)|", "京B67890（C002）|熄火|"), rowTexts(cars));
        dialogView().findViewById(R.id.checkbox).performClick();
        dialogView().findViewById(R.id.single_select_sure_btn).performClick();
        settle();
        assertEquals("已选2辆车", text(a, R.id.tv_car_type));

        // both cars on the map (besides the phone's own position), the first one's card open
        assertEquals(Arrays.asList("39.9087,116.4605", "39.93,116.47"), carMarkers(a));
        String card = texts(popup().getContentView());
        assertTrue(card, card.startsWith("京A12345|行驶中(45km/h)|"));
        assertTrue(card, card.contains("北京市朝阳区建国路88号"));

        // the first car drives on; 15 s later the map has it at its new place
        Map<String, Object> state = Store.get().find("gpsStates", "vehicleId", 1);
        state.put("latitude", "39.9100");
        state.put("longitude", "116.4700");
        state.put("address", "北京市朝阳区建国门外大街1号");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        settle();
        assertEquals(Arrays.asList("39.91,116.47", "39.93,116.47"), carMarkers(a));
        assertTrue(texts(popup().getContentView()).contains("北京市朝阳区建国门外大街1号"));
    }

    /** 车辆定位 by plate: a second search that the server answers with a message leaves no rows of the first one. */
    @Test
    public void plateSearchAnsweredWithAMessageEmptiesTheList() {
        loginAs("admin");
        Activity a = launch(CarLocationActivity.class);
        type(a, R.id.et_search, "京");
        click(a, R.id.btn_search);
        ListView found = a.findViewById(R.id.lv);
        assertEquals(3, found.getCount());

        Sessions.endAll(DWApplication.userBean.userId);
        click(a, R.id.btn_search);
        assertTrue(dialogText().contains("登录已过期，请重新登录"));
        assertEquals(0, found.getCount());
    }

    /** Positions of the car markers (those that carry a car), in map order. */
    static List<String> carMarkers(Activity a) {
        List<String> out = new ArrayList<>();
        for (Marker m : MapProbe.markers(map(a))) {
            if (m.getExtraInfo() != null && m.getExtraInfo().getInt("type") == 1) {
                out.add(m.getPosition().latitude + "," + m.getPosition().longitude);
            }
        }
        return out;
    }
}

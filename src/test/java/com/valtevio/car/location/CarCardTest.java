/*
 * Walks one car card on the fleet map as an admin. It checks the card's info, video, stepping to
 * the next car, Baidu navigation, dispatch, the day and hour tracks, and the condition screen.
 * Each button's started Intent is taken with getNextStartedActivity right after its click, so
 * every Intent is matched to the tap that caused it. After tv_down the test re-reads the same
 * popup view, which now shows the second car. Every later action acts on that second car.
 */
package com.valtevio.car.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.valtevio.car.AddPaiDan;
import com.valtevio.car.CarInfoXiangQing;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.CarBean;
import com.valtevio.car.car_manage.CarTrackActivity2;
import com.valtevio.car.data.VideoListBean;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;

import org.junit.Test;

/** A car's card on the fleet map: info, driver, video, next car, navigate, dispatch, tracks, condition. */
public class CarCardTest extends LocationBase {

    @Test
    public void cardShowsTheCarAndLeadsOnToNavigationDispatchTrackAndCondition() {
        Activity a = openTile("admin", "车辆定位");
        showTeamCars(a);
        // the first car's marker
        com.baidu.mapapi.map.MapProbe.tap(map(a), markers(a, 1).get(0));
        settle();
        View card = popup().getContentView();
        // The card's visible texts joined by "|", passed as the assertion message so a failure
        // shows the whole card.
        String first = texts(card);
        assertTrue(first, first.contains("车队一组") && first.contains("丰田凯美瑞") && first.contains("李司机")
                && first.contains("13800000002") && first.contains("013800000101"));
        // its live video
        card.findViewById(R.id.tv_video).performClick();
        settle();
        Activity play = next(a);
        assertEquals("车牌号：京A12345", text(play, R.id.tv_time));
        // The VideoListBean handed over as "info" carries the same device code the card showed.
        assertEquals("013800000101", ((VideoListBean) play.getIntent().getSerializableExtra("info")).getDeviceCode());

        // the next car, with its own driver and how long it has been standing
        card.findViewById(R.id.tv_down).performClick();
        settle();
        String second = texts(card);
        // The state shows how long the car has stood, e.g. 熄火(1小时30分), between the plate and the
        // address.
        assertTrue(second, second.startsWith("京B67890|熄火(1小时30分)|") && second.contains("赵司机")
                && second.contains("别克GL8") && second.contains("北京市朝阳区三里屯路19号"));
        card.findViewById(R.id.tv_video).performClick();
        settle();
        // The second car has no video device, so the same button shows a toast instead of starting
        // a screen.
        assertEquals("该车辆未安装视频设备", toast());

        // navigate with the Baidu map app installed on the phone
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        card.findViewById(R.id.iv_daohan).performClick();
        dialogView().findViewById(R.id.tv_baidu).performClick();
        Intent nav = shadowOf(a).getNextStartedActivity();
        // The destination is the second car's position, 39.9300,116.4700, with its address as the
        // name.
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("baidumap://map/direction")
                && nav.getDataString().contains("destination=latlng:39.9300,116.4700|name:北京市朝阳区三里屯路19号"));

        // dispatch this car
        card.findViewById(R.id.tv_paidan).performClick();
        Intent dispatch = shadowOf(a).getNextStartedActivity();
        assertEquals("com.valtevio.car.AddPaiDan", dispatch.getComponent().getClassName());
        assertTrue(dispatch.getBooleanExtra("isLocation", false));
        assertEquals(2, dispatch.getIntExtra("vehicleId", 0));
        assertEquals("京B67890", dispatch.getStringExtra("vehicleName"));
        // Launching the form with the very Intent the card built checks that the plate reaches
        // tv_car_num.
        Activity form = launch(AddPaiDan.class, dispatch);
        assertEquals("京B67890", text(form, R.id.tv_car_num));

        // today's track
        card.findViewById(R.id.tv_day).performClick();
        Intent track = shadowOf(a).getNextStartedActivity();
        assertEquals(CarTrackActivity2.class.getName(), track.getComponent().getClassName());
        // The day track starts at the time Utils.getTimeZero() gives, and the car goes along in a
        // one-element ArrayList under "info".
        assertEquals(Utils.getTimeZero(), track.getStringExtra("sTime"));
        @SuppressWarnings("unchecked")
        ArrayList<CarBean> cars = (ArrayList<CarBean>) track.getSerializableExtra("info");
        assertEquals("京B67890", cars.get(0).getCarCode());
        // the last hour's track, with the brand
        card.findViewById(R.id.tv_hour).performClick();
        // The hour track uses the same "info" list, and it also carries the car's brand.
        cars = (ArrayList<CarBean>) shadowOf(a).getNextStartedActivity().getSerializableExtra("info");
        assertEquals("别克GL8", cars.get(0).getBrand());

        // condition
        card.findViewById(R.id.tv_diagnose).performClick();
        Intent condition = shadowOf(a).getNextStartedActivity();
        assertEquals(CarInfoXiangQing.class.getName(), condition.getComponent().getClassName());
        // The condition screen gets the same vehicle id, 2, as dispatch.
        assertEquals(2, condition.getIntExtra("vehicleId", 0));
    }
}

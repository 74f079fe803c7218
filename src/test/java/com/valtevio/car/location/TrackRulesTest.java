/*
 * Checks the input rules of the 历史轨迹 query screen through its toasts. Each bad time range is
 * refused: no start time yet, a start in the future, a span over three days, and an end before the
 * start. A query without a car is refused too. Choosing another department clears a car picked
 * before. When a range has no track and no trips, the replay and segment screens, launched
 * directly, each report that with their own toast. GpsTime formats times the way those two screens
 * receive them in their intent extras.
 */
package com.valtevio.car.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valtevio.car.R;
import com.valtevio.car.car_manage.CarBean;
import com.valtevio.car.car_manage.CarTrackActivity2;
import com.valtevio.car.car_manage.CarTrackBurstActivity;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;

/** Rules of the track query: the time range (order, 3-day span, not in the future), the needed choices, empty results. */
public class TrackRulesTest extends LocationBase {

    @Test
    public void timeRangeRules() {
        Activity a = openTile("admin", "历史轨迹");
        click(a, R.id.rl4);
        // Tapping the end-time row before a start time is set is refused.
        assertEquals("请选择开始时间", toast());

        Calendar future = Calendar.getInstance();
        future.add(Calendar.HOUR_OF_DAY, 2);
        click(a, R.id.rl3);
        pickTime(future);
        // A start two hours ahead is rejected, and the start field stays empty.
        assertEquals("选择时间不能大于当前时间!", toast());
        assertEquals("", text(a, R.id.tv3_2));

        click(a, R.id.rl3);
        // A start five days back with an end of now gives a span of 5 days, over the 3-day limit.
        pickTime(minutesAgo(60 * 24 * 5));
        click(a, R.id.rl4);
        pickTime(minutesAgo(0));
        assertEquals("最大允许时间跨度是3天!", toast());

        click(a, R.id.rl3);
        // The end of 120 minutes ago lies before the start of 60 minutes ago, so the range is
        // refused.
        pickTime(minutesAgo(60));
        click(a, R.id.rl4);
        pickTime(minutesAgo(120));
        assertEquals("结束时间不能小于开始时间!", toast());

        click(a, R.id.rl4);
        // Ending 30 minutes ago makes a valid 30-minute range, so the only thing still missing is
        // a car.
        pickTime(minutesAgo(30));
        click(a, R.id.btn_goto);
        assertEquals("未选择车辆", toast());
    }

    @Test
    public void aCarCanBeFoundByPlateInsteadOfByDepartment() {
        Activity a = openTile("admin", "历史轨迹");
        click(a, R.id.rl2);
        // The car row needs a department chosen first.
        assertEquals("请选择组织信息", toast());
        // search by plate instead of the department
        type(a, R.id.et_search, "京C");
        click(a, R.id.btn_search);
        // The plate prefix 京C matches exactly one car, listed with its code in brackets.
        assertEquals(java.util.Collections.singletonList("京C24680（C003）|"),
                rowTexts((android.widget.ListView) a.findViewById(R.id.lv)));
        tapRow(a.findViewById(R.id.lv), 0);
        click(a, R.id.btn_ok);
        assertEquals("京C24680", text(a, R.id.tv2_2));
    }

    @Test
    public void anotherDepartmentDropsTheCarChosenBefore() {
        Activity a = openTile("admin", "历史轨迹");
        click(a, R.id.rl1);
        pickDept("瓦特运输有限公司", "运输部", "车队一组");
        click(a, R.id.rl2);
        // The car-picking intent is peeked before next, so that deliverResult can later hand the
        // chosen car back to the query screen.
        Intent pickCar = shadowOf(a).peekNextStartedActivity();
        Activity select = next(a);
        tapRow(select.findViewById(R.id.lv), 0);
        click(select, R.id.btn_ok);
        deliverResult(select, a, pickCar);
        assertEquals("京A12345", text(a, R.id.tv2_2));

        click(a, R.id.rl1);
        // Choosing 运输部, one level above 车队一组, clears the car picked under the narrower department.
        pickDept("瓦特运输有限公司", "运输部");
        assertEquals("", text(a, R.id.tv2_2));
        click(a, R.id.btn_goto);
        assertEquals("未选择车辆", toast());
    }

    @Test
    public void aRangeWithoutTrackOrTrips() {
        loginAs("admin");
        // The query screen is bypassed: car id 3 and a two-hour range go straight into the
        // intents, and the car list travels as a serializable ArrayList.
        ArrayList<CarBean> cars = new ArrayList<>();
        CarBean car = new CarBean();
        car.setCarNumber("京C24680");
        car.setVehicleId(3);
        cars.add(car);
        Intent intent = new Intent(app, CarTrackActivity2.class).putExtra("info", cars)
                .putExtra("sTime", GpsTime.ago(120)).putExtra("eTime", GpsTime.ago(0)).putExtra("isAll", true);
        launch(CarTrackActivity2.class, intent);
        assertEquals("没有车辆轨迹信息", toast());

        Intent burst = new Intent(app, CarTrackBurstActivity.class).putExtra("burstInfo", cars)
                .putExtra("sTime", GpsTime.ago(120)).putExtra("eTime", GpsTime.ago(0));
        launch(CarTrackBurstActivity.class, burst);
        assertEquals("该车辆的分段行程单信息暂无数据，请返回", toast());
    }

    /** Times as the track screens are given them. */
    static final class GpsTime {
        /**
         * Formats minutesAgo(minutes) as yyyy-MM-dd HH:mm:ss in the default time zone; for
         * example, ago(120) gives the wall time two hours back and ago(0) gives now.
         */
        static String ago(int minutes) {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(minutesAgo(minutes).getTime());
        }
    }
}

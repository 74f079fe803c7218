package com.valtevio.car.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.TopnLocationActivity;
import com.valtevio.car.chat.view.CustomListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Idle vehicles (车辆闲置, parked with the engine running): ranking, one vehicle's stops, the stops on a map. */
public class IdleVehiclesTest extends StatisticsBase {

    @Test
    public void rankIdleVehiclesDrillIntoOneAndShowItsStopsOnTheMap() {
        Activity a = openReport("admin", "车辆闲置");
        assertEquals(Arrays.asList("京A12345", "京B67890", "京C24680"), column(a, "licenseplatenumber"));
        assertEquals(Arrays.asList("50", "40", "8"), column(a, "nostalltime"));
        assertEquals(Arrays.asList("3", "1", "1"), column(a, "nostallnumber"));

        // the stops of 京A12345, oldest first
        tapCell(a, 1, R.id.tv2_4);
        assertEquals(Arrays.asList("10", "25", "15"), column(a, "noStall"));
        assertEquals("北京市海淀区中关村大街1号", cell(rows(a).get(2), "parkingposition"));
        assertEquals("李司机", cell(rows(a).get(2), "driverName"));

        // back to the ranking, then its stops on the map
        click(a, R.id.btn_back);
        assertEquals(Arrays.asList("50", "40", "8"), column(a, "nostalltime"));
        tapCell(a, 1, R.id.tv2_6);
        Activity map = next(a);
        assertTrue(map instanceof TopnLocationActivity);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        List<Marker> markers = MapProbe.markers(baiduMap);
        assertEquals(3, markers.size());
        MapProbe.tap(baiduMap, markers.get(1));
        String window = texts(baiduMap.getAllInfoWindows().get(0).getView());
        assertTrue(window, window.contains("京A12345") && window.contains("李司机") && window.contains("中关村大街1号"));
    }

    @Test
    public void oneVehiclesStopsShowRegionNamesAndScrollingToTheirEndKeepsTheWayBack() {
        Activity a = openReport("admin", "车辆闲置");
        tapCell(a, 1, R.id.tv2_4);
        assertEquals(Arrays.asList("车队一组", "车队一组", "车队一组"), column(a, "surdeptname"));

        // the stops are one list: reaching its end asks for nothing more, and back returns to the ranking
        ((CustomListView) a.findViewById(R.id.lv)).loadMore();
        settle();
        click(a, R.id.btn_back);
        assertFalse("back closed the screen", a.isFinishing());
        assertEquals(Arrays.asList("50", "40", "8"), column(a, "nostalltime"));
    }
}

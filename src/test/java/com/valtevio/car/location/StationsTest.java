/*
 * Checks the station layer on the fleet map. The ll_jizhan control toggles it on, adding two
 * markers of kind 2. Tapping one of them opens an info window with the station's name, code, type,
 * district and coordinates, and a second tap on the control removes both markers.
 */
package com.valtevio.car.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mapapi.map.MapProbe;
import com.valtevio.car.R;

import org.junit.Test;

/** The company's monitoring stations on the fleet map, a station's details, and hiding them again. */
public class StationsTest extends LocationBase {

    @Test
    public void showStationsOpenOneAndHideThem() {
        Activity a = openTile("admin", "车辆定位");
        click(a, R.id.ll_jizhan);
        assertEquals(2, markers(a, 2).size());

        MapProbe.tap(map(a), markers(a, 2).get(0));
        // The window's view is read only after settle has let the tap's work run.
        settle();
        String window = texts(map(a).getAllInfoWindows().get(0).getView());
        assertTrue(window, window.contains("东城监测站") && window.contains("BJ-DC-01") && window.contains("空气质量")
                && window.contains("北京市东城区") && window.contains("116.4165") && window.contains("39.9288"));

        click(a, R.id.ll_jizhan);
        // The same control hides the stations again, leaving no markers of kind 2.
        assertEquals(0, markers(a, 2).size());
    }
}

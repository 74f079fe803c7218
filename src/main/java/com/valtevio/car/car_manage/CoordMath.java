/*
 * Converts a WGS-84 point to BD-09 with Baidu's CoordinateConverter in GPS mode and returns a new
 * point, leaving the input unchanged.
 */
package com.valtevio.car.car_manage;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * 坐标换算：设备上报的 GPS（WGS-84）坐标转百度地图（BD-09）坐标。
 */
public class CoordMath {

    public static MyLatLngPoint wgs2bd(MyLatLngPoint wgs) {
        LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(wgs.getLat(), wgs.getLng())).convert();
        // Only latitude and longitude change; track time, speed and total count are copied so the
        // converted point keeps its track data.
        MyLatLngPoint p = new MyLatLngPoint(bd.latitude, bd.longitude);
        p.setTrackTime(wgs.getTrackTime());
        p.setSpeed(wgs.getSpeed());
        p.setTotalNum(wgs.getTotalNum());
        return p;
    }
}

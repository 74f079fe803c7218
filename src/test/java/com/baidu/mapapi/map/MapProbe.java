package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** Test access to what the map stand-in holds: its markers, and a tap on one as a user's tap. */
public final class MapProbe {
    private MapProbe() {
    }

    public static List<Marker> markers(BaiduMap map) {
        List<Marker> out = new ArrayList<>();
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    public static List<Overlay> overlays(BaiduMap map) {
        return new ArrayList<>(map.overlays);
    }

    public static void tap(BaiduMap map, Marker marker) {
        if (map.markerClickListener != null) {
            map.markerClickListener.onMarkerClick(marker);
        }
    }
}

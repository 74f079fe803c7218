// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map) MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status, null);
    }

    /**
     * Rotate and overlook of 0 overwrite the current ones in applyTo; the SDK would keep them.
     */
    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(new MapStatus(target, Float.NaN, 0, 0), null);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(new MapStatus(target, zoom, 0, 0), null);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(new MapStatus(null, zoom, 0, 0), null);
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(null, bounds);
    }
}

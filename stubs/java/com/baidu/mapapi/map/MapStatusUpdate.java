// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map) MapStatusUpdate: a change of the map's status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final MapStatus status;     // fields of it that are set (target non-null, zoom not NaN) are applied
    final LatLngBounds bounds;  // or: fit these bounds into the map view

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus now, int widthPx, int heightPx) {
        if (bounds != null) {
            LatLng c = bounds.getCenter();
            double dLng = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
            double dLat = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
            int w = widthPx > 0 ? widthPx : 1080, h = heightPx > 0 ? heightPx : 1920;
            // pixels per degree at zoom z is 256 * 2^z / 360 (see MapView.project); keep a 10 % margin
            double zLng = Math.log(w * 0.9 * 360 / (256 * dLng)) / Math.log(2);
            double zLat = Math.log(h * 0.9 * 360 / (256 * dLat)) / Math.log(2);
            float z = (float) Math.max(3, Math.min(21, Math.min(zLng, zLat)));
            return new MapStatus(c, z, now.rotate, now.overlook);
        }
        LatLng target = status.target != null ? status.target : now.target;
        float zoom = Float.isNaN(status.zoom) ? now.zoom : Math.max(3, Math.min(21, status.zoom));
        return new MapStatus(target, zoom, status.rotate, status.overlook);
    }
}

// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map) MapPoi: a labelled place tapped on the base map
// (the stand-in map has no base-map labels, so none is ever reported).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    String name;
    LatLng position;
    String uid;

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getUid() {
        return uid;
    }
}

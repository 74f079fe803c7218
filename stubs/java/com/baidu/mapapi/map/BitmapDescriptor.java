// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map) BitmapDescriptor: the image of a marker
// (a drawable resource, a view or an asset; the stand-in map draws markers as dots and keeps the source).
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    final int resourceId;
    final View view;
    final String assetName;

    BitmapDescriptor(int resourceId, View view, String assetName) {
        this.resourceId = resourceId;
        this.view = view;
        this.assetName = assetName;
    }

    public void recycle() {
    }
}

// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map) BitmapDescriptorFactory.
package com.baidu.mapapi.map;

import android.view.View;

/**
 * Keeps each source as given; the SDK renders a bitmap.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view, null);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(0, null, assetName);
    }
}

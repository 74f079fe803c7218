// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map) OverlayOptions: the recipe BaiduMap.addOverlay builds from.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {
    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    abstract Overlay create();

    Overlay build() {
        Overlay o = create();
        o.zIndex = zIndex;
        o.visible = visible;
        o.extraInfo = extraInfo;
        return o;
    }
}

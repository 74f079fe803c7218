/*
 * Base class that owns one group of overlays on a BaiduMap. A subclass supplies the options in
 * getOverlayOptions(). addToMap() removes what the group added before, then adds a fresh set and
 * keeps the returned Overlay objects in mOverlayList. removeFromMap() and zoomToSpan() both work
 * on that list. A concrete subclass must also implement the marker and polyline click callbacks of
 * the two listener interfaces.
 */
package com.valtevio.car.car_manage;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组覆盖物的管理基类：子类在 getOverlayOptions() 中给出要画的覆盖物，
 * addToMap() 先移除本组旧覆盖物再全部添加，removeFromMap() 移除本组覆盖物，
 * zoomToSpan() 把地图缩放到能看到本组所有点。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    protected BaiduMap mBaiduMap;
    private List<OverlayOptions> mOverlayOptionList;
    /**
     * Overlays this group put on the map. Only these are removed, so overlays added by other code
     * stay in place.
     */
    protected List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 本组要添加到地图上的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 将本组覆盖物添加到地图（先移除上次添加的）
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Removing first means calling addToMap() twice leaves one copy of the group on the map,
        // not two.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        // The options are copied, and a null result gives an empty group, so the loop below never
        // iterates over null.
        mOverlayOptionList = options == null ? new ArrayList<OverlayOptions>() : new ArrayList<>(options);
        for (OverlayOptions option : mOverlayOptionList) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 将本组覆盖物从地图上移除
     */
    public final void removeFromMap() {
        if (mBaiduMap == null) {
            return;
        }
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使本组所有覆盖物都在视野内
     */
    public void zoomToSpan() {
        // There is nothing to fit when there is no map or the group has added nothing.
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        // Only marker positions and polyline points feed the bounds; other overlay types are
        // skipped. If none of those exist, any stays false and the map view is left unchanged.
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                any = true;
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                    any = true;
                }
            }
        }
        if (any) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}

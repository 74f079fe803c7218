// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map) BaiduMap: the map controller of a MapView.
// There is no map engine: it keeps the overlays, info windows, status, own location and listeners,
// and its MapView draws the overlays plainly and reports taps on them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    final List<InfoWindow> infoWindows = new ArrayList<>();
    // Beijing, city level: what the map shows before the app moves it
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    MyLocationData myLocationData;
    OnMarkerClickListener markerClickListener;
    OnPolylineClickListener polylineClickListener;
    OnMapClickListener mapClickListener;
    private OnMapLoadedCallback loadedCallback;
    private MapStatusUpdate pendingBounds;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.build();
        o.map = this;
        overlays.add(o);
        changed();
        return o;
    }

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) added.add(addOverlay(o));
        return added;
    }

    void removeOverlay(Overlay o) {
        overlays.remove(o);
        o.map = null;
        changed();
    }

    /** Overlays in drawing order (by zIndex, then by when they were added). */
    List<Overlay> sortedOverlays() {
        List<Overlay> list = new ArrayList<>(overlays);
        Collections.sort(list, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return list;
    }

    public final void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindows.clear();
        changed();
    }

    public final void showInfoWindow(InfoWindow window) {
        infoWindows.clear();
        infoWindows.add(window);
        changed();
    }

    public final void showInfoWindows(List<InfoWindow> windows) {
        infoWindows.clear();
        infoWindows.addAll(windows);
        changed();
    }

    public final void hideInfoWindow() {
        infoWindows.clear();
        changed();
    }

    public final void hideInfoWindow(InfoWindow window) {
        infoWindows.remove(window);
        changed();
    }

    public final List<InfoWindow> getAllInfoWindows() {
        return new ArrayList<>(infoWindows);
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status, view.getWidth(), view.getHeight());
        // fitting bounds needs the view's size: fit again once it is laid out
        pendingBounds = update.bounds != null && view.getWidth() == 0 ? update : null;
        changed();
    }

    void laidOut() {
        if (pendingBounds != null) setMapStatus(pendingBounds);
    }

    /**
     * Both overloads apply the update at once through setMapStatus, with no animation; the Baidu
     * SDK instead moves the map gradually, and in the second overload over durationMs
     * milliseconds, which this stub ignores.
     */
    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public final void setMapType(int mapType) {
        this.mapType = mapType;
        changed();
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        changed();
    }

    public final MyLocationData getLocationData() {
        return myLocationData;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public final void setOnPolylineClickListener(OnPolylineClickListener l) {
        polylineClickListener = l;
    }

    public final void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    /** Called once the map has been laid out; at once (posted) if that already happened. */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (callback != null && view.loaded) view.post(this::fireLoaded);
    }

    void fireLoaded() {
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }

    boolean drawsMyLocation() {
        return myLocationEnabled && myLocationData != null;
    }

    void changed() {
        view.mapChanged();
    }
}

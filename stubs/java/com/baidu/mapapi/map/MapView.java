// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map) MapView. There is no map engine or map data:
// the view paints a plain background with a grid and draws the BaiduMap's overlays simply
// (polylines and polygons as lines, markers as dots, the own location as a ring) around the map
// status centre; shown info windows are child views placed above their point. A tap reports the
// marker under it, else a polyline near it, else the tapped point to the map's listeners. Like the real
// map, it takes overlay changes from any thread: a change made off the main thread redraws on the main thread.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private static final int INFO_WINDOW_TAG = 0x7f5a0001;
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    boolean loaded;
    private boolean zoomControls = true;
    private Point zoomControlsPosition;
    private float downX, downY;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** A redraw is posted to the main thread and not yet run. */
    private volatile boolean redrawPosted;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        density = context.getResources().getDisplayMetrics().density;
        map = new BaiduMap(this);
    }

    public final BaiduMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing, and onDestroy only clears the map; the SDK pauses, resumes
     * and frees its map rendering with them.
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        map.clear();
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void setZoomControlsPosition(Point p) {
        zoomControlsPosition = p;
    }

    /**
     * Ignored: no scale bar is ever drawn, whereas the SDK shows or hides one.
     */
    public void showScaleControl(boolean show) {
    }

    void mapChanged() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (!redrawPosted) {
                redrawPosted = true;
                mainHandler.post(() -> {
                    redrawPosted = false;
                    mapChanged();
                });
            }
            return;
        }
        placeInfoWindows();
        invalidate();
    }

    // ---- projection: equirectangular, 256 * 2^zoom px per 360 degrees around the status target ----

    private double pxPerDegree() {
        // A plain degrees-to-pixels scale with no Mercator stretch of latitude, unlike the SDK's
        // projection, so shapes and distances away from the equator are not placed as on the real
        // map.
        return 256 * Math.pow(2, map.getMapStatus().zoom) / 360 * density / 2;
    }

    PointF project(LatLng p) {
        MapStatus s = map.getMapStatus();
        double k = pxPerDegree();
        float x = (float) (getWidth() / 2f + (p.longitude - s.target.longitude) * k);
        float y = (float) (getHeight() / 2f - (p.latitude - s.target.latitude) * k);
        return new PointF(x, y);
    }

    LatLng unproject(float x, float y) {
        MapStatus s = map.getMapStatus();
        double k = pxPerDegree();
        return new LatLng(s.target.latitude - (y - getHeight() / 2f) / k, s.target.longitude + (x - getWidth() / 2f) / k);
    }

    // ---- drawing ----

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (right > left && bottom > top) map.laidOut();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            InfoWindow w = infoWindowOf(v);
            if (w == null || w.position == null) continue;
            PointF p = project(w.position);
            int l = Math.round(p.x - v.getMeasuredWidth() / 2f);
            int t = Math.round(p.y - v.getMeasuredHeight() + w.yOffset);
            v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
        }
        if (!loaded && right > left && bottom > top) {
            loaded = true;
            post(map::fireLoaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xff3d4a3a : 0xfff2efe9);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(1);
        paint.setColor(0xffdcd8d0);
        float step = 64 * density;
        for (float x = 0; x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (float y = 0; y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, paint);

        for (Overlay o : map.sortedOverlays()) {
            if (!o.visible) continue;
            if (o instanceof Polygon) drawPolygon(canvas, (Polygon) o);
            else if (o instanceof Polyline) drawPolyline(canvas, (Polyline) o);
        }
        for (Overlay o : map.sortedOverlays()) {
            if (o.visible && o instanceof Marker) drawMarker(canvas, (Marker) o);
        }
        if (map.drawsMyLocation()) {
            MyLocationData d = map.myLocationData;
            PointF p = project(new LatLng(d.latitude, d.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x332b7bf5);
            canvas.drawCircle(p.x, p.y, 18 * density, paint);
            paint.setColor(0xff2b7bf5);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
        // Zoom controls are only painted: a tap on them goes to tap() like any other point instead
        // of zooming in or out as in the SDK.
        if (zoomControls) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xccffffff);
            float x = zoomControlsPosition != null ? zoomControlsPosition.x : getWidth() - 44 * density;
            float y = zoomControlsPosition != null ? zoomControlsPosition.y : getHeight() - 100 * density;
            canvas.drawRect(x, y, x + 36 * density, y + 72 * density, paint);
            paint.setColor(0xff666666);
            paint.setTextSize(22 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("+", x + 18 * density, y + 28 * density, paint);
            canvas.drawText("−", x + 18 * density, y + 64 * density, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void path(Path path, List<LatLng> points) {
        for (int i = 0; i < points.size(); i++) {
            PointF p = project(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
    }

    private void drawPolyline(Canvas canvas, Polyline l) {
        Path path = new Path();
        path(path, l.points);
        paint.setStyle(Paint.Style.STROKE);
        // A texture is not drawn: a textured line with a transparent colour gets a fixed blue,
        // unlike the SDK, which paints the texture along the line.
        paint.setColor(l.texture != null && (l.color & 0xff000000) == 0 ? 0xff3a7cff : l.color);
        paint.setStrokeWidth(Math.max(2, l.width));
        paint.setPathEffect(l.dottedLine ? new DashPathEffect(new float[]{l.width * 2f, l.width}, 0) : null);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }

    private void drawPolygon(Canvas canvas, Polygon g) {
        Path path = new Path();
        path(path, g.points);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(g.fillColor);
        canvas.drawPath(path, paint);
        if (g.stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(g.stroke.strokeWidth);
            paint.setColor(g.stroke.color);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Icon, anchor and rotate are not used: every marker is a dot on its exact position, while the
     * SDK draws its icon at the anchor, turned by rotate.
     */
    private void drawMarker(Canvas canvas, Marker m) {
        PointF p = project(m.position);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(p.x, p.y, 9 * density, paint);
        paint.setColor(m.draggable ? 0xff2b7bf5 : 0xffe53935);
        canvas.drawCircle(p.x, p.y, 7 * density, paint);
        if (m.title != null) {
            paint.setColor(0xff333333);
            paint.setTextSize(12 * density);
            canvas.drawText(m.title, p.x + 11 * density, p.y + 4 * density, paint);
        }
    }

    // ---- info windows: child views above their point ----

    private void placeInfoWindows() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getTag(INFO_WINDOW_TAG) != null && infoWindowOf(child) == null) removeViewAt(i);
        }
        for (InfoWindow w : map.infoWindows) {
            View v = w.view;
            if (v == null || v.getParent() == this) continue;
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            v.setTag(INFO_WINDOW_TAG, Boolean.TRUE);
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    private InfoWindow infoWindowOf(View v) {
        for (InfoWindow w : map.infoWindows) if (w.view == v) return w;
        return null;
    }

    // ---- taps ----

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only taps are handled; drags and pinches do not pan or zoom the map as they do in the
        // SDK.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            return true;
        }
        if (e.getAction() == MotionEvent.ACTION_UP && Math.hypot(e.getX() - downX, e.getY() - downY) < 16 * density) {
            tap(e.getX(), e.getY());
            return true;
        }
        return super.onTouchEvent(e);
    }

    private void tap(float x, float y) {
        List<Overlay> list = map.sortedOverlays();
        for (int i = list.size() - 1; i >= 0; i--) {
            Overlay o = list.get(i);
            if (!o.visible || !(o instanceof Marker)) continue;
            PointF p = project(((Marker) o).position);
            // The hit test is a 20 dp circle round the position, not the icon's bounds.
            if (Math.hypot(p.x - x, p.y - y) <= 20 * density) {
                if (map.markerClickListener != null) map.markerClickListener.onMarkerClick((Marker) o);
                return;
            }
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            Overlay o = list.get(i);
            if (!o.visible || !(o instanceof Polyline)) continue;
            if (near((Polyline) o, x, y)) {
                if (map.polylineClickListener != null) map.polylineClickListener.onPolylineClick((Polyline) o);
                return;
            }
        }
        if (map.mapClickListener != null) map.mapClickListener.onMapClick(unproject(x, y));
    }

    private boolean near(Polyline l, float x, float y) {
        for (int i = 1; i < l.points.size(); i++) {
            PointF a = project(l.points.get(i - 1)), b = project(l.points.get(i));
            double dx = b.x - a.x, dy = b.y - a.y, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len));
            if (Math.hypot(a.x + t * dx - x, a.y + t * dy - y) <= 12 * density) return true;
        }
        return false;
    }

}

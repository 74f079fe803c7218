package com.valtevio.car.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.CarTrackActivity;
import com.valtevio.car.car_manage.CarTrackActivity2;
import com.valtevio.car.car_manage.CarTrackBurstActivity;
import com.valtevio.car.car_manage.CarTrackCarSelectActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

/** Query a car's track for a time range, replay it with its stops, and its trip segments. */
public class TrackTest extends LocationBase {

    @Test
    public void queryReplayStopsAndSegments() {
        Activity a = openTile("admin", "历史轨迹");
        assertTrue(a instanceof CarTrackActivity);

        click(a, R.id.rl1);
        pickDept("瓦特运输有限公司", "运输部", "车队一组");
        click(a, R.id.rl2);
        Intent pickCar = shadowOf(a).peekNextStartedActivity();
        Activity select = next(a);
        assertTrue(select instanceof CarTrackCarSelectActivity);
        tapRow(select.findViewById(R.id.lv), 0);
        click(select, R.id.btn_ok);
        deliverResult(select, a, pickCar);
        assertEquals("京A12345", text(a, R.id.tv2_2));

        click(a, R.id.rl3);
        pickTime(minutesAgo(180));
        click(a, R.id.rl4);
        pickTime(minutesAgo(0));

        // the replay: the whole track as a line, the stop on the way
        click(a, R.id.btn_goto);
        CarTrackActivity2 replay = (CarTrackActivity2) next(a);
        assertEquals("里程数：45.6km", text(replay, R.id.tv_mileage));
        assertEquals(13, line(replay).getPoints().size());
        List<com.baidu.mapapi.map.Marker> stops = markers(replay, 1);
        assertTrue(stops.size() >= 1);
        MapProbe.tap(map(replay), stops.get(0));
        String window = texts(map(replay).getAllInfoWindows().get(0).getView());
        assertTrue(window, window.contains("京A12345") && window.contains("李司机") && window.contains("北京市东城区东长安街1号")
                && window.contains("0小时20分"));
        click(replay, R.id.btn_reset);

        // the same range cut into trips
        click(a, R.id.btn_burst);
        CarTrackBurstActivity burst = (CarTrackBurstActivity) next(a);
        ListView trips = burst.findViewById(R.id.lv_track);
        List<String> rows = rowTexts(trips);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("北京市海淀区中关村大街1号|") && rows.get(0).contains("北京市东城区东长安街1号|")
                && rows.get(0).contains("|32.0|") && rows.get(0).contains("60分钟") && rows.get(0).contains("2.56升"));
        // 2.56 litres over 32 km
        assertTrue(rows.get(0), rows.get(0).contains("百公里油耗:|8.00升"));
        assertTrue(rows.get(1), rows.get(1).contains("|13.6|") && rows.get(1).contains("北京市朝阳区建国路88号|"));

        // one trip replayed on its own
        tapRow(trips, 1);
        CarTrackActivity2 trip = (CarTrackActivity2) next(burst);
        assertEquals("里程数：13.6km", text(trip, R.id.tv_mileage));
        assertEquals(5, line(trip).getPoints().size());
        click(trip, R.id.btn_reset);
    }

    /** The replay moves the car along the track from its worker thread to the end. */
    @Test
    public void replayMovesTheCarToTheEnd() {
        CarTrackActivity2 replay = replay("京B", 240);
        playing(replay); // it starts on its own as the track arrives

        // again at 20x (a segment in 1.5 s, about 1 ms a step): the worker moves the car itself at each segment's
        // start, while the main thread rests between frames, as on a phone
        click(replay, R.id.btn0);
        click(replay, R.id.btn2);
        click(replay, R.id.btn_play);
        assertEquals(View.GONE, replay.findViewById(R.id.btn_play).getVisibility());
        playing(replay);
        assertEquals(View.VISIBLE, replay.findViewById(R.id.btn_play).getVisibility());
        assertEquals("播放里程：11.2km", text(replay, R.id.tv_gj_mileage));
        List<LatLng> points = line(replay).getPoints();
        LatLng at = null;
        for (com.baidu.mapapi.map.Marker m : MapProbe.markers(map(replay))) {
            if (m.isFlat()) { // the moving car
                at = m.getPosition();
            }
        }
        assertEquals(points.get(points.size() - 1).latitude, at.latitude, 0.001);
        assertEquals(points.get(points.size() - 1).longitude, at.longitude, 0.001);
    }

    /** A car found by plate search shows its plate; its track's due east-west legs are walked to the end. */
    @Test
    public void plateSearchReplayWalksEastWestLegsToTheEnd() {
        CarTrackActivity2 replay = replay("京A", 180);
        assertEquals("车牌号码：京A12345", text(replay, R.id.tv_car_number));

        // up to 100x; the last four legs keep the latitude of the stop (39.9087) and head east
        click(replay, R.id.iv_up);
        click(replay, R.id.iv_up);
        assertEquals("100x", text(replay, R.id.btn0));
        playing(replay);
        assertEquals(View.VISIBLE, replay.findViewById(R.id.btn_play).getVisibility());
        assertEquals("播放里程：45.6km", text(replay, R.id.tv_gj_mileage));
    }

    /** 历史轨迹: the first car the plate search lists, from that many minutes ago to now, replayed. */
    private CarTrackActivity2 replay(String plate, int minutes) {
        Activity a = openTile("admin", "历史轨迹");
        type(a, R.id.et_search, plate);
        click(a, R.id.btn_search);
        tapRow(a.findViewById(R.id.lv), 0);
        click(a, R.id.btn_ok);
        click(a, R.id.rl3);
        pickTime(minutesAgo(minutes));
        click(a, R.id.rl4);
        pickTime(minutesAgo(0));
        click(a, R.id.btn_goto);
        return (CarTrackActivity2) next(a);
    }

    /** Frames with rests between them until the replay's worker is done and the play button is back. */
    static void playing(Activity replay) {
        long end = System.currentTimeMillis() + 20000;
        while (replay.findViewById(R.id.btn_play).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Polyline line(Activity a) {
        for (Overlay o : MapProbe.overlays(map(a))) {
            if (o instanceof Polyline) {
                return (Polyline) o;
            }
        }
        throw new AssertionError("no track line");
    }
}

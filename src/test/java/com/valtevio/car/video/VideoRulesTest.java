/*
 * Robolectric tests that drive the live video list, the playback query screen and the live and
 * playback players, then check toasts, started screens, list and grid rows, and the JavaScript
 * each player sends to its WebView. The expectations assume fixed data: 京A12345 is online with
 * terminal 013800000101, a channel 2 segment yesterday at 08:00 and a channel 1 segment three days
 * back at 09:00; 京B67890 has no video terminal; 京C24680 is offline. Helpers such as openTile,
 * pickCar, pickTime, day, toast, next, waitPage and settle come from VideoBase.
 */
package com.valtevio.car.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.VideoBackPlayActivity;
import com.valtevio.car.VideoControlListActivity;
import com.valtevio.car.VideoListActivity;
import com.valtevio.car.VideoPlayActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** Video rules: offline devices, required choices, cars without a terminal, channels, empty ranges, the page's answers. */
public class VideoRulesTest extends VideoBase {

    @Test
    public void anOfflineDeviceIsNotOpened() {
        VideoListActivity list = (VideoListActivity) openTile("实时视频");
        tapRow(list.findViewById(R.id.list_oilInfo), 1); // 京C24680, offline
        assertEquals("当前设备已离线,请选择其他设备查看", toast());
        // The offline row only raises the toast; no screen is queued.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aPlaybackQueryNeedsCarThenStartThenEnd() {
        VideoControlListActivity a = (VideoControlListActivity) openTile("视频回放");
        // Before a car is picked, the query is refused for the empty plate, and both the
        // start-date field tv_pay and the channel field tv_exit refuse with a request to pick the
        // car first.
        click(a, R.id.tv_query);
        assertEquals("车牌号码不能为空", toast());
        click(a, R.id.tv_pay);
        assertEquals("请先选择车牌号码", toast());
        click(a, R.id.tv_exit);
        assertEquals("请先选择车牌号码", toast());
        click(a, R.id.tv_time);
        pickCar("京A12345");
        // With a car but no start date, the end-date field tv_playback refuses until a start is
        // chosen.
        click(a, R.id.tv_playback);
        assertEquals("请先选择开始日期", toast());
        pickTime(a, R.id.tv_pay, day(-1, 1));
        click(a, R.id.tv_query);
        assertEquals("结束日期不能为空", toast());
        // tv_points is the notice shown when a query finds nothing, as later tests check; a
        // refused query leaves it hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_points).getVisibility());
    }

    @Test
    public void aCarWithoutVideoTerminalIsNotTaken() {
        VideoControlListActivity a = (VideoControlListActivity) openTile("视频回放");
        click(a, R.id.tv_time);
        pickCar("京B67890");
        // A car without a video terminal is rejected at the pick, so tv_time, which holds the
        // chosen plate, stays empty.
        assertEquals("当前车辆没有绑定视频设备,请选择其它车辆!", toast());
        assertEquals("", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void anOfflineDeviceHasNoRecordingsToList() {
        VideoControlListActivity a = (VideoControlListActivity) openTile("视频回放");
        click(a, R.id.tv_time);
        pickCar("京C24680");
        // Unlike the car with no terminal, the offline car is accepted and its two channels are
        // offered; only the query reports the device not online.
        assertEquals("京C24680", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        click(a, R.id.tv_exit);
        assertEquals(Arrays.asList("通道1", "通道2"), choices());
        choose("通道1");
        pickTime(a, R.id.tv_pay, day(-5, 1));
        pickTime(a, R.id.tv_playback, day(0, 23));
        click(a, R.id.tv_query);
        assertEquals("设备不在线", toast());
    }

    @Test
    public void theChosenChannelAndRangeDecideTheSegments() {
        VideoControlListActivity a = (VideoControlListActivity) openTile("视频回放");
        click(a, R.id.tv_time);
        pickCar("京A12345");
        click(a, R.id.tv_exit);
        choose("通道2");
        assertEquals("通道2", ((TextView) a.findViewById(R.id.tv_exit)).getText().toString());
        pickTime(a, R.id.tv_pay, day(-1, 1));
        pickTime(a, R.id.tv_playback, day(0, 23));
        click(a, R.id.tv_query);
        ListView rows = a.findViewById(R.id.list_oilInfo);
        // The %1$t conversions format the one argument as year-month-day, giving yesterday's date
        // y; each expected row is the segment's start and end text, each followed by |, here the
        // fifteen minutes from 08:00:00 to 08:14:59.
        String y = String.format("%1$tY-%1$tm-%1$td", day(-1, 0));
        assertEquals(Arrays.asList(y + " 08:00:00|" + y + " 08:14:59|"), rowTexts(rows));

        // the day-3 segment on channel 1 only shows once the range reaches back to it
        click(a, R.id.tv_exit);
        // Channel 2 gave yesterday's segment; with channel 1 and a range confined to day -3, the
        // only row is that day's 09:00 segment.
        choose("通道1");
        pickTime(a, R.id.tv_pay, day(-3, 1));
        pickTime(a, R.id.tv_playback, day(-3, 23));
        click(a, R.id.tv_query);
        String d3 = String.format("%1$tY-%1$tm-%1$td", day(-3, 0));
        assertEquals(Arrays.asList(d3 + " 09:00:00|" + d3 + " 09:14:59|"), rowTexts(rows));

        // nothing recorded today
        pickTime(a, R.id.tv_pay, day(0, 1));
        // Car and channel 1 carry over from the last query; a range inside today finds nothing, so
        // tv_points shows.
        pickTime(a, R.id.tv_playback, day(0, 2));
        click(a, R.id.tv_query);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_points).getVisibility());
    }

    @Test
    public void aCarPickedOnAnAlarmTabIsTheOnePlayedBack() {
        VideoControlListActivity a = (VideoControlListActivity) openTile("视频回放");
        GridView tabs = a.findViewById(R.id.gridview);
        // Tab 2 is an alarm tab; the car picked there is still used after going back to tab 0. No
        // channel is chosen, and only the first row is checked.
        tabs.performItemClick(null, 2, 2);
        click(a, R.id.tv_time);
        pickCar("京A12345");
        tabs.performItemClick(null, 0, 0);
        pickTime(a, R.id.tv_pay, day(-1, 1));
        pickTime(a, R.id.tv_playback, day(0, 23));
        click(a, R.id.tv_query);
        String y = String.format("%1$tY-%1$tm-%1$td", day(-1, 0));
        assertEquals(y + " 08:00:00|" + y + " 08:14:59|", rowTexts(a.findViewById(R.id.list_oilInfo)).get(0));
    }

    @Test
    public void alarmMediaFollowTheRange() {
        VideoControlListActivity a = (VideoControlListActivity) openTile("视频回放");
        GridView tabs = a.findViewById(R.id.gridview);
        tabs.performItemClick(null, 2, 2); // DSM报警: alarm queries need no terminal lookup
        click(a, R.id.tv_time);
        pickCar("京A12345");
        pickTime(a, R.id.tv_pay, day(-3, 1));
        pickTime(a, R.id.tv_playback, day(0, 23));
        click(a, R.id.tv_query);
        GridView images = a.findViewById(R.id.gridview_image);
        assertEquals(2, rowTexts(images).size());
        assertTrue(rowTexts(images).get(0).startsWith("接打电话报警"));
        assertTrue(rowTexts(images).get(1).startsWith("疲劳驾驶报警"));

        // Only the start moves to today while the end stays, and the narrower range empties both
        // the image and the video grid.
        pickTime(a, R.id.tv_pay, day(0, 1));
        click(a, R.id.tv_query);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_points).getVisibility());
        assertEquals(0, rowTexts(images).size());
        assertEquals(0, rowTexts(a.findViewById(R.id.gridview_video)).size());
    }

    @Test
    public void anAlarmPhotoOpensFullSizeFromTheServer() throws Exception {
        VideoControlListActivity a = (VideoControlListActivity) openTile("视频回放");
        ((GridView) a.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        click(a, R.id.tv_time);
        pickCar("京A12345");
        pickTime(a, R.id.tv_pay, day(-1, 1));
        pickTime(a, R.id.tv_playback, day(0, 23));
        click(a, R.id.tv_query);
        ((GridView) a.findViewById(R.id.gridview_image)).performItemClick(null, 0, 0);
        ImageLookActivity look = (ImageLookActivity) next(a);
        TextView tip = look.findViewById(R.id.tv_tip);
        // The photo load completes asynchronously, so the test polls at most 200 rounds of a 10 ms
        // sleep plus idling the main looper, about two seconds, while tv_tip shows the loading
        // text; an empty tip afterwards means the load finished.
        for (int i = 0; i < 200 && "正在加载...".contentEquals(tip.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", tip.getText().toString());
    }

    @Test
    public void thePageAnswersDecideWhatTheLiveScreenDoes() throws Exception {
        VideoListActivity list = (VideoListActivity) openTile("实时视频");
        tapRow(list.findViewById(R.id.list_oilInfo), 0);
        VideoPlayActivity play = (VideoPlayActivity) next(list);
        waitPage();
        ShadowWebView page = page(play);
        // no answer from the page: the device is taken as offline
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("");
        settle();
        assertEquals("设备不在线", toast());

        // the page found no stream to hand over: the chosen channel is asked for again
        click(play, R.id.tv_two);
        waitPage();
        // Choosing tv_two sends Connect for terminal 013800000101 on channel 2; the remaining
        // arguments are not checked.
        assertTrue(page.getLastEvaluatedJavascript().startsWith("javascript:Connect('013800000101',2,"));
        Object ijk = page.getJavascriptInterface("ijk");
        // getJavascriptInterface gives a plain Object, so the bridge's play(String) is called by
        // reflection; an empty stream makes the player send Connect for channel 2 again.
        ijk.getClass().getMethod("play", String.class).invoke(ijk, "");
        settle();
        waitPage();
        assertTrue(page.getLastEvaluatedJavascript().startsWith("javascript:Connect('013800000101',2,"));
    }

    @Test
    public void talkWaitsForTheMicrophonePermission() {
        VideoListActivity list = (VideoListActivity) openTile("实时视频");
        tapRow(list.findViewById(R.id.list_oilInfo), 0);
        VideoPlayActivity play = (VideoPlayActivity) next(list);
        waitPage();
        ShadowWebView page = page(play);
        click(play, R.id.iv_microphone);
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(play).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(page.getLastEvaluatedJavascript().contains("SpeekAudio"));
        assertEquals("开启对讲", ((TextView) play.findViewById(R.id.tv_microphone)).getText().toString());

        // Robolectric records the permission request but does not answer it, so the grant is
        // delivered to onRequestPermissionsResult directly; only then does SpeekAudio go out for
        // channel 1 and the label change.
        play.onRequestPermissionsResult(104, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertTrue(page.getLastEvaluatedJavascript().startsWith("javascript:SpeekAudio('013800000101',1,"));
        assertEquals("已开启", ((TextView) play.findViewById(R.id.tv_microphone)).getText().toString());
    }

    @Test
    public void hangingUpReplaysTheChannelShown() {
        VideoListActivity list = (VideoListActivity) openTile("实时视频");
        tapRow(list.findViewById(R.id.list_oilInfo), 0);
        VideoPlayActivity play = (VideoPlayActivity) next(list);
        waitPage();
        ShadowWebView page = page(play);
        click(play, R.id.tv_two);
        waitPage();
        click(play, R.id.tv_one);
        waitPage();
        play.onRequestPermissionsResult(104, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        // Hanging up evaluates StopAudio first; the page's answer arrives JSON-quoted, as
        // evaluateJavascript callbacks deliver strings, and only then does the player reconnect on
        // channel 1, the last one chosen.
        click(play, R.id.rl_ring_off);
        settle();
        assertEquals("javascript:StopAudio()", page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"stopped\"");
        waitPage();
        assertTrue(page.getLastEvaluatedJavascript().startsWith("javascript:Connect('013800000101',1,"));
    }

    @Test
    public void playbackFromLiveKeepsTheCarAndSwitchesChannels() {
        VideoListActivity list = (VideoListActivity) openTile("实时视频");
        tapRow(list.findViewById(R.id.list_oilInfo), 0);
        VideoPlayActivity play = (VideoPlayActivity) next(list);
        click(play, R.id.tv_playback);
        VideoControlListActivity a = (VideoControlListActivity) next(play);
        // Opened from the live player, the playback screen arrives with the car already filled in,
        // so no pickCar is needed.
        assertEquals("车牌号：京A12345", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        pickTime(a, R.id.tv_pay, day(-1, 1));
        pickTime(a, R.id.tv_playback, day(0, 23));
        click(a, R.id.tv_query);
        tapRow(a.findViewById(R.id.list_oilInfo), 0);
        VideoBackPlayActivity back = (VideoBackPlayActivity) next(a);
        assertEquals("司机姓名：李司机", ((TextView) back.findViewById(R.id.tv_pay)).getText().toString());
        waitPage();
        click(back, R.id.tv_two);
        waitPage();
        // The playback player drives its page through loadUrl with a javascript: URL rather than
        // evaluateJavascript, so the check reads getLastLoadedUrl and passes it as the failure
        // message.
        assertTrue(page(back).getLastLoadedUrl(), page(back).getLastLoadedUrl().startsWith("javascript:PlaybackVideo('013800000101',2,0,1,1,"));
    }
}

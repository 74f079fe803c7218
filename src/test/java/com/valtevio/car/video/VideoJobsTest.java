/*
 * Drives the video screens end to end through the VideoBase helpers: each test opens a work tile
 * as admin, then steps through the filters, pickers and the web page the screens load. The live
 * and playback tests check the JavaScript the screen hands to that page, and assertDefined looks
 * up each called function in the bundled page asset. playbackFor is the shared setup for the last
 * three tests and must run before any query or tab tap. The alarm test follows the tapped
 * thumbnails into the intents they start.
 */
package com.valtevio.car.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.VideoBackPlayActivity;
import com.valtevio.car.VideoControlListActivity;
import com.valtevio.car.VideoListActivity;
import com.valtevio.car.VideoPlayActivity;
import com.valtevio.car.view.IjkplayerVideoView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import tcking.github.com.giraffeplayer.GiraffePlayerActivity;

/** Video jobs: find video vehicles, watch live and talk, find recorded segments, play one, view alarm media. */
public class VideoJobsTest extends VideoBase {

    @Test
    public void findVideoVehiclesByStateDeptAndVehicle() {
        Activity list = openTile("实时视频");
        assertTrue(list instanceof VideoListActivity);
        GridView states = list.findViewById(R.id.gridview);
        ListView rows = list.findViewById(R.id.list_oilInfo);
        // rowTexts ends every visible text with '|', so each state cell reads like "在线：1|"; the
        // seed has two devices, one online and one offline.
        assertEquals(Arrays.asList("设备数量：2|", "在线：1|", "离线：1|"), rowTexts(states));
        List<String> all = rowTexts(rows);
        assertEquals(2, all.size());
        assertTrue(all.get(0), all.get(0).startsWith("京A12345|在线|司机：李司机|车速：45.0km/h"));
        assertTrue(all.get(1), all.get(1).startsWith("京C24680|离线|司机：暂无|离线时间："));

        // Grid position 2 is the offline cell, so only 京C24680 is left in the list.
        states.performItemClick(null, 2, 2); // 离线
        settle();
        assertEquals(1, rowTexts(rows).size());
        assertTrue(rowTexts(rows).get(0).startsWith("京C24680"));
        // Position 0 (all devices) brings the full list back, so the department and car filters
        // below are not also narrowed by the offline state.
        states.performItemClick(null, 0, 0);
        settle();

        // On this screen tv_time opens the department tree; the path is picked from the top level
        // down, and the label joins the levels with '>'.
        click(list, R.id.tv_time);
        pickDept("瓦特运输有限公司", "运输部", "车队一组");
        assertEquals("瓦特运输有限公司>运输部>车队一组", ((TextView) list.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(Arrays.asList("设备数量：1|", "在线：1|", "离线：0|"), rowTexts(states));

        click(list, R.id.tv_pay);
        View cars = dialogView();
        ListView carRows = cars.findViewById(R.id.lv_dept_select);
        // The car row is clicked on the view its adapter renders, not through performItemClick,
        // and the choice only takes effect after the confirm button.
        carRows.getAdapter().getView(0, null, carRows).performClick();
        cars.findViewById(R.id.single_select_sure_btn).performClick();
        settle();
        assertEquals("京A12345", ((TextView) list.findViewById(R.id.tv_pay)).getText().toString());
        assertEquals(1, rowTexts(rows).size());
        assertTrue(rowTexts(rows).get(0).startsWith("京A12345|在线"));
    }

    @Test
    public void watchLiveVideoAndTalk() throws Exception {
        // Audio recording is granted before the screen opens so that the talk step later in this
        // test is not held up by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VideoListActivity list = (VideoListActivity) openTile("实时视频");
        tapRow(list.findViewById(R.id.list_oilInfo), 0);
        Activity play = next(list);
        assertTrue(play instanceof VideoPlayActivity);
        assertEquals("车牌号：京A12345", ((TextView) play.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("司机姓名：李司机", ((TextView) play.findViewById(R.id.tv_pay)).getText().toString());
        ShadowWebView page = page(play);
        // The play screen loads the bundled asset page and registers an "ijk" bridge object the
        // page can call back into.
        assertEquals("file:///android_asset/rtvsdemo.html", page.getLastLoadedUrl());
        assertNotNull(page.getJavascriptInterface("ijk"));

        // waitPage lets the screen's one-second delayed call run; before it, no Connect script
        // would have been evaluated yet.
        waitPage();
        // the device speaks the new protocol (1), channel 1, sub-stream, with audio
        assertEquals("javascript:Connect('013800000101',1,1,true,'stream.example',17000,1)", page.getLastEvaluatedJavascript());
        assertDefined(page.getLastEvaluatedJavascript());

        // tv_two switches to channel 2, so only the second argument changes, from 1 to 2.
        click(play, R.id.tv_two);
        waitPage();
        assertEquals("javascript:Connect('013800000101',2,1,true,'stream.example',17000,1)", page.getLastEvaluatedJavascript());

        // Starting the talk sends SpeekAudio with the same device number and stream server as
        // Connect.
        click(play, R.id.iv_microphone);
        settle();
        assertEquals("javascript:SpeekAudio('013800000101',1,'stream.example',17000,1)", page.getLastEvaluatedJavascript());
        assertDefined(page.getLastEvaluatedJavascript());
        assertEquals("已开启", ((TextView) play.findViewById(R.id.tv_microphone)).getText().toString());
        assertEquals(View.VISIBLE, play.findViewById(R.id.rl_ring_off).getVisibility());

        // Hanging up sends StopAudio and sets the button label back, but the picture only returns
        // after the page answers through the script callback.
        click(play, R.id.rl_ring_off);
        settle();
        assertEquals("javascript:StopAudio()", page.getLastEvaluatedJavascript());
        assertDefined(page.getLastEvaluatedJavascript());
        assertEquals("开启对讲", ((TextView) play.findViewById(R.id.tv_microphone)).getText().toString());
        // once the page has stopped the talk, the picture of the chosen channel comes back
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"stopped\"");
        waitPage();
        assertEquals("javascript:Connect('013800000101',2,1,true,'stream.example',17000,1)", page.getLastEvaluatedJavascript());

        // the page hands a stream to the native player through the bridge
        Object ijk = page.getJavascriptInterface("ijk");
        // The bridge's type is not known to the test, so its play(String) method is found and
        // called by reflection, the way the page would call it.
        Method playStream = ijk.getClass().getMethod("play", String.class);
        playStream.invoke(ijk, "rtmp://stream.example/live/013800000101_2");
        settle();
        IjkplayerVideoView video = play.findViewById(R.id.VideoView);
        assertEquals("正在播放：rtmp://stream.example/live/013800000101_2", video.getText().toString());
    }

    /** The page defines the function the screen just called. */
    private void assertDefined(String js) throws Exception {
        // The function name is the text between the "javascript:" prefix and the first '('; for
        // "javascript:StopAudio()" that is StopAudio, and the asset must then contain "function
        // StopAudio(".
        String name = js.substring("javascript:".length(), js.indexOf('('));
        assertTrue(name + " in rtvsdemo.html", pageSource().contains("function " + name + "("));
    }

    /** Opens 视频回放, picks 京A12345 and yesterday 01:00 – today 23:00. */
    VideoControlListActivity playbackFor(String plate) {
        // The order matters: tv_time takes the car first, then tv_pay the start (yesterday 01:00)
        // and tv_playback the end (today 23:00), which covers all of yesterday's segments.
        VideoControlListActivity a = (VideoControlListActivity) openTile("视频回放");
        click(a, R.id.tv_time);
        pickCar(plate);
        pickTime(a, R.id.tv_pay, day(-1, 1));
        pickTime(a, R.id.tv_playback, day(0, 23));
        return a;
    }

    @Test
    public void findRecordedSegmentsForCarChannelAndTime() {
        VideoControlListActivity a = playbackFor("京A12345");
        assertEquals("视频回放", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
        assertEquals("京A12345", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        // tv_exit opens the channel picker, which offers four channels.
        click(a, R.id.tv_exit);
        assertEquals(Arrays.asList("通道1", "通道2", "通道3", "通道4"), choices());
        choose("通道1");
        click(a, R.id.tv_query);
        // y is yesterday as yyyy-MM-dd; segments come as 15-minute slices ending one second early,
        // e.g. 08:00:00 to 08:14:59.
        String y = String.format("%1$tY-%1$tm-%1$td", day(-1, 0));
        assertEquals(Arrays.asList(
                y + " 08:00:00|" + y + " 08:14:59|",
                y + " 08:15:00|" + y + " 08:29:59|",
                y + " 17:40:00|" + y + " 17:54:59|"), rowTexts(a.findViewById(R.id.list_oilInfo)));
        assertEquals(View.GONE, a.findViewById(R.id.tv_points).getVisibility());
    }

    @Test
    public void playARecordedSegment() {
        VideoControlListActivity a = playbackFor("京A12345");
        click(a, R.id.tv_query);
        // Index 1 is the second segment, 08:15:00 to 08:29:59, whose bounds reappear in the
        // PlaybackVideo call below.
        tapRow(a.findViewById(R.id.list_oilInfo), 1);
        Activity back = next(a);
        assertTrue(back instanceof VideoBackPlayActivity);
        assertEquals("车牌号：京A12345", ((TextView) back.findViewById(R.id.tv_time)).getText().toString());
        ShadowWebView page = page(back);
        assertEquals("file:///android_asset/rtvsdemo.html", page.getLastLoadedUrl());
        waitPage();
        Calendar y = day(-1, 0);
        // Here the date is month-day-year without zero padding and the hour is 8, not 08; e.g.
        // March 2nd 2030 gives "3-2-2030 8:15:00".
        String date = (y.get(Calendar.MONTH) + 1) + "-" + y.get(Calendar.DAY_OF_MONTH) + "-" + y.get(Calendar.YEAR);
        // Playback is checked through the last loaded URL rather than the last evaluated script
        // used on the live screen, and it names a different video server.
        assertEquals("javascript:PlaybackVideo('013800000101',1,0,1,1,0,1,'" + date + " 8:15:00','" + date
                + " 8:29:59','rtvs.video-platform.example',17000,1,false,0,1)", page.getLastLoadedUrl());
    }

    @Test
    public void viewAdasAndDsmAlarmPhotosAndVideos() {
        VideoControlListActivity a = playbackFor("京A12345");
        GridView tabs = a.findViewById(R.id.gridview);
        // Tab 1 is ADAS; choosing it shows the info panel with its photo grid and video grid.
        tabs.performItemClick(null, 1, 1); // ADAS报警
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_info).getVisibility());
        GridView images = a.findViewById(R.id.gridview_image);
        GridView videos = a.findViewById(R.id.gridview_video);
        List<String> photos = rowTexts(images);
        assertEquals(2, photos.size());
        assertTrue(photos.get(0), photos.get(0).startsWith("前向碰撞报警"));
        assertTrue(photos.get(1), photos.get(1).startsWith("车道偏离报警"));
        assertEquals(1, rowTexts(videos).size());
        assertTrue(rowTexts(videos).get(0).contains("前向碰撞报警"));

        images.performItemClick(null, 0, 0);
        // Tapping a photo starts the image viewer with load set and a .png path under the stub
        // server's files/ folder.
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageLookActivity.class.getName(), look.getComponent().getClassName());
        assertTrue(look.getBooleanExtra("load", false));
        String photoUrl = look.getStringExtra("path");
        assertTrue(photoUrl, photoUrl.startsWith(com.valtevio.stub.StubServer.url() + "files/") && photoUrl.endsWith(".png"));

        videos.performItemClick(null, 0, 0);
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(GiraffePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player intent is launched for real to check that the player shows the same URL it
        // was given.
        GiraffePlayerActivity giraffe = launch(GiraffePlayerActivity.class, player);
        String videoUrl = player.getStringExtra(GiraffePlayerActivity.EXTRA_URL);
        assertTrue(videoUrl, videoUrl.endsWith(".mp4"));
        assertEquals("播放：" + videoUrl, giraffe.getStatusText().toString());

        // Tab 2 is DSM; it replaces the content of both grids with one fatigue alarm photo and one
        // video.
        tabs.performItemClick(null, 2, 2); // DSM报警
        settle();
        assertEquals(1, rowTexts(images).size());
        assertTrue(rowTexts(images).get(0).startsWith("疲劳驾驶报警"));
        assertEquals(1, rowTexts(videos).size());
        assertTrue(rowTexts(videos).get(0).contains("疲劳驾驶报警"));
    }
}

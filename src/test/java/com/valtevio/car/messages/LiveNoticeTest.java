/*
 * Adds notices on the stub server while the main screen is open and waits for them to pop up. Each
 * MediaPlayer is recorded as it is created, so the tests can check the sound. The second test
 * checks that notices for another user and unknown types do not show.
 */
package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.valtevio.car.R;
import com.valtevio.stub.MainRoutes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A notice created while the app is open arrives over the WebSocket and pops up with a sound. */
public class LiveNoticeTest extends MessageScreens {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // Each created MediaPlayer shadow is kept in order, so players.get(0) is the first sound
        // played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }



    @Test
    public void newNoticePopsUpWithASound() {
        openMainAs("admin");
        MainRoutes.addNotice(1, 1, 1, "用车申请待审批", "王员工提交的用车申请待您审批");
        await(() -> popup() != null && popup().isShowing());
        assertEquals(List.of("王员工提交的用车申请待您审批"), popupRows());
        // The first notice plays R.raw.ding.
        assertEquals(R.raw.ding, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // A company notice shows its title, added to the open popup; OK closes it.
        MainRoutes.addNotice(1, 0, 0, "系统升级通知", "今晚 22:00 系统升级");
        // The second notice joins the popup that is already open instead of opening another.
        await(() -> popupRows().size() == 2);
        assertEquals("系统升级通知", popupRows().get(1));
        popup().getContentView().findViewById(R.id.btn_ok).performClick();
        // OK closes the popup.
        assertFalse(popup().isShowing());
    }

    @Test
    public void otherUsersNoticesAndUnknownTypesDoNotPopUp() {
        // As the driver, only the last of the three notices may show.
        openMainAs("driver");
        MainRoutes.addNotice(1, 1, 1, "用车申请待审批", "只给管理员");
        MainRoutes.addNotice(1, 0, 3, "其他", "未知类型");
        MainRoutes.addNotice(1, 2, 6, "超速告警", "京A12345 超速");
        await(() -> popup() != null && popup().isShowing());
        assertEquals(List.of("京A12345 超速"), popupRows());
        // Only the one shown notice plays a sound.
        assertTrue(players.size() == 1);
    }
}

/*
 * Checks that a JPush pass-through message with a pendingDispatch extra makes one MediaPlayer play
 * R.raw.newcarvehicle, while another type or an unparseable extra creates no player. Each player
 * is recorded as it is built.
 */
package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

import com.valtevio.car.AppTest;
import com.valtevio.car.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A pass-through push about a new dispatch plays the dispatch sound; other pushes stay silent. */
public class DispatchSoundTest extends AppTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // Records every MediaPlayer shadow as it is created, so the tests can count players and
        // read their source and state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private void push(String extra) {
        // Sent to the app's own package so its receiver gets the broadcast.
        Intent message = new Intent(JPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName());
        message.putExtra("message", "新消息").putExtra("extra", extra);
        app.sendBroadcast(message);
        settle();
    }

    @Test
    public void newDispatchPushPlaysTheDispatchSound() {
        loginAs("driver");
        push("{\"type\":\"pendingDispatch\",\"tripId\":31}");
        // Exactly one player, started with the dispatch sound.
        assertEquals(1, players.size());
        assertEquals(R.raw.newcarvehicle, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void otherPushesAndBadExtrasPlayNothing() {
        loginAs("admin");
        push("{\"type\":\"user_car_approval\"}");
        // Not JSON at all, and it still must not play.
        push("not json");
        assertTrue(players.isEmpty());
    }
}

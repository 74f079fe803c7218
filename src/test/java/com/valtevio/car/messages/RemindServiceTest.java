/*
 * Records every MediaPlayer the alert service creates, using the media player shadow's create
 * listener. The test starts the service with a "flag" extra, then checks the player's sound
 * resource, its state and the vibrator. A flag of -1 sent to the same running instance must
 * release the player and stop vibration. Silent ringer mode must leave the player prepared but not
 * started.
 */
package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;

import com.valtevio.car.AppTest;
import com.valtevio.car.R;
import com.valtevio.car.RemindService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The alert service (nothing starts it) rings and vibrates by level, stays quiet in silent mode, stops on -1. */
public class RemindServiceTest extends AppTest {

    /**
     * Filled in creation order, so index 0 is the first player the service made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // Installed before each test so the listener is in place before the service creates its
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static Intent level(int flag) {
        return new Intent().putExtra("flag", flag);
    }

    @Test
    public void levelOneRingsInALoopAndMinusOneStops() {
        // Only create() runs here, and startCommand is called explicitly with start id 1; the
        // second command uses id 2.
        ServiceController<RemindService> service = Robolectric.buildService(RemindService.class, level(1)).create();
        service.startCommand(0, 1);
        ShadowMediaPlayer player = players.get(0);
        assertEquals(R.raw.work, player.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // withIntent swaps the intent so the same service instance receives flag -1; END means the
        // player was released.
        service.withIntent(level(-1)).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void silentModeNeitherRingsNorVibrates() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Robolectric.buildService(RemindService.class, level(1)).create().startCommand(0, 1);
        // In silent mode the player is still created and prepared, but it is never started.
        assertEquals(ShadowMediaPlayer.State.PREPARED, players.get(0).getState());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}

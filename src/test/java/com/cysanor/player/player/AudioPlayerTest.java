/*
 * Drives the singleton AudioPlayer through play, pause, resume and stop. After each step it checks
 * the player itself, the state PlayerManagerCenter reports, the floating control's visibility and
 * PlayerManager's current player. The address is registered with ShadowMediaPlayer, so preparing
 * it needs no network.
 */
package com.cysanor.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.ixneren.player.service.PlayerManager;
import com.ixneren.player.widget.PlayerSuspendControllerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A track played and paused through the reader's floating listen control: the control shows while
 * the player plays or pauses, a tap toggles it, and the main page's exit (PlayerManager) stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    @Test
    public void playsPausesAndStops() {
        String url = "http://127.0.0.1:1/voice/10001/1.mp3";
        // MediaInfo gives the shadow player a duration of 60000 ms and a preparation delay of 10
        // ms; the later getDuration check reads back that same 60000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 10));
        Application app = RuntimeEnvironment.getApplication();
        PlayerSuspendControllerView control = new PlayerSuspendControllerView(app);
        // The control is hidden before any playback, so its later VISIBLE comes only from the
        // player's state.
        assertEquals(View.GONE, control.getVisibility());

        AudioPlayer player = AudioPlayer.getInstance(app);
        player.playUrl(url);
        // Moving the clock 50 ms passes the 10 ms preparation delay; the plain idle after it runs
        // what the prepared player posted to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals(60000, player.getDuration());
        assertEquals(PlayerManagerCenter.STATE_PLAYING, PlayerManagerCenter.getInstance().getState());
        assertEquals(View.VISIBLE, control.getVisibility());
        assertNotNull(PlayerManager.getInstance().getCurrentPlayer());

        // One click toggles: the first pauses while the control stays shown, and the second
        // resumes.
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(PlayerManagerCenter.STATE_PAUSED, PlayerManagerCenter.getInstance().getState());
        assertEquals(View.VISIBLE, control.getVisibility());

        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        // The stop goes through PlayerManager rather than the player, and it must clear the
        // current player and hide the control as well.
        PlayerManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertNull(PlayerManager.getInstance().getCurrentPlayer());
        assertEquals(View.GONE, control.getVisibility());
        control.release();
    }
}

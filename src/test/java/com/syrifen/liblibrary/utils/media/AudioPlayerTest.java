/*
 * Tests how AudioPlayer follows its activity's lifecycle and holds a wake lock. ShadowMediaPlayer
 * plays nothing and reports the duration registered for a data source. writeWav makes a small WAV
 * file so the path exists, and each test registers 100 ms for it before loading. The first test
 * follows the start and stop callbacks through pause, resume and destroy. The second checks that
 * loading again starts from zero and that the wake lock is held only while playing.
 */
package com.syrifen.liblibrary.utils.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** 0.1 s of 8 kHz 8-bit mono silence */
    private String writeWav() throws Exception {
        // TemporaryFolder deletes the file after each test.
        File file = folder.newFile("beep.wav");
        int samples = 800;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // WAV fields are little-endian, but DataOutputStream writes big-endian, hence
            // reverseBytes. The RIFF size is 36 header bytes plus the data: 36 + 800 = 836.
            out.writeInt(Integer.reverseBytes(36 + samples));
            out.writeBytes("WAVEfmt ");
            // A 16-byte fmt chunk declares format 1, one channel, 8000 samples per second, a byte
            // rate of 8000 * 1 * 8 / 8 = 8000, a block align of 1 and 8 bits per sample.
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            // The data chunk length equals the number of one-byte samples.
            out.writeInt(Integer.reverseBytes(samples));
            out.write(new byte[samples]);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void playsPausesOnPauseResumesAndReleasesWithTheActivity() throws Exception {
        String path = writeWav();
        // Registers a duration of 100 ms with no preparation delay. Without this, the shadow
        // player has no info for the path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final List<String> events = new ArrayList<>();
        AudioPlayer player = new AudioPlayer(controller.get());
        player.setOnPlayCallback(new AudioPlayer.OnPlayCallback() {
            public void onStart() { events.add("start"); }
            public void onStop() { events.add("stop"); }
            public void onProgress(int current, int total) { }
        });

        // Loading with these flags starts playback once preparation has run on the main looper.
        player.load(path, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, player.getDuration());
        assertEquals("[start]", events.toString());

        // Pausing the activity stops playback, which fires onStop. Resuming starts it again.
        controller.pause();
        assertEquals("[start, stop]", events.toString());
        controller.resume();
        assertEquals("[start, stop, start]", events.toString());

        controller.pause().stop().destroy();
        // After the activity is destroyed the player reports a duration of 0, and the last
        // callback is a stop.
        assertEquals(0, player.getDuration());
        assertTrue(events.get(events.size() - 1).equals("stop"));
    }

    @Test
    public void aNewTrackStartsAtItsBeginningAndTheScreenLockEndsWithPlayback() throws Exception {
        String path = writeWav();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(100, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the shadow creates, so the first one can be inspected after
        // the second load.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AudioPlayer player = new AudioPlayer(controller.get());
        player.setLooping(false);
        player.load(path, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Loading the same path after a seek must leave the position at 0.
        player.seekTo(60);
        player.load(path, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, players.get(0).getCurrentPosition());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // With looping off, 200 ms of looper time runs past the 100 ms track. Playback ends and
        // the wake lock is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Turns off pausing on activity pause. Destroying the activity still has to release the
        // wake lock.
        player.setPauseOnPause(false);
        player.start();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}

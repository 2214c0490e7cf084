/*
 * Checks VideoPlayVitamio, the Vitamio-based fallback player, with its media fed through
 * Robolectric's ShadowMediaPlayer. Media info registered for the URI sets the stream's length, and
 * a registered exception forces an error. D-pad keys drive playback: center toggles pause, left
 * and right step one minute, and up and down step a fortieth of the duration with a 10-second
 * floor. A step that would reach either end is ignored.
 */
package com.dorvano.dlna.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.dorvano.dlna.R;
import com.dorvano.utils.LocalServer;

import io.vov.vitamio.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayVitamioTest {

    private static final String URI = "http://localhost:8200/MediaItems/22.mkv";
    /**
     * One hour in milliseconds.
     */
    private static final int HOUR = 3_600_000;

    @Rule
    public final LocalServer local = new LocalServer();

    /** Starts the screen as the fallback from VideoPlay does. */
    private static VideoPlayVitamio open() {
        Intent intent = new Intent().putExtra("StreamURI", URI).putExtra("StreamType", "video/x-matroska").putExtra("StreamFrom", "REDIRECT");
        VideoPlayVitamio activity = Robolectric.buildActivity(VideoPlayVitamio.class, intent).setup().get();
        // Preparation and its errors arrive as main-looper tasks, so idling runs them before any
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the screen on a stream of the given length. */
    private static VideoPlayVitamio play(int duration) {
        // Duration in milliseconds and a zero preparation delay, so the player is ready as soon as
        // the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URI), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return open();
    }

    private static VideoView view(VideoPlayVitamio activity) {
        return activity.findViewById(R.id.video_view);
    }

    private static void press(VideoPlayVitamio activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pauses playback at the position, so the keys' steps can be read off exactly. */
    private static VideoPlayVitamio pausedAt(int duration, int position) {
        VideoPlayVitamio activity = play(duration);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        view(activity).seekTo(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsWhenPreparedAndClosesOnCompletion() {
        VideoPlayVitamio activity = play(HOUR);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(view(activity).isPlaying());
        assertEquals(HOUR, view(activity).getDuration());

        // Advancing the looper clock by the full duration plays the stream to its end, and
        // completion finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HOUR));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anErrorSaysSoAndCloses() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(URI), new java.io.IOException("no such stream"));
        VideoPlayVitamio activity = open();
        // A failing stream is reported with a toast, then the screen closes.
        assertEquals("Unable to play this video", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void centerTogglesPlayAndPause() {
        VideoPlayVitamio activity = play(HOUR);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(view(activity).isPlaying());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(view(activity).isPlaying());
    }

    @Test
    public void leftAndRightStepOneMinute() {
        VideoPlayVitamio activity = pausedAt(HOUR, 600_000);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // 600,000 + 60,000 = 660,000; then two left steps give 660,000 − 120,000 = 540,000.
        assertEquals(660_000, view(activity).getCurrentPosition());
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(540_000, view(activity).getCurrentPosition());
    }

    @Test
    public void upAndDownStepAFortiethOfTheDuration() {
        VideoPlayVitamio activity = pausedAt(HOUR, 600_000);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // 3,600,000 / 40 = 90,000, so up gives 690,000; then two down steps give 690,000 − 180,000
        // = 510,000.
        assertEquals(690_000, view(activity).getCurrentPosition());
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(510_000, view(activity).getCurrentPosition());

        // Four minutes: a fortieth is 6 s, raised to 10 s.
        activity = pausedAt(240_000, 100_000);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(110_000, view(activity).getCurrentPosition());
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(100_000, view(activity).getCurrentPosition());
    }

    @Test
    public void stepsPastEitherEndAreIgnored() {
        VideoPlayVitamio activity = pausedAt(HOUR, HOUR - 60_000);
        // From 3,540,000 a right step would land exactly on 3,600,000 and an up step on 3,690,000.
        // Both are ignored, so landing on the duration itself also counts as past the end.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(HOUR - 60_000, view(activity).getCurrentPosition());

        activity = pausedAt(HOUR, 60_000);
        // 60,000 − 60,000 and, below, 90,000 − 90,000 both land on 0, and both are ignored, so a
        // step to exactly zero is dropped too.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(60_000, view(activity).getCurrentPosition());
        activity = pausedAt(HOUR, 90_000);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(90_000, view(activity).getCurrentPosition());
    }
}

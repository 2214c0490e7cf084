/*
 * Checks VideoPlay, the player built on the platform VideoView, which reads the StreamURI,
 * StreamType and StreamFrom extras. On start it shows a loading dialog titled by media kind and
 * sends one analytics event. Playback begins on prepare and the screen closes on completion. The
 * position is kept through pause and saved state, and on error the stream is handed to
 * VideoPlayVitamio. Player callbacks are fired directly through ShadowVideoView, since no media
 * actually plays under Robolectric.
 */
package com.dorvano.dlna.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import com.dorvano.dlna.R;
import com.dorvano.utils.Analytics;
import com.dorvano.utils.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    private static final String URI = "http://localhost:8200/MediaItems/22.mp4";

    @Rule
    public final LocalServer local = new LocalServer();

    private static ActivityController<VideoPlay> controller(String type) {
        // The "LIST" source shows up in analytics labels as "VideoView-LIST", and it is replaced
        // by "REDIRECT" when the stream is forwarded.
        Intent intent = new Intent().putExtra("StreamURI", URI).putExtra("StreamType", type).putExtra("StreamFrom", "LIST");
        return Robolectric.buildActivity(VideoPlay.class, intent);
    }

    private static VideoView view(VideoPlay activity) {
        return activity.findViewById(R.id.video_view);
    }

    private static ShadowVideoView video(VideoPlay activity) {
        return shadowOf(view(activity));
    }

    private static Map<String, String> lastEvent(VideoPlay activity) {
        // getSent lists the tracker's events in send order, so the last entry is the event just
        // sent.
        java.util.List<Map<String, String>> sent = Analytics.getTracker(activity, R.xml.app_tracker).getSent();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void playsTheStreamWhenPreparedAndClosesOnCompletion() {
        VideoPlay activity = controller("video/mp4").setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Video types title the loading dialog "Video"; audio types get "Audio".
        assertEquals("Video", shadowOf(loading).getTitle().toString());
        assertTrue(loading.isShowing());
        assertEquals(URI, video(activity).getVideoURIString());
        assertEquals("video/mp4", lastEvent(activity).get("action"));
        assertEquals("VideoView-LIST", lastEvent(activity).get("label"));
        assertEquals("DLNA", lastEvent(activity).get("category"));

        // Firing the prepared listener stands for the stream becoming ready: the loading dialog
        // closes and playback starts.
        video(activity).getOnPreparedListener().onPrepared(null);
        assertFalse(loading.isShowing());
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());

        video(activity).getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void audioShowsTheMusicBackground() {
        VideoPlay activity = controller("audio/mpeg").setup().get();
        assertEquals("Audio", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        // Audio has no picture, so the view's background is set to the music_bk1 drawable.
        assertEquals(R.drawable.music_bk1, shadowOf(view(activity).getBackground()).getCreatedFromResId());
    }

    @Test
    public void positionIsKeptAcrossPauseAndRestore() {
        ActivityController<VideoPlay> controller = controller("video/mp4").setup();
        VideoPlay activity = controller.get();
        video(activity).getOnPreparedListener().onPrepared(null);
        view(activity).seekTo(5000);

        // Pausing records 5000. The seek to 0 while paused shows that resume restores the recorded
        // position rather than keeping the view's own one.
        controller.pause();
        view(activity).seekTo(0);
        controller.resume();
        assertEquals(5000, view(activity).getCurrentPosition());

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // The position is saved under "Position". A new activity built from that bundle seeks to
        // it, but after prepare it stays paused instead of starting.
        assertEquals(5000, state.getInt("Position"));
        VideoPlay restored = controller("video/mp4").setup(state).get();
        assertEquals(5000, view(restored).getCurrentPosition());
        video(restored).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.PAUSE, video(restored).getCurrentVideoState());
    }

    @Test
    public void anErrorHandsTheStreamToVitamio() {
        VideoPlay activity = controller("video/x-matroska").setup().get();
        // The error listener returns true to mark the error handled. It logs
        // "VideoView-Error-LIST", finishes, and starts VideoPlayVitamio with the same URI and
        // type.
        assertTrue(video(activity).getOnErrorListener().onError(null, 1, 0));
        assertEquals("VideoView-Error-LIST", lastEvent(activity).get("label"));
        assertTrue(activity.isFinishing());

        Intent fallback = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayVitamio.class.getName(), fallback.getComponent().getClassName());
        assertEquals(URI, fallback.getStringExtra("StreamURI"));
        assertEquals("video/x-matroska", fallback.getStringExtra("StreamType"));
        assertEquals("REDIRECT", fallback.getStringExtra("StreamFrom"));
    }
}

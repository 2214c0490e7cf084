package com.dorvano.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.ParcelFileDescriptor;

import com.dorvano.dlna.ui.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    @Rule
    public final LocalServer local = new LocalServer();
    private MainActivity main;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // A call in the wrong state fails as on a device, instead of being let through.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
    }

    /** A music file that Android's MediaPlayer, as the host runs it, takes as a track of the given length. */
    private AssetFileDescriptor track(String name, int duration) throws Exception {
        File file = new File(main.getCacheDir(), name);
        Files.write(file.toPath(), new byte[1024]);
        AssetFileDescriptor afd = new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), 0, file.length()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return afd;
    }

    private ShadowAudioManager audio() {
        return shadowOf((AudioManager) main.getSystemService(Context.AUDIO_SERVICE));
    }

    @Test
    public void backgroundMusicPlaysPausesAndSwitchesTrack() throws Exception {
        AssetFileDescriptor first = track("first.mp3", 60_000);
        SoundManager.setFile(first);
        SoundManager.init(new ComponentName(main, MainActivity.class), main);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio().getLastAudioFocusRequest().durationHint);
        assertTrue(local.server.getReports().isEmpty());
        MediaPlayer player = players.get(0);
        assertTrue(player.isLooping());

        SoundManager.playAudio();
        assertTrue(player.isPlaying());
        SoundManager.pauseAudio();
        assertFalse(player.isPlaying());
        assertNotNull(audio().getLastAbandonedAudioFocusListener());

        SoundManager.setLooping(false);
        SoundManager.setVolume(0.5f);
        assertFalse(player.isLooping());
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0f);

        AssetFileDescriptor second = track("second.mp3", 30_000);
        SoundManager.playAudio(second);
        assertSame(player, players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource(second.getFileDescriptor(), 0, second.getLength()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        SoundManager.release();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void muteHoldsTheMusicUntilUnmuted() throws Exception {
        SoundManager.setFile(track("music.mp3", 60_000));
        SoundManager.init(new ComponentName(main, MainActivity.class), main);
        MediaPlayer player = players.get(0);
        SoundManager.playAudio();
        SoundManager.muteAudio(true);
        assertFalse(player.isPlaying());
        SoundManager.playAudio();
        assertFalse(player.isPlaying());
        SoundManager.muteAudio(false);
        assertTrue(player.isPlaying());
    }

    @Test
    public void musicComesBackWhenAudioFocusReturns() throws Exception {
        SoundManager.setFile(track("music.mp3", 60_000));
        SoundManager.init(new ComponentName(main, MainActivity.class), main);
        SoundManager.playAudio();
        MediaPlayer player = players.get(0);
        AudioManager.OnAudioFocusChangeListener focus = audio().getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
    }
}

/*
 * Plays the same Intent extras as VideoPlay but through Vitamio's VideoView and MediaController,
 * holding positions as long values. It ends the chain: on a playback error it sends an analytics
 * event, finishes and shows a short toast rather than trying another player. Analytics labels
 * carry the "StreamFrom" extra, which VideoPlay sets to "REDIRECT" when it falls back here.
 * onKeyDown adds play/pause and seeking from D-pad keys, and the position field is captured and
 * reapplied across pause, resume and state restore as in VideoPlay.
 */
package com.dorvano.dlna.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dorvano.dlna.R;
import com.dorvano.utils.Analytics;
import com.dorvano.utils.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoPlayVitamio extends Activity  {

    private ProgressDialog progressDialog;
    private MediaController mediaControls;
    private VideoView myVideoView;

    /**
     * Milliseconds as a long, matching the long values passed to Vitamio's seekTo; 0 means play
     * from the start, anything else means seek and stay paused.
     */
    private long position = 0;


    @Override
    public void onStart() {
        super.onStart();
        // Get an instance of the GoogleAnalytics object.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videovitamio);

        Vitamio.isInitialized(this);

        if (mediaControls == null) {
            mediaControls = new MediaController(VideoPlayVitamio.this);
            mediaControls.setBackgroundColor(getResources().getColor(R.color.Black));
        }

        myVideoView = (VideoView) findViewById(R.id.video_view);

        final String streamType = getIntent().getExtras().getString("StreamType");
        final String streamFrom = getIntent().getExtras().getString("StreamFrom");

        final Tracker tracker = Analytics.getTracker(VideoPlayVitamio.this, R.xml.app_tracker); // Get tracker.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("DLNA")
                .setAction(streamType)
                .setLabel("VideoViewVitamio-" + streamFrom)
                .build());

        progressDialog = new ProgressDialog(VideoPlayVitamio.this);

        // Music
        if (streamType.startsWith("audio")) {
            progressDialog.setTitle("Audio");
            myVideoView.setBackgroundResource(R.drawable.music_bk1);
        }
        else {
            progressDialog.setTitle("Video");
        }

        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            // Start the MediaController
            myVideoView.setMediaController(mediaControls);
            // Parsing sits inside the try, so an exception from parsing or setting the URI is
            // caught here instead of leaving onCreate.
            Uri uri = Uri.parse(getIntent().getExtras().getString("StreamURI"));
            myVideoView.setVideoURI(uri);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        myVideoView.requestFocus();

        // When the video file ready for playback.
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                try
                {
                    progressDialog.dismiss();
                    // Normal speed and Vitamio's high video quality are set before the saved
                    // position is applied.
                    mediaPlayer.setPlaybackSpeed(1.0f);
                    mediaPlayer.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
                    myVideoView.seekTo(position);
                    // Same rule as VideoPlay: 0 plays at once, a restored position seeks there and
                    // stays paused.
                    if (position == 0) {
                        myVideoView.start();
                    } else {
                        myVideoView.pause();
                    }
                }
                catch (Exception e)
                {
                    Logger.print(e, "Unable to load the stream");
                }
            }
        });

        // Listener for errors
        myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressDialog.dismiss();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("DLNA")
                        .setAction(streamType)
                        .setLabel("VideoViewVitamio-Error-" + streamFrom)
                        .build());
                VideoPlayVitamio.super.finish();
                // The toast uses the base context since the activity has already been asked to
                // finish.
                Toast.makeText(getBaseContext(), "Unable to play this video", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Listener for finish
        myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                VideoPlayVitamio.super.finish();
            }
        });
    }

    // D-pad controls: center toggles play/pause, left/right seek one minute, up/down seek a fortieth of the duration
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Center toggles play and pause; every key, handled or not, still reaches the default
        // handler.
        if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER) {
            if(myVideoView.isPlaying()) {
                myVideoView.pause();
            }
            else {
                myVideoView.start();
            }
        }
        else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) {
            // 60000 ms forward, applied only if it lands before the end: at 90000 in a 120000 clip
            // the target 150000 is ignored, not clamped.
            long plus = 1000 * 60 * 1L;
            long pos = myVideoView.getCurrentPosition() + plus;
            if(pos < myVideoView.getDuration()) {
                myVideoView.seekTo(pos);
            }
            return super.onKeyDown(keyCode, event);
        }
        else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT) {
            long plus = 1000 * 60 * 1L; //1 minute
            // A target at or below 0 is ignored: at 40000 the target -20000 leaves playback where
            // it is.
            long pos = myVideoView.getCurrentPosition() - plus;
            if(pos > 0) {
                myVideoView.seekTo(pos);
            }
            return super.onKeyDown(keyCode, event);
        }
        else if(keyCode==KeyEvent.KEYCODE_DPAD_UP) {
            // The step is a fortieth of the duration with a 10 s floor: a 2400000 ms clip steps
            // 60000, while a 300000 ms clip gets 7500, raised to 10000.
            long plus = myVideoView.getDuration() / 40;
            if(plus < 10000) plus = 10000;//10s
            long pos = myVideoView.getCurrentPosition() + plus;
            if(pos < myVideoView.getDuration()) {
                myVideoView.seekTo(pos);
            }
            return super.onKeyDown(keyCode, event);
        }
        else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
            long plus = myVideoView.getDuration() / 40;
            if(plus < 10000) plus = 10000;//10s
            // The same step backwards, dropped when the target would not be above 0.
            long pos = myVideoView.getCurrentPosition() - plus;
            if(pos > 0) {
                myVideoView.seekTo(pos);
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * At the onSaveInstanceState(Bundle) as a normal part of the activity life cycle, the save position must be stored.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        position = myVideoView.getCurrentPosition();
        // Stored with putLong, so onRestoreInstanceState must read it with getLong.
        savedInstanceState.putLong("Position", myVideoView.getCurrentPosition());
        myVideoView.pause();
    }

    /**
     * when the activity is paused, the playback position is remembered
     */
    @Override
    public void onPause() {
        super.onPause();
        // Captured here so onResume and a later prepare can return to it.
        position = myVideoView.getCurrentPosition();
    }

    /**
     * When the user returns to the activity, the remembered position is restored
     */
    @Override
    public void onResume() {
        super.onResume();

        // A zero position is skipped, since prepare starts from the beginning anyway.
        if (position == 0) {
            return;
        }

        myVideoView.seekTo(position);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getLong gives 0 when the key is missing, which means play from the start.
        position = savedInstanceState.getLong("Position");
        myVideoView.seekTo(position);
    }

    @Override
    public void onDestroy() {
        // Closes the dialog if the activity ends while still loading.
        progressDialog.dismiss();
        super.onDestroy();
    }

}

/*
 * Plays the stream named by the launching Intent's "StreamURI" extra in the platform VideoView,
 * with a media controller and a loading dialog that stays up until the stream is prepared or
 * fails. "StreamType" and "StreamFrom" label the analytics events sent at start and on error. On a
 * playback error the activity finishes and relaunches the same URI and type in VideoPlayVitamio.
 * The position field is captured on pause and state save and applied again on resume, restore and
 * prepare.
 */
package com.dorvano.dlna.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorvano.dlna.R;
import com.dorvano.utils.Analytics;
import com.dorvano.utils.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class VideoPlay extends Activity {
	private ProgressDialog progressDialog;
	private MediaController mediaControls;
	private VideoView myVideoView;

	/**
	 * Milliseconds; 0 means start from the beginning and play, any other value means seek there
	 * and stay paused.
	 */
	private int position = 0;

	/**
	 * Paired with onStop so analytics sees when the activity is visible.
	 */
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
		setContentView(R.layout.activity_videoplay);

		if (mediaControls == null) {
			mediaControls = new MediaController(VideoPlay.this);
		}
		
		myVideoView = (VideoView) findViewById(R.id.video_view);

		// The extras must be present, and StreamType must be non-null because startsWith is called
		// on it.
		final String streamType = getIntent().getExtras().getString("StreamType");
		final String streamFrom = getIntent().getExtras().getString("StreamFrom");

		final Tracker tracker = Analytics.getTracker(VideoPlay.this, R.xml.app_tracker); // Get tracker.
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("DLNA")
				.setAction(streamType)
				.setLabel("VideoView-" + streamFrom)
				.build());

        progressDialog = new ProgressDialog(VideoPlay.this);

        // Music
        if (streamType.startsWith("audio")) {
            progressDialog.setTitle("Audio");
            myVideoView.setBackgroundResource(R.drawable.music_bk1);
        }
        else {
            progressDialog.setTitle("Video");
        }

		progressDialog.setMessage("Loading...");
		// The dialog can't be dismissed by the user, so it stays until onPrepared, onError or
		// onDestroy closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();

        // Kept final so the error listener can hand the same URI to the fallback player.
        final Uri uri = Uri.parse(getIntent().getExtras().getString("StreamURI"));
		try {
			// Start the MediaController
			myVideoView.setMediaController(mediaControls);
			myVideoView.setVideoURI(uri);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}
		myVideoView.requestFocus();

		// Listener for errors
		myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				progressDialog.dismiss();
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("DLNA")
						.setAction(streamType)
						.setLabel("VideoView-Error-" + streamFrom)
						.build());

                // Fall back to the Vitamio player
                Intent mIntent = new Intent(VideoPlay.this, VideoPlayVitamio.class);
                // "REDIRECT" makes the fallback's analytics label read
                // "VideoViewVitamio-REDIRECT".
                mIntent.putExtra("StreamFrom", "REDIRECT");
                mIntent.putExtra("StreamURI", uri.toString());
                mIntent.putExtra("StreamType", streamType);
                // Finishing before starting the fallback takes this failed player off the back
                // stack.
                VideoPlay.super.finish();
                startActivity(mIntent);

				// Returning true marks the error as handled, so the completion listener is not
				// called.
				return true;
			}
		});

		myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mediaPlayer) {
				VideoPlay.super.finish();
			}
		});

		myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// close the progress bar and play the video
			public void onPrepared(MediaPlayer mediaPlayer) {
				try {
					progressDialog.dismiss();
					// After a restore with position 42000 this seeks to 42 s and waits paused for
					// the controller; a fresh start at 0 plays at once.
					myVideoView.seekTo(position);

					if (position == 0) {
						myVideoView.start();
					} else {
						myVideoView.pause();
					}
				} catch (Exception e) {
					Logger.print(e, "Unable to load the stream");
				}
			}
		});
	}

	/*
	 * At the onSaveInstanceState(Bundle) as a normal part of the activity life cycle, the save position must be stored.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		// The position goes both into the field and into the bundle under "Position" as an int.
		position = myVideoView.getCurrentPosition();
		savedInstanceState.putInt("Position", myVideoView.getCurrentPosition());
		myVideoView.pause();
	}

	/**
	 * when the activity is paused, the playback position is remembered
	 */
	@Override
	public void onPause() {
		super.onPause();
		position = myVideoView.getCurrentPosition();
	}

	/**
	 * When the user returns to the activity, the remembered position is restored
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Skipped at 0; otherwise the position taken in onPause is sought again.
		if (position == 0) {
		    return;
        }

        myVideoView.seekTo(position);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt gives 0 when the key is missing, which means play from the start.
		position = savedInstanceState.getInt("Position");
		myVideoView.seekTo(position);
	}

	@Override
	public void onDestroy() {
		// Closes the dialog if the activity goes away while still loading.
		progressDialog.dismiss();
		super.onDestroy();
	}
}

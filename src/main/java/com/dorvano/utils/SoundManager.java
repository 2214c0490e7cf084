/*
 * Plays one background track from an asset descriptor through a single static MediaPlayer, pausing
 * and resuming it as audio focus changes. setFile must supply the descriptor before a player can
 * be created, and most controls build the player lazily through initPlayer. While isMute is set,
 * playAudio does nothing. init must run first, because pauseAudio, playAudio and destory use the
 * AudioManager it stores.
 */
package com.dorvano.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundManager {

	private static AssetFileDescriptor afd;
	private static MediaPlayer mPlayer = null;
	private static boolean isMute = false;
	private static AudioManager mAudioManager = null;

	/**
	 * Registered with every focus request. Regaining focus restarts the player, and any loss,
	 * including one that allows ducking, pauses it instead of lowering the volume.
	 */
	static AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
				// resume playback
				if (mPlayer != null)
					mPlayer.start();
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				try {
					if (mPlayer != null)
						mPlayer.pause();
				} catch (Exception e) {
					Logger.print(e, "Audio Focus Loss Exception");
				} catch (Error e) {
					Logger.print(e, "Audio Focus Loss Error");
				}
				break;
			}
		}
	};

	public static void setFile(AssetFileDescriptor afd_obj) {
		afd = afd_obj;
	}

	public static void init(ComponentName mRemoteControlResponder, Context context) {
		try {
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int result = mAudioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			// Media buttons are registered only when focus is granted, but the player is prepared
			// either way.
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				mAudioManager.registerMediaButtonEventReceiver(mRemoteControlResponder);
			}
			initPlayer();

		} catch (Exception e) {
			Logger.print(e, "AudioManager init Exception");
		} catch (Error e) {
			Logger.print(e, "AudioManager init Error");
		}
	}

	public static void setLooping(Boolean obj) {
		if (mPlayer == null) {
			initPlayer();
		}
		mPlayer.setLooping(obj);
	}

	public static void setVolume(float volume) {
		if (mPlayer == null) {
			initPlayer();
		}
		mPlayer.setVolume(volume, volume);
	}

	private static void initPlayer() {
		try {
			// Without a descriptor, mPlayer stays null. A new player loops at full volume until
			// setLooping or setVolume changes it.
			if (afd != null) {
				mPlayer = new MediaPlayer();
				mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				mPlayer.prepare();
				mPlayer.setLooping(true);
				mPlayer.setVolume(1.0f, 1.0f);
			}
		} catch (Exception e) {
			Logger.print(e, "AudioManager init Exception");
		} catch (Error e) {
			Logger.print(e, "AudioManager init Error");
		}
	}

	public static void muteAudio(boolean mute) {
		isMute = mute;

		if (isMute == true) {
			pauseAudio();

		} else {
			playAudio();
		}
	}

	/******************
	 * play the sound *
	 ******************/
	public static void playAudio() {
		if (mPlayer == null) {
			initPlayer();
		}
		if (!isMute) {
			try {
				// Focus is requested again on each start because pauseAudio abandons it.
				mPlayer.start();
				mAudioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
			} catch (Exception e) {
				Logger.print(e, "AudioManager Play Exceptin");
			} catch (Error e) {
				Logger.print(e, "AudioManager Play Error");
			}
		}
	}

	/**
	 * set music file and play
	 * 
	 * @param afd2
	 *            music file description
	 */
	public static void playAudio(AssetFileDescriptor afd2) {
		setFile(afd2);
		// An existing player is stopped, reset and given the new source. Otherwise the following
		// playAudio call creates one from the descriptor just set.
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.reset();
			try {
				mPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
				mPlayer.prepare();
			} catch (Exception e) {
				Logger.print(e, "AudioManager Play Error");
			}
		}
		playAudio();
	}

	public static void pauseAudio() {
		try {
			if (mPlayer == null) {
				initPlayer();
			}
			mPlayer.pause();
			mAudioManager.abandonAudioFocus(focusListener);
		} catch (Exception e) {
			Logger.print(e, "AudioManager pause Exceptin");
		} catch (Error e) {
			Logger.print(e, "AudioManager pause Error");
		}
	}

	public static void release() {
		mPlayer.release();
		// Clearing the field makes the next play, pause or setter call build a fresh player.
		mPlayer = null;
	}

	public static void destory(ComponentName mRemoteControlResponder) {
		// Undoes the registration made in init and needs init to have set mAudioManager.
		mAudioManager.unregisterMediaButtonEventReceiver(mRemoteControlResponder);
	}
}

// Stand-in for Vitamio's MediaPlayer (not served here): the handle that the stand-in VideoView gives its listeners.
// Android's MediaPlayer behind it plays at normal speed in the stream's one quality, so both settings change nothing.
package io.vov.vitamio;

public class MediaPlayer {

    public static final int VIDEOQUALITY_HIGH = 16;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public void setPlaybackSpeed(float speed) {
    }

    public void setVideoQuality(int quality) {
    }
}

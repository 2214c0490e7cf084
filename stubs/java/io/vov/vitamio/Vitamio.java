// Stand-in for Vitamio (not served here): playback is handed on to Android's own MediaPlayer, so there is no native library to load.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}

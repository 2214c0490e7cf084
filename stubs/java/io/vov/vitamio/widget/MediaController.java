// Stand-in for Vitamio's MediaController (not served here): a plain view; the stand-in VideoView shows no controls.
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

    public MediaController(Context context) {
        super(context);
    }
}

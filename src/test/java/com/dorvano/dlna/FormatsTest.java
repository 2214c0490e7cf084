/*
 * Checks that the Formats class in the dlna package and the one in utils accept the same MIME
 * types. Also checks the utils helpers that derive a MIME type, a display title or a file kind
 * from a URL or name.
 */
package com.dorvano.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dorvano.utils.FileExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatsTest {

    @Test
    public void onlyExactListedTypesAreSupported() {
        for (String mime : new String[] {"video/mp4", "audio/flac", "image/png"}) {
            assertTrue(mime, Formats.isFormatSupported(mime));
            assertTrue(mime, com.dorvano.utils.Formats.isFormatSupported(mime));
        }
        // Matching is exact: other letter case, a parameter suffix, an unlisted type and null are
        // all rejected by both classes.
        for (String mime : new String[] {"Video/MP4", "video/mp4; codecs=avc1", "text/html", null}) {
            assertFalse(mime, Formats.isFormatSupported(mime));
            assertFalse(mime, com.dorvano.utils.Formats.isFormatSupported(mime));
        }
    }

    @Test
    public void mimeTypeComesFromTheExtension() {
        assertEquals("video/mp4", com.dorvano.utils.Formats.getMimeType("http://localhost/clip.mp4"));
        // A name the extension lookup can't read is taken as video of its last dotted part.
        assertEquals("video/mkv", com.dorvano.utils.Formats.getMimeType("http://localhost/My Movie.mkv"));
    }

    @Test
    public void titleIsTheLastPartOfThePath() {
        assertEquals("clip.mp4", com.dorvano.utils.Formats.getTitle(Uri.parse("http://localhost/videos/clip.mp4")));
        // A backslash path still yields its last segment.
        assertEquals("clip.avi", com.dorvano.utils.Formats.getTitle(Uri.parse("C:\\videos\\clip.avi")));
        // "Title" is the fallback when no last segment can be taken, as with a bare name or a path
        // ending in a slash.
        assertEquals("Title", com.dorvano.utils.Formats.getTitle(Uri.parse("clip")));
        assertEquals("Title", com.dorvano.utils.Formats.getTitle(Uri.parse("http://localhost/videos/")));
    }

    @Test
    public void fileKindsMatchTheExtensionInAnyCase() {
        // Extensions match in any letter case, and a playlist extension such as M3U8 counts as
        // video.
        assertTrue(FileExt.isVideoFile("movie.mkv"));
        assertTrue(FileExt.isVideoFile("MOVIE.M3U8"));
        assertTrue(FileExt.isAudioFile("song.Mp3"));
        assertTrue(FileExt.isImageFile("photo.JPG"));
        assertFalse(FileExt.isVideoFile("song.mp3"));
        assertFalse(FileExt.isAudioFile("photo.png"));
        assertFalse(FileExt.isImageFile("movie.mp4"));
    }
}

/*
 * Answers whether a MIME type string is one of a fixed set of common video, audio and image types.
 * The three static lists are shared by every caller and are filled by init the first time
 * isFormatSupported finds the video list empty.
 */
package com.dorvano.dlna;

import java.util.ArrayList;

// Only the common available formats
public class Formats {

    /**
     * An empty video list is what isFormatSupported reads as not yet filled.
     */
    static ArrayList<String> videoMimes = new ArrayList<>();
    static ArrayList<String> audioMimes = new ArrayList<>();
    static ArrayList<String> imageMimes = new ArrayList<>();

    /**
     * Matching uses List.contains, so it is exact and case-sensitive: "video/mp4" matches, while
     * "Video/MP4" or a type with parameters does not, and null gives false.
     */
    public static boolean isFormatSupported(String streamMime) {

        // if the list is empty, starts it
        if (videoMimes.size() < 1) {
            init();
        }

        // The non-short-circuit | runs all three lookups; a hit in any list gives true.
        return videoMimes.contains(streamMime) |
                audioMimes.contains(streamMime) |
                imageMimes.contains(streamMime);
    }

    /**
     * Appends to the lists rather than replacing them.
     */
    static void init() {

        videoMimes.add("video/3gpp");
        videoMimes.add("video/3gpp2");     // 3GPP2 Part 2 Media Format
        videoMimes.add("video/h261");
        videoMimes.add("video/h263");
        videoMimes.add("video/h264");      // H.264
        videoMimes.add("video/jpm");
        videoMimes.add("video/jpeg");
        videoMimes.add("video/x-m4v");
        videoMimes.add("video/mj2");         // Motion JPEG 2000
        videoMimes.add("video/mp4");        // MPEG - 4 Part 14
        videoMimes.add("video/ogg");       // Ogg
        videoMimes.add("video/webm");       // WebM
        videoMimes.add("video/x-matroska"); // Matroska

        audioMimes.add("audio/x-aac");
        audioMimes.add("audio/x-aiff");        // AIFF
        audioMimes.add("audio/vnd.dts");       // dts
        audioMimes.add("audio/vnd.dts.hd");    // DTS - HD
        audioMimes.add("audio/x-ms-wma");
        audioMimes.add("audio/mpeg");       // MPEG
        audioMimes.add("audio/mp4");       // MPEG - 4
        audioMimes.add("audio/ogg");          // OGG (Vorbis)
        audioMimes.add("audio/webm");        // WebM
        audioMimes.add("audio/x-wav");
        audioMimes.add("audio/flac");
        audioMimes.add("audio/x-xmf");
        audioMimes.add("audio/x-mxmf");
        audioMimes.add("audio/x-mid");

        imageMimes.add("image/bmp");
        imageMimes.add("image/gif");
        imageMimes.add("image/jpeg");
        imageMimes.add("image/png");
        imageMimes.add("image/webp");

    }
}

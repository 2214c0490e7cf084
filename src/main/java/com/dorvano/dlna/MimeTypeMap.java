package com.dorvano.dlna;

import com.dorvano.utils.Formats;

/**
 * The extension and MIME type of a stream URL.
 */
public class MimeTypeMap {

	private static final MimeTypeMap singleton = new MimeTypeMap();

	public static MimeTypeMap getSingleton() {
		return singleton;
	}

	public static String getFileExtensionFromUrl(String url) {
		return android.webkit.MimeTypeMap.getFileExtensionFromUrl(url);
	}

	public String getMimeTypeFromUrl(String url) {
		return Formats.getMimeType(url);
	}
}

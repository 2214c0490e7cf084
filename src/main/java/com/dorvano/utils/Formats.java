/*
 * MIME helpers: getMimeType guesses a type from a URL's extension, getTitle takes the last path
 * segment to show as a title, and isFormatSupported checks a MIME string against three lists that
 * init fills on first use.
 */
package com.dorvano.utils;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;

public class Formats {	
	static ArrayList<String> videoMimes = new ArrayList<String>();
	static ArrayList<String> audioMimes = new ArrayList<String>();
	static ArrayList<String> imageMimes = new ArrayList<String>();
	/**
	 * MimeTypeMap comes first, and an extension it does not know gives null. If it finds no
	 * extension but the URL still has a dot, the text after the last dot is taken as a video
	 * subtype.
	 */
	public static String getMimeType(String url) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		String type = "";
		if (!StringUtil.isEmpty(extension)) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		else if(url.lastIndexOf(".") >= 0){
			type = "video/"+url.substring(url.lastIndexOf(".")+1);
		}
		return type;
	}
	/**
	 * Takes the text after the last "/", then after the last "\\"; a separator at index 0 or at
	 * the end yields nothing. Example: "/a/b/movie.mp4" gives "movie.mp4", while "/a/b/" falls
	 * back to "Title".
	 */
	public static String getTitle(Uri uri) {
		String path = uri.toString().trim();
		int pos = path.lastIndexOf("/");
		int totallen = path.length();
		String title = "";
		if(pos>0 && pos+1 < totallen)
			title = path.substring(pos+1);
		if(title.equals("")){
			pos = path.lastIndexOf("\\");
			if(pos>0 && pos+1 < totallen)
				title = path.substring(pos+1);
		}
		if(title.equals(""))
			title = "Title";
		return title;
	}
	/**
	 * The lists are filled when videoMimes is empty; the non-short-circuit "|" runs all three
	 * lookups.
	 */
	public static boolean isFormatSupported(String str){
		if(videoMimes.size()<1){
			init();
		}
		return (videoMimes.contains(str) | audioMimes.contains(str) | imageMimes.contains(str));
	}
	static void init(){
		videoMimes.add("video/3gpp");
		videoMimes.add("video/3gpp2");
		videoMimes.add("video/h261");
		videoMimes.add("video/h263");
		videoMimes.add("video/h264");
		videoMimes.add("video/jpm");
		videoMimes.add("video/jpeg");
		videoMimes.add("video/x-m4v");
		videoMimes.add("video/mj2");
		videoMimes.add("video/mp4");
		videoMimes.add("video/ogg");
		videoMimes.add("video/webm");
		videoMimes.add("video/x-matroska");
		audioMimes.add("audio/x-aac");
		audioMimes.add("audio/x-aiff");
		audioMimes.add("audio/vnd.dts");
		audioMimes.add("audio/vnd.dts.hd");
		audioMimes.add("audio/x-ms-wma");
		audioMimes.add("audio/mpeg");
		audioMimes.add("audio/mp4");
		audioMimes.add("audio/ogg");
		audioMimes.add("audio/webm");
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

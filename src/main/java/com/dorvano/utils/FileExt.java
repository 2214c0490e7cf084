/*
 * Sorts a file name or path into video, audio or image by its ending, ignoring case.
 */
package com.dorvano.utils;

import java.util.Locale;

public class FileExt {
	private static String[] videoExt = {".MP4",".3GP",".AVI",".FLV",".F4V",".MKV",".ASF",".MPEG",".MPG",".RM",".RMVB",".VOB",".WMV",".TS",".TP",".M3U",".M3U8",".M4V",".WEBM",".OGV",".OGM"};
	private static String[] audioExt = {".MP3",".M4A",".AAC",".OGG",".WAV"};
	private static String[] imageExt = {".jpg",".jpeg",".gif",".png",".bmp",".webp"};	
	/**
	 * Upper-cases both sides with Locale.UK so matching does not depend on the device language;
	 * for example "clip.mp4" becomes "CLIP.MP4" and matches ".MP4". A name with no listed ending
	 * gives false.
	 */
	private static boolean isExtMatches(String[] ext,String fileExt){
		boolean ret = false;
		String s = fileExt.toUpperCase(Locale.UK);
		for(int i=0; i<ext.length;i++){
			if(s.endsWith(ext[i].toUpperCase(Locale.UK))){
				ret = true;
				break;
			}
		}
		return ret;
	}
	public static boolean isVideoFile(String str){
		return isExtMatches(videoExt, str);
	}
	public static boolean isAudioFile(String str){
		return isExtMatches(audioExt, str);
	}
	public static boolean isImageFile(String str){
		return isExtMatches(imageExt, str);
	}
	
}

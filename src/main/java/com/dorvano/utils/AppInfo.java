/*
 * Holds the app-wide Context, package name and label; init sets them once and the other helpers
 * read them through the getters. init also runs askRating, which counts launches in StoreInfo and
 * may show a rating prompt. TV detection, by model prefix or by UI mode type, lets callers switch
 * off link and touch features.
 */
package com.dorvano.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AppInfo {
	private static String packageName = null;
	private static Context context = null;
	/**
	 * Label returned until init reads the real one from labelRes.
	 */
	private static String appName = "DoNotKnow";
	/**
	 * Must run before any other helper; the Context is also used to build the rating dialog, so it
	 * has to be able to show one.
	 */
	public static void init(Context c){
		context = c;
		packageName = context.getPackageName();
		int stringId = context.getApplicationInfo().labelRes;
		appName = context.getString(stringId);
		askRating();
	}
	/**
	 * Skipped on TV. The visit counter defaults to 1 and is stored incremented on every call; the
	 * prompt shows once the value read is above 20 and isRated is 0, so the 21st call is the first
	 * to show it.
	 */
	public static void askRating(){
		if(!isTV()){
			int count = StoreInfo.getInt("visit",1);
			StoreInfo.putInt("visit", count + 1);
			if(count>20){
				if(StoreInfo.getInt("isRated",0)==0){
					new AlertDialog.Builder(context) .setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Love using "+ appName +" ?")
					.setMessage("If you enjoying to use this app, would you like to take moment to rate it. it won't take more than a minute. \nThanks for your support.")
					.setPositiveButton("Remaind Me Later", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Resets the counter to 6, so the calls read 6 through 21 and the
							// prompt returns on the 16th call after this.
							StoreInfo.putInt("visit", 6);
						}})
						.setNeutralButton("Rate It" , new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Rate Here
								StoreInfo.putInt("isRated", 1);
								ActionMenu.clickRateUs();
							}
						})
						.setNegativeButton("No Thanks" , new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								StoreInfo.putInt("isRated", 1);
							}
						})
						.show();
				}
			}
		}
	}
	public static String getAppName(){
		return appName;
	}
	public static String getPackageName(){		
		return packageName;
	}
	public static Context getContext(){
		return context;
	}
	
	public static boolean isFireTV(){
		return Build.MODEL.startsWith("AFT");
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static boolean isGoogleTV(){
		boolean GoogleTV = false;
		// UI mode is checked only above HONEYCOMB_MR1; on older API levels this always returns
		// false.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
			if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
				GoogleTV = true;
			}
		}
		return GoogleTV;
	}
	public static boolean isTV(){
		return (isFireTV() || isGoogleTV());
	}
	public static String getCurrentDate(){
		String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW,Locale.ENGLISH);
		return sdf.format(cal.getTime());
	}
}

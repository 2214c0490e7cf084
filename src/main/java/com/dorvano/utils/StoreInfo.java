/*
 * Static wrappers over one private SharedPreferences file named after the app package, fetched
 * afresh on each call through AppInfo's context. Writes use apply(), which updates memory at once
 * and saves to disk in the background.
 */
package com.dorvano.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreInfo {
	private static SharedPreferences getPreferences(){
		return AppInfo.getContext().getSharedPreferences(AppInfo.getPackageName(), Context.MODE_PRIVATE);
	}
	public static String getString(String key){
		// Returns null when the key was never written.
		return getString(key, null);
	}
	public static String getString(String key, String defValue){
		return getPreferences().getString(key, defValue);
	}
	public static int getInt(String key, int defValue){
		return getPreferences().getInt(key, defValue);
	}
	public static void putString(String key, String value){
		getPreferences().edit().putString(key, value).apply();
	}
	public static void putInt(String key, int value){
		getPreferences().edit().putInt(key, value).apply();
	}
}

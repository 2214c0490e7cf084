/*
 * Caches one Google Analytics Tracker under APP_TRACKER and hands it out from getTracker.
 */
package com.dorvano.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class Analytics {
	public static int GENERAL_TRACKER = 0;
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
	static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	/**
	 * Synchronized lazy creation: the trackerxml given on the first call wins, and later calls
	 * return that same Tracker whatever arguments they pass.
	 */
	public static synchronized Tracker getTracker(Context c,int trackerxml) {
		if (!mTrackers.containsKey(TrackerName.APP_TRACKER)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(c);
			Tracker t = analytics.newTracker(trackerxml);
			mTrackers.put(TrackerName.APP_TRACKER, t);
		}
		return mTrackers.get(TrackerName.APP_TRACKER);
	}
}

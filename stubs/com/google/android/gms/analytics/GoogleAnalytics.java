// Stand-in for Google Analytics: trackers log each hit they are sent.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private int localDispatchPeriod;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * The period is only stored here, while Google Analytics dispatches queued hits on it.
	 */
	public void setLocalDispatchPeriod(int seconds) {
		localDispatchPeriod = seconds;
		Log.i("GoogleAnalytics", "setLocalDispatchPeriod " + seconds);
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}

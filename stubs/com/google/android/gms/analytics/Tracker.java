// Stand-in for Google Analytics' tracker: each hit is logged with the screen name set last.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> params = new TreeMap<String, String>(hit);
		if (screenName != null) {
			params.put("cd", screenName);
		}
		Log.i("GoogleAnalytics", "hit " + trackingId + " " + params);
	}
}

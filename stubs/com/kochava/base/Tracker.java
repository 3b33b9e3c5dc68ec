// Stand-in for Kochava's tracker: once configured it logs each event with its data; before that
// events are dropped.
package com.kochava.base;

import android.content.Context;
import android.util.Log;

public class Tracker {
	private static final String TAG = "Kochava";
	private static Configuration configuration;

	public static class Configuration {
		private String appGuid;
		private int logLevel;

		public Configuration(Context context) {
		}

		public Configuration setAppGuid(String appGuid) {
			this.appGuid = appGuid;
			return this;
		}

		public Configuration setLogLevel(int logLevel) {
			this.logLevel = logLevel;
			return this;
		}
	}

	public static void configure(Configuration value) {
		configuration = value;
		Log.i(TAG, "configure " + value.appGuid + " logLevel " + value.logLevel);
	}

	/**
	 * Only logs the event; unlike Kochava's SDK, nothing is sent to Kochava's servers.
	 */
	public static void sendEvent(String eventName, String eventData) {
		if (configuration == null) {
			Log.w(TAG, "not configured, event dropped : " + eventName);
			return;
		}
		Log.i(TAG, "sendEvent " + eventName + " " + eventData);
	}
}

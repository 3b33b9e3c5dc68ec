/*
 * Wraps a Google Analytics tracker for native callers. Initialize stores the context and, on its
 * UI thread, creates a tracker with the given tracker id and dispatch period. Send and
 * SetScreenName then use that tracker for event hits and screen-view hits. The tracker is assigned
 * inside a posted runnable, so a Send or SetScreenName issued before that runnable has run only
 * logs an error and drops the hit.
 */
package com.bravodor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalytics {
	private static String TAG = "GOOGLE_ANALYTICS";

	private static Tracker ms_tracker = null;
	private static Context ms_context = null;

	/**
	 * Does nothing when no context has been stored, so calls before Initialize are ignored; the
	 * stored context must be an Activity or the cast throws.
	 */
	private static void _RunOnUiThread(Runnable runnable)
	{
		if ( ms_context != null )
		{
			Activity activity = (Activity)ms_context;
			activity.runOnUiThread(runnable);
		}
	}

	public static void Initialize(Context context, final String trackerId, final int localDispatchPeriod )
	{
		ms_context = context;
		_RunOnUiThread(new Runnable() {
			@Override
			public void run() {
				com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(ms_context);

				if (analytics == null)
				{
					Log.e(TAG, "GoogleAnalytics.Initialize, analytics == null.");
				}
				else {
					analytics.setLocalDispatchPeriod(localDispatchPeriod);
					ms_tracker = analytics.newTracker(trackerId);
				}
			}
		});
	}

	public static void Send( final String category, final String action, final String label, final long value )
	{
		if ( ms_tracker == null)
		{
			Log.e(TAG, "GoogleAnalytics.Send, ms_tracker == null.");
		}
		else
		{
			_RunOnUiThread(new Runnable() {
				@Override
				public void run() {
					ms_tracker.send(new HitBuilders.EventBuilder()
							.setCategory(category)
							.setAction(action)
							.setLabel(label)
							.setValue(value)
							.build());
				}
			});
		}
	}

	public static void SetScreenName( final String screenName)
	{
		if ( ms_tracker == null)
		{
			Log.e(TAG, "GoogleAnalytics.Send, ms_tracker == null.");
		}
		else
		{
			_RunOnUiThread(new Runnable() {
				@Override
				public void run() {
					ms_tracker.setScreenName(screenName);
					// The screen-view hit is built empty and takes its screen name from the value
					// just set on the tracker.
					ms_tracker.send(new HitBuilders.ScreenViewBuilder().build() );
				}
			});
		}
	}
}

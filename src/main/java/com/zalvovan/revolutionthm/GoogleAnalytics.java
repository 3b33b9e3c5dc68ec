/*
 * Sends analytics events and screen views through a tracker that Initialize creates on the UI
 * thread. Send and SetScreenName drop their data with a log line while the tracker is null,
 * including before Initialize's posted runnable has run. All library calls are posted to the UI
 * thread of the stored context.
 */
package com.zalvovan.revolutionthm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalytics {

    private static String TAG = "GOOGLE_ANALYTICS";
    private static Tracker ms_tracker = null;
    /**
     * Must be an Activity, since _RunOnUiThread casts it.
     */
    private static Context ms_context = null;

    private static void _RunOnUiThread(Runnable runnable)
    {
        if (ms_context != null)
        {
            Activity activity = (Activity)ms_context;
            activity.runOnUiThread(runnable);
        }
    }

    public static void Initialize(Context _context, String _trackerName, int _dispatchPeriod)
    {
        // Stored first, so both _RunOnUiThread and the posted runnable can use it.
        ms_context = _context;

        final String trackerId = _trackerName;
        final int localDispatchPeriod = _dispatchPeriod;

        _RunOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(ms_context);

                if (analytics == null)
                {
                    Log.e(TAG, "GoogleAnalytics.Initialize, analytics == null.");
                    return;
                }

                // The dispatch period is set on the shared analytics instance before the tracker
                // is made from the given id.
                analytics.setLocalDispatchPeriod(localDispatchPeriod);
                ms_tracker = analytics.newTracker(trackerId);
            }
        });
    }

    public static void Send(String _category, String _action, String _label, long _value)
    {
        // Checked on the calling thread before posting, so an event sent right after Initialize is
        // lost if the tracker does not exist yet.
        if (ms_tracker == null)
        {
            Log.e(TAG, "GoogleAnalytics.Send, ms_tracker == null.");
            return;
        }

        final String category = _category;
        final String action = _action;
        final String label = _label;
        final long value = _value;

        _RunOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                        ms_tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value)
                        .build());
                }
        });
    }

    public static void SetScreenName(String _screenName)
    {
        if (ms_tracker == null)
        {
            Log.e(TAG, "GoogleAnalytics.Send, ms_tracker == null.");
            return;
        }

        final String screenName = _screenName;

        _RunOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Setting the name on the tracker before sending makes this screen view, and later
                // hits from the same tracker, carry it.
                ms_tracker.setScreenName(screenName);
                ms_tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        });
    }
}

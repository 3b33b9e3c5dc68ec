/*
 * Starts VTC authentication: it logs the call, takes the current activity from ActivityManager and
 * hands the request to VTCImpl together with a wrapping listener. If no activity is registered, it
 * reports a Result with code 196610 at once; otherwise the wrapper logs whatever VTCImpl returns
 * before passing it on.
 */
package com.zalvovan;

import android.app.Activity;

import com.goplay.gamesdk.models.GoPlaySession;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.vtc.VTCImpl;

public class VTC {
	
	private static final String TAG = VTC.class.getName();

	public static final String CHANNEL_NAME = "VTC";

	public interface AuthenticateListener {
		void onAuthenticated(Result result, GoPlaySession session);
	}

	public static void authenticate(AuthenticateListener listener) {
		String parameter = "";
		parameter += "Parameters";
		parameter += "\n" + "listener : " + listener;

		Log.APICalled("void VTC.authenticate()", parameter);
		Log.d(TAG, parameter);
		final Activity activity = ActivityManager.getInstance().getActivity();

		if (activity == null) {
			Log.e(TAG, "Session.createSession(Activity activity) not called");
			Result result = new Result(196610, "Activity is null");
			Log.d(TAG, "authenticate_callback " + result);
			Log.APICallback("void VTC.authenticate()", result.toString());
			// This failure path calls the listener directly on the calling thread, not through
			// runOnUiThread, and passes a new GoPlaySession instead of null.
			if (listener != null) {
				listener.onAuthenticated(result, new GoPlaySession());
			}
			return;
		}

		// Forwards the result to the caller's listener on the UI thread
		final AuthenticateListener authenticateListener = new AuthenticateListener() {
			@Override
			public void onAuthenticated(final Result result, final GoPlaySession goPlaySession) {
				Log.d(TAG, "authenticate_callback " + result);
				Log.APICallback("void VTC.authenticate()", result.toString());

				// A null listener still lets authentication run and log; only delivery is skipped.
				if (listener != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onAuthenticated(result, goPlaySession);
						}
					});
				}
			}
		};

		VTCImpl vtc = VTCImpl.getInstance();
		vtc.authenticate(activity, authenticateListener);
	}
}

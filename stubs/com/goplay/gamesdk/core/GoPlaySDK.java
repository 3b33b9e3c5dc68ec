// Stand-in for the VTC sign-in SDK, whose service cannot be reached here. manualLogin shows a
// plain login dialog on the activity's UI thread: a user id logs in with a new access token (registered with the sign-in
// service stand-in, as VTC's token check would answer it), an empty one is an error, and Cancel
// or Back cancels. Each outcome is broadcast with LocalBroadcastManager under the com.scoin.*
// actions, as the real SDK does.
package com.goplay.gamesdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.goplay.gamesdk.models.GoPlaySession;
import com.zalvovan.network.ChannelNetwork;

import java.util.UUID;

public class GoPlaySDK {
	private static final String TAG = "GoPlaySDK";
	private static final GoPlaySDK instance = new GoPlaySDK();

	private Activity activity;
	private GoPlaySession session;

	public static GoPlaySDK getInstance() {
		return instance;
	}

	public GoPlaySDK init(Activity activity, boolean sandbox, String apiKey, String sandboxApiKey) {
		this.activity = activity;
		Log.i(TAG, "init " + (sandbox ? sandboxApiKey : apiKey));
		return this;
	}

	public void setAutoLogin(boolean autoLogin) {
		Log.i(TAG, "setAutoLogin " + autoLogin);
	}

	public void trackFBInstall(Activity activity) {
		Log.i(TAG, "trackFBInstall");
	}

	private void broadcast(Intent intent) {
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	public void manualLogin() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoginDialog();
			}
		});
	}

	private void showLoginDialog() {
		final EditText userId = new EditText(activity);
		userId.setHint("User ID");
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("VTC login")
				.setView(userId)
				.setPositiveButton("Login", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String id = userId.getText().toString().trim();
						if (TextUtils.isEmpty(id)) {
							broadcast(new Intent("com.scoin.login.error").putExtra(GoPlayReceiver.EXTRA_ERROR, "user id is empty"));
							return;
						}
						session = new GoPlaySession(id, UUID.randomUUID().toString());
						ChannelNetwork.registerChannelToken(session.accessToken, session.userId);
						broadcast(new Intent("com.scoin.login.success")
								.putExtra(GoPlayReceiver.EXTRA_USER_ID, session.userId)
								.putExtra(GoPlayReceiver.EXTRA_ACCESS_TOKEN, session.accessToken));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						broadcast(new Intent("com.scoin.login.cancel"));
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						broadcast(new Intent("com.scoin.login.cancel"));
					}
				})
				.create();
		dialog.show();
	}

	/**
	 * Without a logged-in user the logout is an error.
	 */
	public void logout(boolean showDialog) {
		if (session == null) {
			broadcast(new Intent("com.scoin.logout.error").putExtra(GoPlayReceiver.EXTRA_ERROR, "not logged in"));
		} else {
			session = null;
			broadcast(new Intent("com.scoin.logout.success"));
		}
	}

	public void showWelcomMessage(GoPlaySession goPlaySession, Activity activity) {
		Toast.makeText(activity, "Welcome " + goPlaySession.userId, Toast.LENGTH_SHORT).show();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult " + requestCode);
	}

	public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "handleActivityResult " + requestCode + " " + resultCode);
	}
}

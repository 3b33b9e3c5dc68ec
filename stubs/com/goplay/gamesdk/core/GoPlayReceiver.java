// Stand-in for the VTC sign-in SDK's receiver: it dispatches the SDK's com.scoin.* local
// broadcasts to the handler of each outcome.
package com.goplay.gamesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.goplay.gamesdk.models.GoPlaySession;

public abstract class GoPlayReceiver extends BroadcastReceiver {
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_ACCESS_TOKEN = "accessToken";
	public static final String EXTRA_ERROR = "error";

	public abstract void onLoginSuccess(GoPlaySession goPlaySession);
	public abstract void onLoginError(String error);
	public abstract void onLoginCancel();
	public abstract void onLogoutSuccess();
	public abstract void onLogoutError(String error);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.scoin.login.success".equals(action)) {
			onLoginSuccess(new GoPlaySession(intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_ACCESS_TOKEN)));
		} else if ("com.scoin.login.error".equals(action)) {
			onLoginError(intent.getStringExtra(EXTRA_ERROR));
		} else if ("com.scoin.login.cancel".equals(action)) {
			onLoginCancel();
		} else if ("com.scoin.logout.success".equals(action)) {
			onLogoutSuccess();
		} else if ("com.scoin.logout.error".equals(action)) {
			onLogoutError(intent.getStringExtra(EXTRA_ERROR));
		}
	}
}

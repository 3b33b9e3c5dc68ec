// Stand-in for the platform's Google Play games sign-in: while the GooglePlus channel is
// connected it hands out a connected GoogleApiClient (itself a stand-in), otherwise none.
package com.zalvovan;

import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;

public class GooglePlus {
	private static GoogleApiClient googleApiClient;

	public static GoogleApiClient getGoogleAPIClient() {
		Session session = Session.getInstance();
		if (session == null || TextUtils.isEmpty(session.getChannelID("GooglePlus"))) {
			googleApiClient = null;
		} else if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient(session.getChannelID("GooglePlus"));
		}
		return googleApiClient;
	}
}

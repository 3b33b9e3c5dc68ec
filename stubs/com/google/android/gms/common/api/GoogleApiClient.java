// Stand-in for Google Play services' API client: connected for the signed-in Google account until
// disconnect.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private final String account;
	private boolean connected = true;

	public GoogleApiClient(String account) {
		this.account = account;
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
	}

	@Override
	public String toString() {
		return "GoogleApiClient [" + account + (connected ? ", connected]" : ", disconnected]");
	}
}

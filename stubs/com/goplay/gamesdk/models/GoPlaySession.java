// Stand-in for the VTC sign-in SDK's session: the signed-in user and the access token.
package com.goplay.gamesdk.models;

public class GoPlaySession {
	public String userId;
	public String accessToken;

	public GoPlaySession() {
	}

	public GoPlaySession(String userId, String accessToken) {
		this.userId = userId;
		this.accessToken = accessToken;
	}
}

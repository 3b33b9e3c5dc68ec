// Stand-in for the platform's Facebook profile API: the profile of the connected Facebook
// channel account, a failure while Facebook is not connected.
package com.zalvovan;

import android.text.TextUtils;

public class Facebook {
	public interface RequestMyProfileListener {
		void onReceived(Result result, FacebookProfile profile);
	}

	public static class FacebookProfile {
		private final String playerID;
		private final String facebookID;

		FacebookProfile(String playerID, String facebookID) {
			this.playerID = playerID;
			this.facebookID = facebookID;
		}

		public String getPlayerID() {
			return playerID;
		}

		public String getFacebookID() {
			return facebookID;
		}

		/**
		 * The name is built from the player id here; no name is read from Facebook.
		 */
		public String getName() {
			return "Player " + playerID;
		}

		public String getProfileImageURL() {
			return "https://graph.facebook.com/" + facebookID + "/picture?type=large";
		}

		public String getProfileThumbnailImageURL() {
			return "https://graph.facebook.com/" + facebookID + "/picture?type=small";
		}
	}

	public static void requestMyProfile(RequestMyProfileListener listener) {
		Session session = Session.getInstance();
		if (session == null || TextUtils.isEmpty(session.getChannelID("Facebook"))) {
			listener.onReceived(new Result(196609, "Facebook is not connected"), null);
		} else {
			listener.onReceived(new Result(0, "Success"), new FacebookProfile(session.getPlayerID(), session.getChannelID("Facebook")));
		}
	}
}

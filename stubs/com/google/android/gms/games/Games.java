// Stand-in for Google Play games: scores and achievements are logged, and the leaderboard and
// achievement screens are intents for the games app. A disconnected client is refused, as the
// real API refuses it.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {
	private static final String TAG = "Games";

	private static GoogleApiClient connected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new SecurityException("GoogleApiClient is not connected");
		}
		return client;
	}

	public static class Leaderboards {
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i(TAG, "submitScore " + connected(client) + " " + leaderboardId + " " + score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			connected(client);
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}

	public static class Achievements {
		public static void unlock(GoogleApiClient client, String achievementId) {
			Log.i(TAG, "unlock " + connected(client) + " " + achievementId);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			connected(client);
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}
}

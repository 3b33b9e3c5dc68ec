// Stand-in for the platform's forum service: it counts the posts written in each community
// through ForumUIView, and names the game's official cafe after the game code.
package com.zalvovan;

import android.text.TextUtils;

import java.util.EnumMap;
import java.util.Map;

public class ForumGuild {
	public interface IsNewsListener {
		void onReceived(Result result, int count, boolean isNews);
	}

	public interface OfficialCafeIdListener {
		void onReceived(Result result, String cafeId);
	}

	private static final Map<ForumCommunityType, Integer> posts = new EnumMap<ForumCommunityType, Integer>(ForumCommunityType.class);

	static synchronized void addPost(ForumCommunityType type) {
		posts.put(type, postCount(type) + 1);
	}

	private static synchronized int postCount(ForumCommunityType type) {
		Integer count = posts.get(type);
		return count == null ? 0 : count;
	}

	public static void isNews(ForumCommunityType type, String characterId, IsNewsListener listener) {
		if (TextUtils.isEmpty(characterId)) {
			listener.onReceived(new Result(196611, "characterId is empty"), 0, false);
			return;
		}
		int count = postCount(type);
		listener.onReceived(new Result(0, "Success"), count, count > 0);
	}

	public static void officialCafeId(OfficialCafeIdListener listener) {
		String gameCode = Configuration.getGameCode();
		if (TextUtils.isEmpty(gameCode)) {
			listener.onReceived(new Result(196611, "gameCode is empty"), null);
		} else {
			listener.onReceived(new Result(0, "Success"), "cafe-" + gameCode);
		}
	}
}

// Stand-in for the platform's forum web view: a plain dialog (see UIView) with a button that
// writes a post to that community, which ForumGuild then counts. An empty guild fails.
package com.zalvovan;

import android.text.TextUtils;

public class ForumUIView {
	public static void showForumWebView(UIView.UIViewListener listener) {
		show(ForumCommunityType.OFFICIAL, "Official forum", listener);
	}

	public static void showForumWebView(String guildID, UIView.UIViewListener listener) {
		if (TextUtils.isEmpty(guildID)) {
			listener.onFailed();
			return;
		}
		show(ForumCommunityType.GUILD, "Guild forum " + guildID, listener);
	}

	private static void show(final ForumCommunityType type, String title, UIView.UIViewListener listener) {
		UIView.showDialog(title, title, "Write a post", new Runnable() {
			@Override
			public void run() {
				ForumGuild.addPost(type);
			}
		}, null, listener);
	}
}

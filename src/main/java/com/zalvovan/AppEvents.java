package com.zalvovan;

import android.net.Uri;

/**
 * Events the SDK reports to the game outside of any call: rewards given by a view, and deep links.
 */
public class AppEvents {
	public interface RewardListener {
		void onRewarded();
	}

	public interface DeepLinkListener {
		void onDeepLink(Uri uri);
	}

	private static RewardListener rewardListener;
	private static DeepLinkListener deepLinkListener;

	public static void setRewardListener(RewardListener listener) {
		rewardListener = listener;
	}

	public static void setDeepLinkListener(DeepLinkListener listener) {
		deepLinkListener = listener;
	}

	public static void onRewarded() {
		if (rewardListener != null) {
			rewardListener.onRewarded();
		}
	}

	public static void onDeepLink(Uri uri) {
		if (deepLinkListener != null) {
			deepLinkListener.onDeepLink(uri);
		}
	}
}

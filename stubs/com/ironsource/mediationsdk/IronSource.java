// Stand-in for the IronSource ad mediation SDK, whose ad network cannot be reached here. Once
// initialized with an app key it always has a video; a shown video is a plain dialog: playing it
// to its end rewards, skipping does not. The listener hears opened, started, then ended and
// rewarded when played to the end, then closed; a show without a video fails.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
	private static final String TAG = "IronSource";

	public enum AD_UNIT {
		REWARDED_VIDEO
	}

	private static RewardedVideoListener listener;
	private static Activity activity;
	private static boolean available = false;

	public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
		listener = rewardedVideoListener;
	}

	public static void init(Activity initActivity, String appKey, AD_UNIT... adUnits) {
		activity = initActivity;
		available = !TextUtils.isEmpty(appKey);
		Log.i(TAG, "init " + appKey + " available " + available);
	}

	public static void onPause(Activity pausedActivity) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Activity resumedActivity) {
		Log.i(TAG, "onResume");
	}

	public static boolean isRewardedVideoAvailable() {
		return available;
	}

	public static void showRewardedVideo(final String placementName) {
		if (!available) {
			listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "no video available"));
			return;
		}
		available = false;
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("Video")
				.setMessage(placementName)
				.setPositiveButton("Play to the end", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onRewardedVideoAdEnded();
						listener.onRewardedVideoAdRewarded(new Placement(placementName, "reward", 1));
					}
				})
				.setNegativeButton("Skip", null)
				.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoAdStarted();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				available = true;
				listener.onRewardedVideoAdClosed();
			}
		});
		dialog.show();
	}
}

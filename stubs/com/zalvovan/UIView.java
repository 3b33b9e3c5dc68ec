// Stand-in for the platform's web views, which show pages of its servers: each view is a plain
// dialog over the game's activity. Shown gives onOpened, dismissed gives onClosed; an unknown
// location, an empty URL or no activity gives onFailed. Views that give rewards (promotions and
// coupons) have a reward button: onRewarded, and AppEvents' reward listener. The terms of service
// have a button that confirms them: onRewarded alone, as they give no item, and the view closes.
package com.zalvovan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.zalvovan.core.ActivityManager;
import com.zalvovan.uiview.Coupon;
import com.zalvovan.uiview.CustomerSupport;
import com.zalvovan.uiview.Exit;
import com.zalvovan.uiview.GameReview;
import com.zalvovan.uiview.Notice;
import com.zalvovan.uiview.TermsOfService;
import com.zalvovan.uiview.ViewConfiguration;
import com.zalvovan.uiview.v2.Promotion;

public class UIView {
	public interface UIViewListener {
		void onOpened();
		void onClosed();
		void onFailed();
		void onRewarded();
	}

	public static void show(int location, final UIViewListener listener) {
		ViewConfiguration configuration = null;
		String title;
		boolean rewards = false;
		boolean confirms = false;
		if (location == TermsOfService.TERMS_OF_SERVICE) {
			title = "Terms of Service";
			confirms = true;
		} else if (location == Notice.INTRO || location == Notice.INGAME) {
			title = "Notice";
			configuration = Notice.getViewConfiguration();
		} else if (Promotion.isPromotionLocation(location)) {
			title = "Promotion";
			configuration = Promotion.getViewConfiguration();
			rewards = true;
		} else if (location == Coupon.COUPON) {
			title = "Coupon";
			rewards = true;
		} else if (location == GameReview.GAME_REVIEW) {
			title = "Game Review";
		} else if (location >= CustomerSupport.HOME && location <= CustomerSupport.INQUIRY_HISTORY) {
			title = "Customer Support";
		} else if (location == Exit.EXIT) {
			title = "Exit";
		} else {
			listener.onFailed();
			return;
		}
		final boolean givesItem = rewards;
		Runnable reward = !rewards && !confirms ? null : new Runnable() {
			@Override
			public void run() {
				listener.onRewarded();
				if (givesItem) {
					AppEvents.onRewarded();
				}
			}
		};
		showDialog(title, title + " (location " + location + ")", confirms ? "Agree" : "Get reward", reward, configuration, listener);
	}

	/**
	 * Shows one view as a dialog with a close button and, given an action, a button for it.
	 */
	public static void showDialog(String title, String content, String actionLabel, final Runnable action, ViewConfiguration configuration, final UIViewListener listener) {
		Activity activity = ActivityManager.getInstance().getActivity();
		if (activity == null) {
			listener.onFailed();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(content).setPositiveButton("Close", null);
		if (configuration == null || configuration.isUseTitleBar()) {
			builder.setTitle(title);
		}
		if (action != null) {
			builder.setNeutralButton(actionLabel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					action.run();
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				listener.onOpened();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onClosed();
			}
		});
		if (configuration != null && !configuration.isUseDim()) {
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		dialog.show();
	}
}

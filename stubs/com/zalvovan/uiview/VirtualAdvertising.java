// Stand-in for the platform's virtual advertising: while enabled, a plain dialog stands for the ad
// over the game; dismiss or disabling takes it away.
package com.zalvovan.uiview;

import android.app.Activity;
import android.app.AlertDialog;

import com.zalvovan.core.ActivityManager;

public class VirtualAdvertising {
	private static AlertDialog advertising;

	public static void setEnabled(boolean enabled) {
		Activity activity = ActivityManager.getInstance().getActivity();
		if (!enabled) {
			dismiss();
		} else if (advertising == null && activity != null) {
			advertising = new AlertDialog.Builder(activity).setTitle("Advertisement").setMessage("Virtual advertising").create();
			advertising.show();
		}
	}

	public static void dismiss() {
		if (advertising != null) {
			advertising.dismiss();
			advertising = null;
		}
	}
}

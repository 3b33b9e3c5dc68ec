/*
 * Returns this device's key, which is null before an activity is stored, and the default time-zone
 * ID.
 */
package com.zalvovan;

import com.zalvovan.core.ActivityManager;
import com.zalvovan.util.Utils;

import java.util.TimeZone;

public class Util {
	public static String getNMDeviceKey() {
		return Utils.getAndroidID(ActivityManager.getInstance().getApplicationContext());
	}

	public static String getTimeZone() {
		return TimeZone.getDefault().getID();
	}
}

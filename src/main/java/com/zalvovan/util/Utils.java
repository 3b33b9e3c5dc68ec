package com.zalvovan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class Utils {
	private static final String PREFERENCE_NAME = "ZalvovanS.Device";
	private static final String KEY_DEVICE_KEY = "deviceKey";

	public static boolean containsClass(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * A meta-data value of the application's manifest, or null when it is missing.
	 */
	public static String getMetaDataString(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData == null || metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The device key: the Android ID, or, where the system gives none, a random key kept in the
	 * app's preferences. Null without a context.
	 */
	public static String getAndroidID(Context context) {
		if (context == null) {
			return null;
		}
		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(androidID)) {
			return androidID;
		}
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		String deviceKey = preferences.getString(KEY_DEVICE_KEY, null);
		if (TextUtils.isEmpty(deviceKey)) {
			deviceKey = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(KEY_DEVICE_KEY, deviceKey).commit();
		}
		return deviceKey;
	}
}

/*
 * Stores, per channel name, the connected channel ID and the channel token in one private
 * preferences file, each under a fixed prefix followed by the channel name; every write commits at
 * once.
 */
package com.zalvovan.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Per channel, the connected channel ID and the channel token, kept in the app's preferences.
 */
public class ChannelDataManager {

	public static final String SETTING_FILENAME = "ZalvovanS.Channel";
	private static final String KEY_CHANNEL_ID = "ZalvovanS.ChannelID.";
	private static final String KEY_CHANNEL_TOKEN = "ZalvovanS.ChannelToken.";

	public static void setConnectedChannelID(Context context, String channel, String channelID) {
		put(context, KEY_CHANNEL_ID + channel, channelID);
	}

	public static String getConnectedChannelID(Context context, String channel) {
		return get(context, KEY_CHANNEL_ID + channel);
	}

	public static void setChannelToken(Context context, String channel, String channelToken) {
		put(context, KEY_CHANNEL_TOKEN + channel, channelToken);
	}

	public static String getChannelToken(Context context, String channel) {
		return get(context, KEY_CHANNEL_TOKEN + channel);
	}

	/**
	 * An empty or null value removes the key.
	 */
	private static void put(Context context, String key, String value) {
		// Without a context the write is dropped and nothing reports it.
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(SETTING_FILENAME, Context.MODE_PRIVATE).edit();
			if (TextUtils.isEmpty(value)) {
				editor.remove(key);
			} else {
				editor.putString(key, value);
			}
			// commit writes synchronously, so a read right after sees the new value.
			editor.commit();
		}
	}

	private static String get(Context context, String key) {
		// No context gives null, the same as a missing key; Session.getChannelID turns either into
		// "".
		if (context == null) {
			return null;
		}
		return context.getSharedPreferences(SETTING_FILENAME, Context.MODE_PRIVATE).getString(key, null);
	}
}

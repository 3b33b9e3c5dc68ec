package com.zalvovan;

import com.zalvovan.cache.LogExtensionCache;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.network.ChannelNetwork;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's log lines, and the records it sends to the log service.
 */
public class Log {
	private static final String TAG = "ZalvovanS";

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	/**
	 * Logged only while Configuration.getUseLog() is on.
	 */
	public static void APICalled(String api, String params) {
		if (Configuration.getUseLog()) {
			android.util.Log.i(TAG, "[API called] " + api + "\n" + params);
		}
	}

	public static void APICallback(String api, String result) {
		if (Configuration.getUseLog()) {
			android.util.Log.i(TAG, "[API callback] " + api + "\n" + result);
		}
	}

	/**
	 * Sends one game log record: the level, category and data the game gives, the values of
	 * LogExtensionCache, the game code and the player.
	 */
	@SuppressWarnings("rawtypes")
	public static void sendGameLog(int logLevel, int gameCategoryNumber, String gameCategoryName, HashMap data) {
		JSONObject record = new JSONObject();
		try {
			record.put("logType", "game");
			record.put("logLevel", logLevel);
			record.put("categoryNumber", gameCategoryNumber);
			record.put("categoryName", gameCategoryName);
			Session session = Session.getInstance();
			record.put("playerID", session == null ? "" : session.getPlayerID());
			if (data != null) {
				for (Object entry : data.entrySet()) {
					Map.Entry item = (Map.Entry) entry;
					record.put(String.valueOf(item.getKey()), item.getValue());
				}
			}
			for (Map.Entry<String, String> item : LogExtensionCache.getInstance().getAll().entrySet()) {
				record.put(item.getKey(), item.getValue());
			}
		} catch (JSONException e) {
			e(TAG, "sendGameLog : " + e.getMessage());
			return;
		}
		sendLog(record);
	}

	/**
	 * Adds the game code (unless the record has one) and the device key, and hands the record to the log service.
	 */
	public static void sendLog(JSONObject record) {
		try {
			if (!record.has("gameCode")) {
				record.put("gameCode", Configuration.getGameCode());
			}
			record.put("deviceKey", SessionImpl.getInstance().getDeviceKey());
		} catch (JSONException e) {
			e(TAG, "sendLog : " + e.getMessage());
		}
		d(TAG, "sendLog : " + record);
		ChannelNetwork.sendLog(SessionImpl.getInstance().getUrl("logUrl"), record);
	}
}

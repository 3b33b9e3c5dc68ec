/*
 * Builds a plugin-version record and passes it to Log.sendLog, which keeps this game code and adds
 * the device key.
 */
package com.zalvovan.vtc;

import com.zalvovan.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the log service which version of a channel plugin runs.
 */
public class VTCLog {
	public static void sendNewVersion(String name, String version, String gameCode) {
		JSONObject record = new JSONObject();
		try {
			record.put("logType", "pluginVersion");
			record.put("name", name);
			record.put("version", version);
			record.put("gameCode", gameCode);
		} catch (JSONException e) {
			Log.e("VTCLog", "sendNewVersion : " + e.getMessage());
			// A record that fails to build is not sent.
			return;
		}
		Log.sendLog(record);
	}
}

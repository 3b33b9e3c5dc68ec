// Stand-in for the platform's sign-in and log services, which cannot be reached here. It answers
// in-process from in-memory tables: one player per device key, a game token per sign-in, the
// links of channel IDs to players, and the channel tokens that the channel providers issued. It
// keeps the log records it is sent.
package com.zalvovan.network;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChannelNetwork {
	private static final String TAG = "ChannelNetwork";

	private static final Map<String, String> playerByDevice = new HashMap<String, String>();
	private static final Map<String, String> gameTokenByPlayer = new HashMap<String, String>();
	private static final Map<String, String> joinedCountryByPlayer = new HashMap<String, String>();
	private static final Map<String, String> playerByChannelID = new HashMap<String, String>();
	private static final Map<String, String> channelIDByToken = new HashMap<String, String>();

	/** The log records received, oldest first. */
	public static final List<JSONObject> receivedLogs = Collections.synchronizedList(new ArrayList<JSONObject>());

	/**
	 * A channel provider's token check, which the sign-in service consults: the channel ID that a
	 * token was issued for.
	 */
	public static synchronized void registerChannelToken(String channelToken, String channelID) {
		channelIDByToken.put(channelToken, channelID);
	}

	/**
	 * The device's player (a new one for a new device) with a new game token.
	 */
	public static synchronized void signIn(Map<String, String> param, String authUrl, String gameCode, String deviceKey, HttpAsyncTask.HttpAsyncTaskListener listener) {
		JSONObject body;
		if (TextUtils.isEmpty(gameCode)) {
			body = answer(400, 1001, "gameCode is empty");
		} else if (TextUtils.isEmpty(deviceKey)) {
			body = answer(400, 1002, "deviceKey is empty");
		} else {
			String playerID = playerByDevice.get(deviceKey);
			if (playerID == null) {
				playerID = newID();
				playerByDevice.put(deviceKey, playerID);
				joinedCountryByPlayer.put(playerID, param.get("countryCode"));
			}
			String gameToken = newID();
			gameTokenByPlayer.put(playerID, gameToken);

			body = answer(200, 0, "OK");
			put(body, "playerID", playerID);
			put(body, "gameToken", gameToken);
			put(body, "countryCode", param.get("countryCode"));
			put(body, "joinedCountryCode", joinedCountryByPlayer.get(playerID));
			put(body, "region", param.get("countryCode"));
			put(body, "ipAddress", InetAddress.getLoopbackAddress().getHostAddress());
		}
		HttpAsyncTask.deliver(authUrl, body.toString(), listener);
	}

	/**
	 * The player the channel ID is linked to, "" for none.
	 */
	public static synchronized void requestPlayerInfoByChannelID(String authUrl, String channelCode, String channelID, HttpAsyncTask.HttpAsyncTaskListener listener) {
		String playerID = playerByChannelID.get(channelCode + "|" + channelID);
		JSONObject body = answer(200, 0, "OK");
		put(body, "playerID", playerID == null ? "" : playerID);
		HttpAsyncTask.deliver(authUrl, body.toString(), listener);
	}

	/**
	 * Links the channel ID behind param's channelAccessToken to playerID; with another
	 * targetPlayerID that owns that channel ID, moves the device to the target player instead.
	 */
	public static synchronized void setChannel(Map<String, String> param, String authUrl, String channelCode, String gameToken, String gameCode, String playerID,
			String deviceKey, String targetPlayerID, String nmDeviceKey, HttpAsyncTask.HttpAsyncTaskListener listener) {
		String channelID = channelIDByToken.get(param.get("channelAccessToken"));
		String key = channelCode + "|" + channelID;
		JSONObject body;
		if (channelID == null) {
			body = answer(401, 2001, "invalid channel token");
		} else if (gameToken == null || !gameToken.equals(gameTokenByPlayer.get(playerID))) {
			body = answer(401, 2002, "invalid game token");
		} else if (TextUtils.isEmpty(targetPlayerID) || targetPlayerID.equals(playerID)) {
			playerByChannelID.put(key, playerID);
			body = answer(200, 0, "OK");
		} else if (!targetPlayerID.equals(playerByChannelID.get(key))) {
			body = answer(403, 2003, "channel ID is not linked to the target player");
		} else {
			playerByDevice.put(deviceKey, targetPlayerID);
			body = answer(200, 0, "OK");
		}
		HttpAsyncTask.deliver(authUrl, body.toString(), listener);
	}

	/**
	 * Keeps the record; without a server address nothing is sent.
	 */
	public static void sendLog(String logUrl, JSONObject record) {
		if (TextUtils.isEmpty(logUrl)) {
			Log.w(TAG, "log not sent, no server address : " + record);
			return;
		}
		Log.i(TAG, "log received : " + record);
		receivedLogs.add(record);
	}

	private static String newID() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	private static JSONObject answer(int resultCode, int errorCode, String resultMessage) {
		JSONObject body = new JSONObject();
		put(body, "resultCode", resultCode);
		put(body, "errorCode", errorCode);
		put(body, "resultMessage", resultMessage);
		return body;
	}

	private static void put(JSONObject body, String key, Object value) {
		try {
			body.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}

// Stand-in for the Facebook, GooglePlus and EveryZalvovan sign-in plugins, whose providers cannot
// be reached here. A sign-in answers at once with this device's account on that channel
// ("<channel>-<device key>") and a new channel token, which it registers with the sign-in service
// stand-in as the provider would; the rest runs like the VTC plugin.
package com.zalvovan.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zalvovan.Configuration;
import com.zalvovan.Result;
import com.zalvovan.Session;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.core.ChannelManager;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.network.ChannelNetwork;
import com.zalvovan.network.HttpAsyncTask;
import com.zalvovan.storage.ChannelDataManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StandInChannel implements IChannel {
	private static final String TAG = "StandInChannel";

	private final String name;
	private final String code;

	public StandInChannel(String name, String code) {
		this.name = name;
		this.code = code;
	}

	private String account() {
		return name.toLowerCase() + "-" + SessionImpl.getInstance().getDeviceKey();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getIdKey() {
		return name.toLowerCase() + "Key";
	}

	@Override
	public boolean provideOption() {
		return true;
	}

	@Override
	public boolean provideCancelOption() {
		return true;
	}

	@Override
	public boolean checkConfiguration() {
		return true;
	}

	@Override
	public void print() {
		Log.i(TAG, name + " stand-in plugin");
	}

	@Override
	public void initialize() {
	}

	@Override
	public void signIn(Session.ConnectToChannelListener connectToChannelListener) {
		if (TextUtils.isEmpty(Session.getInstance().getGameToken())) {
			connectToChannelListener.onConnect(new Result(196609, "not authenticated"), new ArrayList<Session.ChannelConnectOption>());
			return;
		}
		Context context = ActivityManager.getInstance().getApplicationContext();
		String channelID = account();
		String channelToken = UUID.randomUUID().toString();
		ChannelNetwork.registerChannelToken(channelToken, channelID);
		ChannelDataManager.setConnectedChannelID(context, name, channelID);
		ChannelDataManager.setChannelToken(context, name, channelToken);
		ChannelManager.getInstance().requestPlayerInfoByChannelID(name, channelID, connectToChannelListener);
	}

	@Override
	public void autoSignIn(Session.ChannelSignInListener channelSignInListener) {
		String cachedID = ChannelDataManager.getConnectedChannelID(ActivityManager.getInstance().getApplicationContext(), name);
		if (account().equals(cachedID)) {
			channelSignInListener.onChannelSignIn(new Result(0, "Success"), name);
		} else {
			channelSignInListener.onChannelSignIn(new Result(65538, "not match channel ID"), name);
		}
	}

	@Override
	public void signOut(Session.DisconnectFromChannelListener disconnectFromChannelListener) {
		Context context = ActivityManager.getInstance().getApplicationContext();
		ChannelDataManager.setConnectedChannelID(context, name, null);
		ChannelDataManager.setChannelToken(context, name, null);
		disconnectFromChannelListener.onDisconnect(new Result(0, "Success"));
	}

	@Override
	public void setChannel(String playerID, String targetPlayerID, String gameToken, final Session.ConnectToChannelListener connectToChannelListener) {
		Context context = ActivityManager.getInstance().getApplicationContext();
		Map<String, String> param = new HashMap<String, String>();
		param.put("channelAccessToken", ChannelDataManager.getChannelToken(context, name));

		ChannelNetwork.setChannel(param, SessionImpl.getInstance().getUrl("authUrl"), code, gameToken, Configuration.getGameCode(), playerID,
				SessionImpl.getInstance().getDeviceKey(), targetPlayerID, SessionImpl.getInstance().getDeviceKey(), new HttpAsyncTask.HttpAsyncTaskListener() {
			@Override
			public void onReceive(Result result, String body) {
				if (result.isSuccess()) {
					try {
						JSONObject jsonObj = new JSONObject(body);
						if (200 != jsonObj.getInt("resultCode")) {
							result = new Result(65538, jsonObj.getInt("errorCode"), jsonObj.getString("resultMessage"));
						}
					} catch (JSONException e) {
						result = new Result(196613, e.getMessage());
					}
				}
				connectToChannelListener.onConnect(result, new ArrayList<Session.ChannelConnectOption>());
			}
		});
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration configuration) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

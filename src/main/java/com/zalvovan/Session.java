package com.zalvovan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalvovan.cache.NetworkExtensionCache;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.core.ChannelManager;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.network.ChannelNetwork;
import com.zalvovan.network.HttpAsyncTask;
import com.zalvovan.plugin.IChannel;
import com.zalvovan.storage.ChannelDataManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The player's session: sign-in with the sign-in service, the channels linked to the player, and
 * the activity lifecycle that the channel plugins follow.
 */
public class Session {
	private static final String TAG = Session.class.getName();

	public interface SignInListener {
		void onSignIn(Result result);
	}

	public interface ConnectToChannelListener {
		void onConnect(Result result, List<ChannelConnectOption> channelConnectOptionList);
	}

	public interface ChannelSignInListener {
		void onChannelSignIn(Result result, String channel);
	}

	public interface DisconnectFromChannelListener {
		void onDisconnect(Result result);
	}

	public interface SelectChannelConnectOptionListener {
		void onSelect(Result result);
	}

	public enum ChannelConnectOptionType {
		/** Leave the channel unlinked and forget its sign-in. */
		CANCEL(0),
		/** Link the channel ID to the current player. */
		UPDATE_CHANNEL_CONNECTION(1),
		/** Switch this device to the player that the channel ID is linked to. */
		LOAD_CHANNEL_CONNECTION(2);

		private final int value;

		ChannelConnectOptionType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * One choice offered after a channel sign-in found a channel ID that is new, or linked to
	 * another player.
	 */
	public static class ChannelConnectOption {
		private final ChannelConnectOptionType type;
		private final String channel;
		private final String playerID;

		public ChannelConnectOption(ChannelConnectOptionType type, String channel, String playerID) {
			this.type = type;
			this.channel = channel;
			this.playerID = playerID;
		}

		public ChannelConnectOptionType getType() {
			return type;
		}

		public String getChannel() {
			return channel;
		}

		public String getPlayerID() {
			return playerID;
		}

		@Override
		public String toString() {
			return type + " " + channel + " " + playerID;
		}
	}

	private static Session instance;

	private String gameToken = "";
	private String playerID = "";
	private String countryCode = "";
	private String joinedCountryCode = "";
	private String region = "";
	private String ipAddress = "";
	private String world;
	private ChannelSignInListener channelSignInListener;

	/**
	 * Keeps the activity for the SDK and initializes the channel plugins. False without an
	 * activity.
	 */
	public static boolean createSession(Activity activity) {
		if (activity == null) {
			Log.e(TAG, "createSession : activity is null");
			return false;
		}
		ActivityManager.getInstance().setActivity(activity);
		if (instance == null) {
			instance = new Session();
		}
		ChannelManager.getInstance().initialize();
		return true;
	}

	/**
	 * Null until createSession has succeeded.
	 */
	public static Session getInstance() {
		return instance;
	}

	/**
	 * Signs this device's player in, then signs in again each channel that has a connected
	 * channel ID; those answer through the channel sign-in listener.
	 */
	public void signIn(final SignInListener signInListener) {
		requestSignIn(new SignInListener() {
			@Override
			public void onSignIn(Result result) {
				signInListener.onSignIn(result);
				if (result.isSuccess()) {
					ChannelManager.getInstance().autoSignIn(channelSignInListener);
				}
			}
		});
	}

	/**
	 * Asks the sign-in service for the game token and player of this device.
	 */
	private void requestSignIn(final SignInListener signInListener) {
		Map<String, String> param = NetworkExtensionCache.getInstance().getAll();
		param.put("countryCode", Locale.getDefault().getCountry());

		ChannelNetwork.signIn(param, SessionImpl.getInstance().getUrl("authUrl"), Configuration.getGameCode(), SessionImpl.getInstance().getDeviceKey(), new HttpAsyncTask.HttpAsyncTaskListener() {
			@Override
			public void onReceive(Result result, String body) {
				if (result.isSuccess()) {
					try {
						JSONObject jsonObj = new JSONObject(body);
						if (200 == jsonObj.getInt("resultCode")) {
							gameToken = jsonObj.getString("gameToken");
							playerID = jsonObj.getString("playerID");
							countryCode = jsonObj.getString("countryCode");
							joinedCountryCode = jsonObj.getString("joinedCountryCode");
							region = jsonObj.getString("region");
							ipAddress = jsonObj.getString("ipAddress");
						} else {
							result = new Result(65538, jsonObj.getInt("errorCode"), jsonObj.getString("resultMessage"));
						}
					} catch (JSONException e) {
						result = new Result(196613, e.getMessage());
					}
				}
				Log.d(TAG, "signIn " + result);
				signInListener.onSignIn(result);
			}
		});
	}

	public void connectToChannel(String channel, ConnectToChannelListener connectToChannelListener) {
		ChannelManager.getInstance().getChannel(channel).signIn(connectToChannelListener);
	}

	public void disconnectFromChannel(String channel, DisconnectFromChannelListener disconnectFromChannelListener) {
		ChannelManager.getInstance().getChannel(channel).signOut(disconnectFromChannelListener);
	}

	/**
	 * Carries out the option the player chose: forget the channel sign-in, link the channel ID to
	 * this player, or switch this device to the player that owns the channel ID.
	 */
	public void selectChannelConnectOption(final ChannelConnectOption option, final SelectChannelConnectOptionListener selectListener) {
		String channel = option.getChannel();
		IChannel plugin = ChannelManager.getInstance().getChannel(channel);

		if (option.getType() == ChannelConnectOptionType.CANCEL) {
			Context context = ActivityManager.getInstance().getApplicationContext();
			ChannelDataManager.setConnectedChannelID(context, channel, null);
			ChannelDataManager.setChannelToken(context, channel, null);
			selectListener.onSelect(new Result(0, "Success"));
		} else if (option.getType() == ChannelConnectOptionType.UPDATE_CHANNEL_CONNECTION) {
			plugin.setChannel(playerID, playerID, gameToken, new ConnectToChannelListener() {
				@Override
				public void onConnect(Result result, List<ChannelConnectOption> channelConnectOptionList) {
					selectListener.onSelect(result);
				}
			});
		} else {
			plugin.setChannel(playerID, option.getPlayerID(), gameToken, new ConnectToChannelListener() {
				@Override
				public void onConnect(Result result, List<ChannelConnectOption> channelConnectOptionList) {
					if (result.isSuccess()) {
						requestSignIn(new SignInListener() {
							@Override
							public void onSignIn(Result result) {
								selectListener.onSelect(result);
							}
						});
					} else {
						selectListener.onSelect(result);
					}
				}
			});
		}
	}

	public void setChannelSignInListener(ChannelSignInListener channelSignInListener) {
		this.channelSignInListener = channelSignInListener;
	}

	public String getGameToken() {
		return gameToken;
	}

	public String getPlayerID() {
		return playerID;
	}

	/**
	 * The connected channel ID, or "" when the channel is not connected.
	 */
	public String getChannelID(String channel) {
		String channelID = ChannelDataManager.getConnectedChannelID(ActivityManager.getInstance().getApplicationContext(), channel);
		return channelID == null ? "" : channelID;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getJoinedCountryCode() {
		return joinedCountryCode;
	}

	public String getRegion() {
		return region;
	}

	public String getIPAddress() {
		return ipAddress;
	}

	public String getWorld() {
		return world;
	}

	public void setWorld(String world) {
		this.world = world;
	}

	public void removeWorld() {
		this.world = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IChannel channel : ChannelManager.getInstance().getChannels()) {
			channel.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * An intent with a data URI is a deep link into the game.
	 */
	public void onNewIntent(Intent intent) {
		Uri uri = intent.getData();
		if (uri != null) {
			AppEvents.onDeepLink(uri);
		}
	}

	public void onResume() {
		for (IChannel channel : ChannelManager.getInstance().getChannels()) {
			channel.onResume();
		}
	}

	public void onPause() {
		for (IChannel channel : ChannelManager.getInstance().getChannels()) {
			channel.onPause();
		}
	}

	public void onStop() {
		for (IChannel channel : ChannelManager.getInstance().getChannels()) {
			channel.onStop();
		}
	}

	public void onDestroy() {
		for (IChannel channel : ChannelManager.getInstance().getChannels()) {
			channel.onDestroy();
		}
	}

	public void onConfigurationChanged(android.content.res.Configuration configuration) {
		for (IChannel channel : ChannelManager.getInstance().getChannels()) {
			channel.onConfigurationChanged(configuration);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (IChannel channel : ChannelManager.getInstance().getChannels()) {
			channel.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}

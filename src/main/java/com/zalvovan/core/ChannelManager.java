package com.zalvovan.core;

import android.content.Context;
import android.text.TextUtils;

import com.zalvovan.Result;
import com.zalvovan.Session;
import com.zalvovan.network.ChannelNetwork;
import com.zalvovan.network.HttpAsyncTask;
import com.zalvovan.plugin.IChannel;
import com.zalvovan.plugin.StandInChannel;
import com.zalvovan.storage.ChannelDataManager;
import com.zalvovan.vtc.VTCImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and holds the channel plugins and answers which player a channel ID belongs to.
 */
public class ChannelManager {
	private static final String TAG = ChannelManager.class.getName();
	private static final ChannelManager instance = new ChannelManager();

	private final List<IChannel> channels = new ArrayList<IChannel>();

	public static ChannelManager getInstance() {
		return instance;
	}

	/**
	 * Creates the plugins once, then initializes each one whose configuration holds. A session
	 * created again stops the running plugins first.
	 */
	public void initialize() {
		if (channels.isEmpty()) {
			channels.add(VTCImpl.getInstance());
			channels.add(new StandInChannel("Facebook", "1"));
			channels.add(new StandInChannel("GooglePlus", "5"));
			channels.add(new StandInChannel("EveryZalvovan", "7"));
		} else {
			for (IChannel channel : channels) {
				channel.onDestroy();
			}
		}
		for (IChannel channel : channels) {
			if (channel.checkConfiguration()) {
				channel.print();
				channel.initialize();
			}
		}
	}

	public List<IChannel> getChannels() {
		return channels;
	}

	public IChannel getChannel(String name) {
		for (IChannel channel : channels) {
			if (channel.getName().equals(name)) {
				return channel;
			}
		}
		return null;
	}

	/**
	 * Signs in again each channel that has a connected channel ID.
	 */
	public void autoSignIn(Session.ChannelSignInListener channelSignInListener) {
		Context context = ActivityManager.getInstance().getApplicationContext();
		for (IChannel channel : channels) {
			if (!TextUtils.isEmpty(ChannelDataManager.getConnectedChannelID(context, channel.getName()))) {
				channel.autoSignIn(channelSignInListener);
			}
		}
	}

	/**
	 * Asks the sign-in service which player the channel ID is linked to. The current player gives
	 * success; nobody gives 327683 with the options to link it or cancel; another player gives
	 * 327682 with the options to load that player, link it here instead, or cancel.
	 */
	public void requestPlayerInfoByChannelID(final String channel, String channelID, final Session.ConnectToChannelListener connectToChannelListener) {
		final String currentPlayerID = Session.getInstance().getPlayerID();
		String authUrl = SessionImpl.getInstance().getUrl("authUrl");

		ChannelNetwork.requestPlayerInfoByChannelID(authUrl, getChannel(channel).getCode(), channelID, new HttpAsyncTask.HttpAsyncTaskListener() {
			@Override
			public void onReceive(Result result, String body) {
				List<Session.ChannelConnectOption> options = new ArrayList<Session.ChannelConnectOption>();
				if (result.isSuccess()) {
					try {
						String ownerPlayerID = new JSONObject(body).getString("playerID");
						if (ownerPlayerID.equals(currentPlayerID)) {
							result = new Result(0, "Success");
						} else if (TextUtils.isEmpty(ownerPlayerID)) {
							options.add(new Session.ChannelConnectOption(Session.ChannelConnectOptionType.UPDATE_CHANNEL_CONNECTION, channel, currentPlayerID));
							options.add(new Session.ChannelConnectOption(Session.ChannelConnectOptionType.CANCEL, channel, currentPlayerID));
							result = new Result(327683, "channel ID is not linked to any player");
						} else {
							options.add(new Session.ChannelConnectOption(Session.ChannelConnectOptionType.LOAD_CHANNEL_CONNECTION, channel, ownerPlayerID));
							options.add(new Session.ChannelConnectOption(Session.ChannelConnectOptionType.UPDATE_CHANNEL_CONNECTION, channel, currentPlayerID));
							options.add(new Session.ChannelConnectOption(Session.ChannelConnectOptionType.CANCEL, channel, currentPlayerID));
							result = new Result(327682, "channel ID is linked to another player");
						}
					} catch (JSONException e) {
						result = new Result(196613, e.getMessage());
					}
				}
				com.zalvovan.Log.d(TAG, "requestPlayerInfoByChannelID " + result);
				connectToChannelListener.onConnect(result, options);
			}
		});
	}
}

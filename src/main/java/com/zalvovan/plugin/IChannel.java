/*
 * Declares what ChannelManager and Session call on each channel plugin: the naming and
 * configuration checks, sign-in, auto sign-in, sign-out and linking a player, plus the activity
 * lifecycle calls that Session forwards to every plugin.
 */
package com.zalvovan.plugin;

import android.content.Intent;

import com.zalvovan.Session;

/**
 * A channel sign-in plugin, created and driven by ChannelManager.
 */
public interface IChannel {
	String getName();
	String getCode();
	String getIdKey();
	boolean provideOption();
	boolean provideCancelOption();
	/**
	 * ChannelManager.initialize prints and initializes a plugin only when this is true.
	 */
	boolean checkConfiguration();
	void print();
	void initialize();
	void signIn(Session.ConnectToChannelListener connectToChannelListener);
	void autoSignIn(Session.ChannelSignInListener channelSignInListener);
	void signOut(Session.DisconnectFromChannelListener disconnectFromChannelListener);
	void setChannel(String playerID, String targetPlayerID, String gameToken, Session.ConnectToChannelListener connectToChannelListener);
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
	void onConfigurationChanged(android.content.res.Configuration configuration);
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	void onActivityResult(int requestCode, int resultCode, Intent data);
}

package com.zalvovan.core;

import android.text.TextUtils;

import com.zalvovan.Util;

/**
 * Where the session's requests go and which device makes them.
 */
public class SessionImpl {
	private static final SessionImpl instance = new SessionImpl();

	public static SessionImpl getInstance() {
		return instance;
	}

	/**
	 * The address of the named service under the server set with Configuration.setGMC2Url, or ""
	 * when no server is set.
	 */
	public String getUrl(String name) {
		String server = ConfigurationImpl.getInstance().getGmc2Url();
		if (TextUtils.isEmpty(server)) {
			return "";
		}
		return (server.endsWith("/") ? server : server + "/") + name;
	}

	public String getDeviceKey() {
		return Util.getNMDeviceKey();
	}
}

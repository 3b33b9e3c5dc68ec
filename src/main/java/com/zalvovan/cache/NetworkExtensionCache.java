package com.zalvovan.cache;

/**
 * Values added to every sign-in service request.
 */
public class NetworkExtensionCache extends ExtensionCache {
	private static final NetworkExtensionCache instance = new NetworkExtensionCache();

	public static NetworkExtensionCache getInstance() {
		return instance;
	}
}

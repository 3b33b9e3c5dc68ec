package com.zalvovan.cache;

/**
 * Values added to every game log record.
 */
public class LogExtensionCache extends ExtensionCache {
	private static final LogExtensionCache instance = new LogExtensionCache();

	public static LogExtensionCache getInstance() {
		return instance;
	}
}

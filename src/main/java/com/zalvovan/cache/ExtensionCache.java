package com.zalvovan.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value pairs that the game adds to every request of one kind.
 */
public class ExtensionCache {
	private final Map<String, String> values = new HashMap<String, String>();

	public synchronized void put(String key, String value) {
		values.put(key, value);
	}

	public synchronized Map<String, String> getAll() {
		return new HashMap<String, String>(values);
	}
}

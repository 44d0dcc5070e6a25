package com.evmevex.qysdk.implement;

import java.util.HashMap;

/**
 * Named values that the native library hands back with a result. A missing key reads as null or 0.
 */
public class QYParam {
	private final HashMap<String, Object> values = new HashMap<String, Object>(); // 由native层填写

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public int getInt(String key) {
		Object value = values.get(key);
		return value == null ? 0 : ((Number) value).intValue();
	}

	public long getLong(String key) {
		Object value = values.get(key);
		return value == null ? 0 : ((Number) value).longValue();
	}
}

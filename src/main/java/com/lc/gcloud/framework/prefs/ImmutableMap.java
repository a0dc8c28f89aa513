/*
 * Each change copies the whole HashMap, so its cost grows with the map size, and any earlier
 * instance a caller still holds keeps its old contents; keys hands out a new array on each call,
 * with no fixed order.
 */
package com.lc.gcloud.framework.prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 首选项值的不可变映射，put 与 remove 返回修改后的副本
 * 
 */
public final class ImmutableMap {

	private final Map<String, String> map;

	public ImmutableMap() {
		this(new HashMap<String, String>());
	}

	private ImmutableMap(Map<String, String> map) {
		this.map = map;
	}

	public String get(String key) {
		return map.get(key);
	}

	public String[] keys() {
		return map.keySet().toArray(new String[map.size()]);
	}

	public ImmutableMap put(String key, String value) {
		Map<String, String> copy = new HashMap<String, String>(map);
		copy.put(key, value);
		return new ImmutableMap(copy);
	}

	public ImmutableMap remove(String key) {
		Map<String, String> copy = new HashMap<String, String>(map);
		copy.remove(key);
		return new ImmutableMap(copy);
	}
}

package com.lc.gcloud.framework.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key/value store. The map is static, so every caller shares the same entries through
 * the single instance, and every access is synchronized on it.
 */
public class GCloudLoaclCache {

	private static Map<String,Object> localMap = Collections.synchronizedMap(new HashMap<String,Object>());
			
	public Object get(String key) {
		return localMap.get(key);
	}
	
	public void set(String key, Object object) {
		localMap.put(key, object);
	}
	
	public void setAll(Map<String, String> map) {
		localMap.putAll(map);
	}
	
	public Object delete(String key) {
		return localMap.remove(key);
	}
	
	public void flushAll() {
		localMap.clear();
	}
	
	private GCloudLoaclCache() {
	}
	
	private static GCloudLoaclCache gCloudLoaclCache = null;
	
	/**
	 * Creates the instance lazily. It is synchronized so that concurrent first calls still get one
	 * shared object.
	 */
	public synchronized static GCloudLoaclCache getInstance() {
		if(gCloudLoaclCache == null) {
			gCloudLoaclCache = new GCloudLoaclCache();
		}
		return gCloudLoaclCache;
	}
	
}

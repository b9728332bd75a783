/*
 * Process-wide in-memory cache of JSON strings by key, built on LruCache. The single instance is
 * created through a holder class the first time getInstance is called.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;
import android.util.LruCache;

/**
 * json缓存类
 *
 */
public class JsonCacheUtil {

	/**
	 * 内存缓存数据
	 */
	private LruCache<String, String> memoryCache;

	private static Context context;

	private JsonCacheUtil() {
		// sizeOf is not overridden, so each entry counts as one and the limit is 512000 entries
		// rather than bytes. Past that, the least recently used entries are evicted.
		memoryCache = new LruCache<String, String>(512000);
	}

	/**
	 * 单例静态内置类
	 *
	 * @param context
	 * @return
	 */
	public static JsonCacheUtil getInstance(Context context) {
		JsonCacheUtil.context = context;
		return JsonCacheUtilHolder.jsonCache;
	}

	/**
	 * 将json数据保存至缓存
	 *
	 * @param key
	 *            保存缓存文本的唯一标识
	 * @param jsonStr
	 *            json数据
	 */
	public void addJsonToCache(String key, String jsonStr) {
		// An existing key is never overwritten: a second add with new JSON keeps the first value
		// until that entry is evicted.
		String json = getJsonFromCache(key);
		if (json == null) {
			// 保存string到缓存
			memoryCache.put(key, jsonStr);
		}
	}

	/**
	 * 读取缓存的json数据
	 *
	 * @param key
	 *            保存缓存文本的唯一标识
	 * @return
	 */
	public String getJsonFromCache(String key) {
		// 读取内存缓存
		return memoryCache.get(key);
	}

	private static class JsonCacheUtilHolder {
		private static JsonCacheUtil jsonCache = new JsonCacheUtil();
	}
}

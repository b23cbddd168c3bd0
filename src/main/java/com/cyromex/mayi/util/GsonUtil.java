/*
 * Shares one lazily created Gson through a synchronized getter and wraps Gson's JSON parsing and
 * serialising.
 */
package com.cyromex.mayi.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson 工具类
 * 全局共用一个 Gson 实例
 */
public class GsonUtil {
	private static Gson gson = null;

	// 这个构造方法为私有型
	private GsonUtil() {
	}

	/**
	 * @return 共用的 Gson 实例（第一次调用时创建）
	 */
	public synchronized static Gson getInstall() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	/**
	 * json 字符串转为对象；不是合法 json 时返回 null
	 */
	public static <T> T GetFromJson(String json, Class<T> cls) {
		try {
			return getInstall().fromJson(json, cls);
		} catch (JsonSyntaxException e) {
			LogUtil.e("GsonUtil", "not json: " + json);
			return null;
		}
	}

	/**
	 * 对象转为 json 字符串
	 */
	public static String ObjectToJson(Object obj) {
		return getInstall().toJson(obj);
	}
}

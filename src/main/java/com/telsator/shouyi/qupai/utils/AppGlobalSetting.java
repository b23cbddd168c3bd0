/*
 * Persists boolean settings in one private SharedPreferences file named qupai_global_setting.
 * Reads fall back to the caller's default.
 */
package com.telsator.shouyi.qupai.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 趣拍相关的全局设置（保存在 SharedPreferences 里）
 */
public class AppGlobalSetting {

	private static final String PREF_NAME = "qupai_global_setting";

	private final SharedPreferences sp;

	public AppGlobalSetting(Context context) {
		sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取布尔设置项，没有保存过时返回 defaultValue
	 */
	public boolean getBooleanGlobalItem(String key, boolean defaultValue) {
		return sp.getBoolean(key, defaultValue);
	}

	/**
	 * 保存布尔设置项
	 */
	public void saveGlobalConfigItem(String key, boolean value) {
		// commit writes synchronously on the calling thread, so the value is stored before this
		// returns.
		sp.edit().putBoolean(key, value).commit();
	}
}

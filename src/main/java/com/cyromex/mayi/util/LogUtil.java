/*
 * Forwards to android.util.Log only while the mutable static isDebug is true, so turning it off at
 * runtime silences every call made through this class.
 */
package com.cyromex.mayi.util;

import android.util.Log;

/**
 * 日志工具类
 * isDebug 为 false 时不输出任何日志
 */
public class LogUtil {
	/**
	 * Read by other code as the app-wide debug switch (push SDK debug mode, WebView debugging).
	 */
	public static boolean isDebug = true;

	// 这个构造方法为私有型
	private LogUtil() {
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (isDebug) {
			Log.e(tag, msg, tr);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}
}

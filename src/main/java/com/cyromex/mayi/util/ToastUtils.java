/*
 * Shows short toasts from a string or a string resource; each call creates and shows a new Toast
 * rather than reusing one.
 */
package com.cyromex.mayi.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具类（短时间显示）
 */
public class ToastUtils {

	// 这个构造方法为私有型
	private ToastUtils() {
	}

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param resId 字符串资源 id
	 */
	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}

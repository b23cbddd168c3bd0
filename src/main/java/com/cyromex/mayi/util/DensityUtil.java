/*
 * Converts dp to pixels using the display density; for example, 1.3dp at density 2 gives 2.6 +
 * 0.5, which truncates to 3.
 */
package com.cyromex.mayi.util;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensityUtil {

	// 这个构造方法为私有型
	private DensityUtil() {
	}

	/**
	 * dp 转为 px（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

/*
 * Holds general helpers; dip2px only forwards to DensityUtil, so both give identical results.
 */
package com.cyromex.mayi.util;

import android.content.Context;

/**
 * 通用工具类
 */
public class CommonUtil {

	// 这个构造方法为私有型
	private CommonUtil() {
	}

	/**
	 * dp 转为 px（四舍五入），与 DensityUtil.dip2px 相同
	 */
	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}
}

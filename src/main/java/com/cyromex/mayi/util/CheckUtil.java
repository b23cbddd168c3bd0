/*
 * Checks a string against a precompiled mobile-number pattern, which must match the whole string.
 */
package com.cyromex.mayi.util;

import java.util.regex.Pattern;

/**
 * 输入校验工具类
 */
public class CheckUtil {
	/**
	 * 手机号：11 位，1 开头，第二位 3-9
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	// 这个构造方法为私有型
	private CheckUtil() {
	}

	/**
	 * 是否为合法的手机号码
	 */
	public static boolean isMobile(String mobile) {
		// Pattern.matcher throws NullPointerException for null input.
		return MOBILE.matcher(mobile).matches();
	}
}

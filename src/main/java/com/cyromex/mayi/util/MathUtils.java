/*
 * Does arithmetic and comparisons through BigDecimal, turning doubles into their shortest decimal
 * string first so results follow the printed digits.
 */
package com.cyromex.mayi.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的数值运算（价格等），全部经由 BigDecimal 计算，避免 double 的精度误差
 */
public class MathUtils {
	// 除法保留的小数位数
	private static final int DIV_SCALE = 10;

	// 这个构造方法为私有型
	private MathUtils() {
	}

	/**
	 * 两个数字字符串相加，如价格 "12.50" + "8" = "20.50"
	 */
	public static String add(String v1, String v2) {
		// Null or non-numeric strings throw from the BigDecimal constructor.
		return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
	}

	public static double add(double v1, double v2) {
		// For example, add(0.1, 0.2) gives 0.3 here, where plain double addition gives
		// 0.30000000000000004.
		return decimal(v1).add(decimal(v2)).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return decimal(v1).multiply(decimal(v2)).doubleValue();
	}

	/**
	 * 除法，保留 10 位小数（四舍五入）；除数为 0 时抛出 ArithmeticException
	 */
	public static double div(double v1, double v2) {
		// For example, div(1, 3) yields 0.3333333333 before it is turned back into a double.
		return decimal(v1).divide(decimal(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 除数为数字字符串（如图片宽度 "1080"）
	 */
	public static double div(double v1, String v2) {
		return decimal(v1).divide(new BigDecimal(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 比较大小：v1 小于、等于、大于 v2 时分别返回 -1、0、1
	 */
	public static int compareTo(String v1, String v2) {
		// BigDecimal.compareTo ignores scale, so "2.0" and "2.00" compare as equal.
		return new BigDecimal(v1).compareTo(new BigDecimal(v2));
	}

	public static int compareTo(String v1, double v2) {
		return new BigDecimal(v1).compareTo(decimal(v2));
	}

	public static int compareTo(double v1, double v2) {
		return decimal(v1).compareTo(decimal(v2));
	}

	/**
	 * 四舍五入取整
	 */
	public static int convertsToInt(double v) {
		// HALF_UP rounds ties away from zero, so 2.5 gives 3 and -2.5 gives -3.
		return decimal(v).setScale(0, RoundingMode.HALF_UP).intValue();
	}

	private static BigDecimal decimal(double v) {
		// new BigDecimal(double) would keep the full binary expansion; the string form keeps 0.1
		// as exactly 0.1.
		return new BigDecimal(Double.toString(v));
	}
}

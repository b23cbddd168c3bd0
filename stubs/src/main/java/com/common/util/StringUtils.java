// Stand-in for the StickerCamera module's com.common.util.StringUtils: string checks.
package com.common.util;

public class StringUtils {

	/** true when the string has at least one character other than white space. */
	public static boolean isNotEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}
}

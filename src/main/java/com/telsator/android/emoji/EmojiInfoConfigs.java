/*
 * Groups four public static final string constants that other emoji code can reference by name.
 */
package com.telsator.android.emoji;

public class EmojiInfoConfigs {

	public static final String ResPrefix = "";
	public static final String REGEX_STR = "";
	public static final String IntervalBefore = "";
	public static final String IntervalAfter = "";
}

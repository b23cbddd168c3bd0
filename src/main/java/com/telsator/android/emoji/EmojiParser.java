/*
 * Keeps one lazily created instance and swaps emoji in text for their names by checking each code
 * point against the parallel code and name arrays.
 */
package com.telsator.android.emoji;

import android.content.Context;
import android.text.SpannableString;

/**
 * 表情解析：把文本里的 Unicode 表情字符换成表情名（如 U+1F600 -> [1f600]），
 * 表情名再由 ParseEmojiMsgUtil.getExpressionString 换成图片。
 * 表情表来自 EmojiMsgUtils（R.array.rc_emoji_code / rc_emoji_res）。
 */
public class EmojiParser {

	private static EmojiParser mParser;

	private EmojiParser(Context context) {
		// 表情表还没加载（没经过首页）时在这里开始加载
		EmojiMsgUtils.initEmojiRes(context.getApplicationContext());
	}

	public static EmojiParser getInstance(Context context) {
		if (mParser == null) {
			mParser = new EmojiParser(context);
		}
		return mParser;
	}

	/**
	 * 文本中表情表里有的 Unicode 表情换成表情名，其他字符不变
	 */
	public String parseEmoji(String str) {
		int[] codes = EmojiMsgUtils.rc_emoji_code;
		String[] names = EmojiMsgUtils.faceImgNames;
		// Until the tables exist, text passes through unchanged.
		if (codes == null || names == null) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			// codePointAt joins a surrogate pair, so an emoji outside the BMP is matched as one
			// value and i advances by 2.
			int codePoint = str.codePointAt(i);
			String name = null;
			// Linear search limited to indices present in both arrays; the first match wins.
			for (int j = 0; j < codes.length && j < names.length; j++) {
				if (codes[j] == codePoint) {
					name = names[j];
					break;
				}
			}
			if (name != null) {
				sb.append(name);
			} else {
				sb.appendCodePoint(codePoint);
			}
			i += Character.charCount(codePoint);
		}
		return sb.toString();
	}

	/**
	 * 后台返回的内容直接转成带表情图片的文本：还原传输编码 -> 表情字符换成表情名 -> 表情名换成图片
	 */
	public static SpannableString DecodeContent(Context context, String content) {
		// toUnicode must run first: only then are emoji real characters that parseEmoji can turn
		// into the bracketed names getExpressionString finds.
		String str = getInstance(context).parseEmoji(EmojiUtil.toUnicode(content));
		return ParseEmojiMsgUtil.getExpressionString(context, str);
	}
}

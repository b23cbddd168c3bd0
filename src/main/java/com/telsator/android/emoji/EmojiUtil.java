/*
 * Two inverse conversions with no shared state; for ordinary text, toUnicode(toISO8859_1(s)) gives
 * back s.
 */
package com.telsator.android.emoji;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * 表情文字的传输编码
 * 发送前把内容的 UTF-8 字节逐个当作 ISO-8859-1 字符（每个字符都在 0x00~0xFF 之间，
 * 四字节的 emoji 也能原样存进只认三字节 UTF-8 的后台），显示前再还原成 Unicode。
 */
public class EmojiUtil {

	/**
	 * Unicode 文本 -> 传输用的 ISO-8859-1 文本
	 */
	public static String toISO8859_1(String str) {
		// Example: "é" has UTF-8 bytes C3 A9 and becomes the two chars U+00C3 U+00A9; an emoji
		// becomes four chars.
		return new String(str.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
	}

	/**
	 * 传输用的 ISO-8859-1 文本 -> Unicode 文本
	 * 只有 toISO8859_1 编出来的文本（字符都在 0xFF 以内且字节是合法的 UTF-8）才还原，
	 * 没经过编码的内容（例如含中文的原文）原样返回。
	 */
	public static String toUnicode(String str) {
		byte[] bytes = new byte[str.length()];
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c > 0xFF) {
				return str;
			}
			// The cast keeps the low byte, which for chars up to 0xFF is the char's own value.
			bytes[i] = (byte) c;
		}
		try {
			// REPORT makes bad byte sequences throw instead of becoming U+FFFD, so text that is
			// not valid UTF-8 reaches the catch and is returned unchanged.
			CharBuffer chars = StandardCharsets.UTF_8.newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes));
			return chars.toString();
		} catch (CharacterCodingException e) {
			return str;
		}
	}
}

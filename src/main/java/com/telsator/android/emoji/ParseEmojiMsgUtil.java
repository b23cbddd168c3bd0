/*
 * Uses faceImgNames as the bridge both ways: spans are laid over a name's own characters, and
 * convertToMsg reads those characters back to find the code point, so names, images and codes must
 * share indices.
 */
package com.telsator.android.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情名与表情图片之间的转换
 * 表情名是 EmojiMsgUtils.faceImgNames 里的 "[十六进制码]"，图片是 faceImgs 里对应的资源。
 */
public class ParseEmojiMsgUtil {

	// 方括号里的一段文字，是不是表情名由表情表决定
	private static final Pattern FACE_NAME_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");
	// 表情图片显示的边长（dp）
	private static final int FACE_SIZE_DP = 20;

	/**
	 * 文本里的表情名换成表情图片
	 */
	public static SpannableString getExpressionString(Context context, String str) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = FACE_NAME_PATTERN.matcher(str);
		// Example: "hi [1f600] [x]" gives two matches; only names found in the table get a span,
		// and the rest stay plain text.
		while (matcher.find()) {
			int index = indexOfFace(matcher.group());
			if (index >= 0) {
				// Exclusive edges keep text typed right next to a face out of its span.
				spannableString.setSpan(newFaceSpan(context, EmojiMsgUtils.faceImgs[index]),
						matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/**
	 * 输入框内容转成要发送的文字：表情图片换回 Unicode 表情字符，其余文字不变
	 */
	public static String convertToMsg(final Editable cs, Context context) {
		String text = cs.toString();
		ImageSpan[] spans = cs.getSpans(0, cs.length(), ImageSpan.class);
		// Spans are sorted by start so the message is rebuilt from left to right.
		Arrays.sort(spans, new Comparator<ImageSpan>() {
			@Override
			public int compare(ImageSpan a, ImageSpan b) {
				return cs.getSpanStart(a) - cs.getSpanStart(b);
			}
		});
		StringBuilder sb = new StringBuilder();
		int last = 0;
		for (ImageSpan span : spans) {
			int start = cs.getSpanStart(span);
			int end = cs.getSpanEnd(span);
			// Skips a span that starts inside text already replaced, and below, any image span
			// whose text is not a face name.
			if (start < last) {
				continue;
			}
			int index = indexOfFace(text.substring(start, end));
			if (index < 0) {
				continue;
			}
			// Example: "a[1f600]b" with a span on 1..8 gives "a", then the code point, then "b"
			// once last is 8.
			sb.append(text, last, start);
			sb.appendCodePoint(EmojiMsgUtils.rc_emoji_code[index]);
			last = end;
		}
		sb.append(text.substring(last));
		return sb.toString();
	}

	/**
	 * 第 index 个表情：表情名带上表情图片，供表情面板插入输入框
	 */
	static SpannableString getFaceString(Context context, int index) {
		String name = EmojiMsgUtils.faceImgNames[index];
		SpannableString spannableString = new SpannableString(name);
		spannableString.setSpan(newFaceSpan(context, EmojiMsgUtils.faceImgs[index]),
				0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 表情名在表情表中的位置，不是表情（或表情表还没加载）时为 -1
	 */
	static int indexOfFace(String name) {
		String[] names = EmojiMsgUtils.faceImgNames;
		if (names == null) {
			return -1;
		}
		for (int i = 0; i < names.length; i++) {
			// Exact match; if a name appears twice, the first index wins.
			if (name.equals(names[i])) {
				return i;
			}
		}
		return -1;
	}

	private static ImageSpan newFaceSpan(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// Rounded to whole pixels: 20 dp at density 2.625 gives 52.5 + 0.5, cast to 53.
		int size = (int) (FACE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		// Bounds must be set, since an ImageSpan draws the drawable at its bounds.
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}
}

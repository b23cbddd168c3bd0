/*
 * Checks, with no screens, the helper rules the jobs rely on. These are unwrapping the server's
 * JSON envelope along with its error toasts, phone number checks, decimal price arithmetic, and
 * the emoji round trip from typed text to the encoded text sent and the rendered spans.
 */
package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import org.robolectric.RuntimeEnvironment;

import com.cyromex.mayi.util.CheckUtil;
import com.cyromex.mayi.util.MathUtils;
import com.telsator.android.emoji.EmojiMsgUtils;
import com.telsator.android.emoji.EmojiParser;
import com.telsator.android.emoji.EmojiUtil;
import com.telsator.android.emoji.ParseEmojiMsgUtil;
import com.telsator.shouyi.utils.JsonUtils;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the jobs rest on: the server envelope, phone numbers, prices, emoji in comments.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * The application from Robolectric's runtime, which the helpers use for toasts and resources.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void envelopeGivesDataOrShowsTheServersError() throws JSONException {
		// error_code 0 gives the data object as a JSON string, and PareListJson gives data.list.
		assertEquals("{\"uid\":\"7\"}", JsonUtils.PareJson(app, "{\"error_code\":0,\"error_description\":\"\",\"data\":{\"uid\":\"7\"}}"));
		assertEquals("[1,2]", JsonUtils.PareListJson(app, "{\"error_code\":0,\"data\":{\"list\":[1,2]}}"));

		// A non-zero error_code gives null and toasts error_description.
		assertNull(JsonUtils.PareJson(app, "{\"error_code\":1001,\"error_description\":\"密码错误\",\"data\":{}}"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// With false the error is not toasted, so the latest toast is still the earlier one.
		assertNull(JsonUtils.PareListJson(app, "{\"error_code\":2,\"error_description\":\"未登录\"}", false));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test(expected = JSONException.class)
	public void bodyThatIsNotJsonIsRefused() throws JSONException {
		JsonUtils.PareJson(app, "<html>502 Bad Gateway</html>");
	}

	@Test
	public void onlyMainlandMobileNumbersPass() {
		assertTrue(CheckUtil.isMobile("13812345678"));
		assertFalse(CheckUtil.isMobile("1381234567"));
		assertFalse(CheckUtil.isMobile("23812345678"));
		assertFalse(CheckUtil.isMobile(""));
	}

	@Test
	public void pricesAddAndCompareExactly() {
		// The sums are decimal, not binary floating point: 0.1 + 0.2 gives exactly 0.3, and 12.50
		// + 8 keeps two decimals, 20.50.
		assertEquals("20.50", MathUtils.add("12.50", "8"));
		assertEquals("0.3", MathUtils.add("0.1", "0.2"));
		// compareTo gives 1 when the first value is larger and 0 for equal values, even across
		// scales and an int argument.
		assertEquals(1, MathUtils.compareTo("10.5", "9.99"));
		assertEquals(0, MathUtils.compareTo("3.0", 3));
	}

	@Test
	public void emojiSurvivesTheTripThroughTheServerEncoding() throws InterruptedException {
		EmojiMsgUtils.initEmojiRes(app);
		// Polls up to 200 times, 10 ms apart (two seconds), until the last face name is filled,
		// since the names may not be ready when initEmojiRes returns.
		for (int i = 0; i < 200 && (EmojiMsgUtils.faceImgNames == null
				|| EmojiMsgUtils.faceImgNames[EmojiMsgUtils.faceImgNames.length - 1] == null); i++)
			Thread.sleep(10);
		String typed = "好" + new String(Character.toChars(0x1f600));

		String sent = EmojiUtil.toISO8859_1(typed);
		// Every char of the encoded text must fit in one byte, below 256.
		for (char c : sent.toCharArray())
			assertTrue(c < 256);
		SpannableString shown = EmojiParser.DecodeContent(app, sent);
		// Decoding turns the emoji into exactly one image span, and converting the spans back
		// gives the typed text unchanged.
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
		assertEquals(typed, ParseEmojiMsgUtil.convertToMsg(new SpannableStringBuilder(shown), app));
	}
}

/*
 * Drives the me tab's account screens through Robolectric: wallet and pay password, settings and
 * notification switches, shop pages, phone and WeChat binding, and customer service feedback. Each
 * test checks what the screens show and toast, and then reads the user back from the server to
 * check what was saved. loggedIn, meRow and fromSettings reach a screen, and each click that opens
 * a screen is followed by next(...) to get that screen. stored() logs in with its own cookie
 * session and drops it afterwards, so the server check does not share the app's session.
 */
package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.WebViewActivity_;
import com.telsator.shouyi.activity.me.BlackList_;
import com.telsator.shouyi.activity.me.GetCash_;
import com.telsator.shouyi.activity.me.InvitationFriends_;
import com.telsator.shouyi.activity.me.MessageSet_;
import com.telsator.shouyi.activity.me.ModifyGetCashPasswd_;
import com.telsator.shouyi.activity.me.MyWalletForgetPasswd_;
import com.telsator.shouyi.activity.me.MyWalletSet_;
import com.telsator.shouyi.activity.me.MyWallet_;
import com.telsator.shouyi.activity.me.PaymentInfo_;
import com.telsator.shouyi.activity.me.Set_;
import com.telsator.shouyi.activity.shop.CustomerService_;
import com.telsator.shouyi.activity.me.KeFuOnLine_;
import com.telsator.shouyi.activity.login.ForgetPasswd_;
import com.telsator.shouyi.activity.login.ProvinceCityAreaActivity_;
import com.telsator.shouyi.activity.me.AccountPassword_;
import com.telsator.shouyi.activity.me.BoundMyPhone_;
import com.telsator.shouyi.activity.me.SureBoundPhone_;
import com.telsator.shouyi.activity.me.ShopDescInfo_;
import com.telsator.shouyi.activity.me.ShopInfo_;
import com.telsator.shouyi.activity.me.Table_;
import android.widget.ListView;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.pictures.PictureActivity;
import com.telsator.shouyi.utils.MyAlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * The me tab's account jobs: wallet, phone and accounts, settings, customer service and feedback,
 * shop info.
 */
public class SettingsTest extends AppTestBase {
	/**
	 * Every user here is registered with this password, and stored() logs in with it, so the two
	 * must stay the same.
	 */
	private static final String PW = "secret1";

	/**
	 * Registration comes first so that the UI log-in has an account to match; the main screen that
	 * logIn returns is passed on.
	 */
	private MainActivity_ loggedIn(String phone) throws Exception {
		registerUser(phone, PW);
		return logIn(phone, PW);
	}

	/** The user as the stand-in stores it, read in a session of the test's own. */
	private JSONObject stored(String phone) throws Exception {
		// A new default CookieManager gives api() an empty cookie jar, so the log-in below opens a
		// session of its own.
		CookieHandler.setDefault(new CookieManager());
		try {
			api("POST", "/login.json", "phone", phone, "password", PW);
			// Only the reply's "data" object is returned; a reply without it makes getJSONObject
			// throw.
			return new JSONObject(api("GET", "/user.json")).getJSONObject("data");
		} finally {
			// The reset runs even when the log-in or the parse throws, so later api() calls do not
			// carry this session.
			CookieHandler.setDefault(null);
		}
	}

	/**
	 * The lambda reads the view again on each check, so text set later by an async reply is still
	 * caught; only an exact match passes.
	 */
	private void waitForText(final Activity a, final int id, final String text) {
		waitFor(text, () -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
	}

	/**
	 * The me tab is switched to first, and the row is clicked only once isShown is true, because a
	 * row on a hidden tab is not shown; the screen that the click opens must be of the given
	 * class.
	 */
	private <T extends Activity> T meRow(final MainActivity_ main, final int row, Class<T> screen) throws Exception {
		click(main, R.id.me_tab_layout);
		waitFor("me tab", () -> main.findViewById(row).isShown());
		click(main, row);
		return next(screen);
	}

	/**
	 * Unlike meRow, this opens Set_ straight by intent for a freshly registered user, clicks the
	 * given row and returns the screen that row opens.
	 */
	private <T extends Activity> T fromSettings(String phone, int row, Class<T> screen) throws Exception {
		loggedIn(phone);
		click(launch(new Intent(app, Set_.class)), row);
		return next(screen);
	}

	/**
	 * On these screens the top bar's right text is the action: it opens the wallet settings, saves
	 * the description or categories, confirms the picked pictures and sends the feedback.
	 */
	private void topRight(Activity a) {
		((MyMultipleTopBar) a.findViewById(R.id.topBar)).right_text.performClick();
	}

	/**
	 * Screens finish after a save succeeds, so a wait on isFinishing is a wait for the server's
	 * reply.
	 */
	private void waitFinished(final Activity a) {
		waitFor(a.getClass().getSimpleName() + " to finish", () -> a.isFinishing());
	}

	/** Types the six digits one by one into the hidden input, as the keyboard does. */
	private void typeDigits(ModifyGetCashPasswd_ a, String digits) {
		// Each digit is appended on its own, so the screen sees the text grow one character at a
		// time; two six-digit calls make one entry and its confirmation.
		TextView in = (TextView) a.findViewById(R.id.passwd_et);
		for (char c : digits.toCharArray())
			in.append(String.valueOf(c));
	}

	/**
	 * The call opens GetCash_, submits the amount and only sets the password in MyAlertDialog's
	 * field; the caller then waits for the toast of the check.
	 */
	private void withdraw(MyWallet_ wallet, String amount, String password) throws Exception {
		click(wallet, R.id.getcash_butt);
		GetCash_ cash = next(GetCash_.class);
		type(cash, R.id.cash_num_tv, amount);
		click(cash, R.id.submit_butt);
		((TextView) MyAlertDialog.getMydialog().findViewById(R.id.get_cash_passwd_et)).setText(password);
	}

	// ---------------------------------------------------------------- J31 wallet

	@Test
	public void walletNeedsAPayoutAccountAndAPayPasswordBeforeAWithdrawal() throws Exception {
		final MainActivity_ main = loggedIn("13820000001");
		MyWallet_ wallet = meRow(main, R.id.my_wallet_layout, MyWallet_.class);
		// This is the balance text of a new user, so the wallet has loaded before the button is
		// pressed.
		waitForText(wallet, R.id.money_tv, "\uffe50.00");
		click(wallet, R.id.getcash_butt);
		// The toast is read at once with no wait: with no payout account the button answers
		// without a request.
		assertEquals("请先设置提现账号！", ShadowToast.getTextOfLatestToast());

		topRight(wallet);
		MyWalletSet_ set = next(MyWalletSet_.class);
		click(set, R.id.alipay_layout);
		PaymentInfo_ payment = next(PaymentInfo_.class);
		// An empty form is stopped by the name check before anything is sent.
		click(payment, R.id.submit_butt);
		assertEquals("请输入支付帐号名称！", ShadowToast.getTextOfLatestToast());
		type(payment, R.id.acount_name_et, "王小明");
		type(payment, R.id.alipay_acount_et, "wang@example.com");
		click(payment, R.id.submit_butt);
		waitFinished(payment);

		click(set, R.id.modify_passwd_layout);
		ModifyGetCashPasswd_ pay = next(ModifyGetCashPasswd_.class);
		// The hint depends on whether a pay password exists: with none it asks for a new one,
		// while after the reset at 817 it asks for the current one.
		waitForText(pay, R.id.hint_tv, "请设置提现密码，用于提现验证。");
		typeDigits(pay, "123456");
		typeDigits(pay, "654321");
		// "123456" then "654321" differ, so the confirmation is refused and the next two entries
		// start over.
		assertEquals("两次密码不一致,请重新输入！", ShadowToast.getTextOfLatestToast());
		typeDigits(pay, "123456");
		typeDigits(pay, "123456");
		waitFinished(pay);
		JSONObject me = stored("13820000001");
		assertTrue(me.getBoolean("is_set_payment"));
		assertTrue(me.getBoolean("is_set_pay_password"));

		wallet = launch(new Intent(app, MyWallet_.class));
		waitForText(wallet, R.id.money_tv, "\uffe50.00");
		// "111111" is not the "123456" set above, so the password is refused; with the right one,
		// 100 exceeds the balance of 0.00.
		withdraw(wallet, "100", "111111");
		waitForToast("支付密码错误");
		withdraw(wallet, "100", "123456");
		waitForToast("余额不足");
		click(wallet, R.id.getcash_butt);
		GetCash_ cash = next(GetCash_.class);
		// A lone "." counts as no amount and is refused on the spot.
		type(cash, R.id.cash_num_tv, ".");
		click(cash, R.id.submit_butt);
		assertEquals("请输入提现金额！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aForgottenPayPasswordIsResetWithTheSmsCode() throws Exception {
		final String phone = "13820000002";
		loggedIn(phone);
		MyWallet_ wallet = launch(new Intent(app, MyWallet_.class));
		waitForText(wallet, R.id.money_tv, "\uffe50.00");
		topRight(wallet);
		MyWalletSet_ set = next(MyWalletSet_.class);
		click(set, R.id.forget_passwd_layout);
		MyWalletForgetPasswd_ forget = next(MyWalletForgetPasswd_.class);
		assertEquals(phone, ((TextView) forget.findViewById(R.id.phone_et)).getText().toString());
		type(forget, R.id.reset_passwd_et, "246810");
		click(forget, R.id.get_code_tv);
		waitForToast("验证码已经发送");
		// This code always differs from the one sent: "111111" if the server sent "000000",
		// otherwise "000000", so the first submit must fail.
		type(forget, R.id.set_code_et, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
		click(forget, R.id.submit_butt);
		waitForToast("验证码错误");
		type(forget, R.id.set_code_et, server.smsCode(phone));
		click(forget, R.id.submit_butt);
		waitFinished(forget);
		assertTrue(stored(phone).getBoolean("is_set_pay_password"));

		// the new one is the one the change-password screen accepts
		ModifyGetCashPasswd_ pay = launch(new Intent(app, ModifyGetCashPasswd_.class));
		waitForText(pay, R.id.hint_tv, "请输入提现密码，以验证身份。");
		typeDigits(pay, "246810");
		waitForToast("验证成功");
	}

	// ---------------------------------------------------------------- J34 settings

	@Test
	public void settingsShowCacheAndVersionClearTheCacheAndOpenTheirPages() throws Exception {
		final MainActivity_ main = loggedIn("13820000003");
		// 2048 zero bytes go into the app's cache directory, which the screen shows as 2.0KB (2048
		// / 1024).
		File junk = new File(ProjectApplication.AppCachePath, "junk.bin");
		FileOutputStream out = new FileOutputStream(junk);
		out.write(new byte[2048]);
		out.close();
		Set_ set = meRow(main, R.id.set_layout, Set_.class);
		assertEquals("当前缓存2.0KB", ((TextView) set.findViewById(R.id.cache_size_tv)).getText().toString());
		assertEquals("V1.2.0", ((TextView) set.findViewById(R.id.verson_tv)).getText().toString());

		click(set, R.id.clear_layout);
		waitForToast("清理缓存完毕！");
		// Clearing deletes the file itself, not just the shown size.
		assertFalse(junk.exists());

		click(set, R.id.version_layout);
		// The update check shows its toast at once, so no wait is needed.
		assertEquals("正在检查更新...", ShadowToast.getTextOfLatestToast());
		click(set, R.id.rule_layout);
		Intent rules = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), rules.getComponent().getClassName());
		assertEquals("平台规则", rules.getStringExtra("title"));
		click(set, R.id.invitation_friends_layout);
		assertEquals(InvitationFriends_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(set, R.id.black_list_layout);
		assertEquals(BlackList_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// the after-sale list's entry on the me tab
		click(main, R.id.after_sale_layout);
		assertEquals(CustomerService_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notificationSwitchesAreStoredByTheStandIn() throws Exception {
		MessageSet_ news = fromSettings("13820000004", R.id.news_layout, MessageSet_.class);
		// the switches get their listeners with the stored settings (order news on by default)
		java.lang.reflect.Field on = com.zcw.togglebutton.ToggleButton.class.getDeclaredField("mToggleOn");
		on.setAccessible(true);
		waitFor("the switches", () -> on.getBoolean(news.findViewById(R.id.order_news_switch)));
		click(news, R.id.order_news_switch);
		waitForToast("修改成功");
		// Only the switched setting changes on the server, and the other push setting stays on.
		assertFalse(stored("13820000004").getBoolean("is_order_log_push"));
		assertTrue(stored("13820000004").getBoolean("is_want_holder_push"));
		// The vibrate switch only flips the news_switch preference in the same call, with no
		// request and no wait.
		boolean vibrate = ProjectApplication.myPrefs.news_switch().get();
		click(news, R.id.vibrate_news_switch);
		assertEquals(!vibrate, ProjectApplication.myPrefs.news_switch().get());
	}

	// ---------------------------------------------------------------- J38 shop pages

	@Test
	public void myShopShowsAndEditsItsDescriptionAndCategories() throws Exception {
		final MainActivity_ main = loggedIn("13820000005");
		ShopInfo_ shop = meRow(main, R.id.shop_info_layout, ShopInfo_.class);
		// A new shop shows the description placeholder and its registration phone.
		waitForText(shop, R.id.shopinfo_tv, "请输入店铺简介");
		assertEquals("13820000005", ((TextView) shop.findViewById(R.id.phone_tv)).getText().toString());

		click(shop, R.id.userinfo_layout);
		ShopDescInfo_ desc = next(ShopDescInfo_.class);
		type(desc, R.id.shop_desc_content_et, "手工木作，接受定制");
		topRight(desc);
		waitFinished(desc);

		click(shop, R.id.cate_layout);
		Table_ table = next(Table_.class);
		final ListView one = (ListView) table.findViewById(R.id.one_cate_list);
		final ListView two = (ListView) table.findViewById(R.id.two_cate_list);
		// The category lists load asynchronously; the first entry of each level is picked and
		// saved with the top-right action.
		waitFor("categories", () -> one.getAdapter().getCount() > 0);
		shadowOf(one).performItemClick(0);
		shadowOf(two).performItemClick(0);
		topRight(table);
		waitFinished(table);

		// The shop page is opened again with the user's own id, so the saved description and
		// category come back from the server.
		shop = launch(new Intent(app, ShopInfo_.class).putExtra("userId", ProjectApplication.myPrefs.userId().get()));
		waitForText(shop, R.id.shopinfo_tv, "手工木作，接受定制");
		// Exactly one category is stored, and its name must match the label once spaces are
		// trimmed.
		assertEquals(1, stored("13820000005").getJSONArray("store_categories").length());
		assertEquals(stored("13820000005").getJSONArray("store_categories").getJSONObject(0).getString("name"),
				((TextView) shop.findViewById(R.id.category_tv)).getText().toString().trim());

		// opened again, from the categories the app keeps: a 藏传 sub-category is still found under 藏传
		click(shop, R.id.cate_layout);
		table = next(Table_.class);
		// The search result's first child is the parent category, found from the categories the
		// app keeps.
		type(table, R.id.table_et, "唐卡");
		assertEquals("藏传", ((TextView) ((ViewGroup) table.findViewById(R.id.search_table_view)).getChildAt(0)).getText().toString());

		// the place picked is the store's place
		click(shop, R.id.place_layout);
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(ProvinceCityAreaActivity_.class.getName(), pick.getComponent().getClassName());
		// The picker's reply is fed back as a result; place_tv shows province and city separated
		// by three spaces, without the area.
		shadowOf(shop).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("proName", "浙江省").putExtra("cityName", "杭州市").putExtra("areaName", "西湖区"));
		waitForText(shop, R.id.place_tv, "浙江省   杭州市");
		// The picked city is saved in the user's location on the server.
		assertEquals("杭州市", stored("13820000005").getJSONObject("location").getString("city"));
	}

	// ---------------------------------------------------------------- J32 phone and accounts

	@Test
	public void bindANewPhoneFromTheAccountsScreenThenLogInWithIt() throws Exception {
		// This phone is registered first, so binding it later is refused.
		registerUser("13820000007", PW);
		AccountPassword_ accounts = fromSettings("13820000006", R.id.account_passwd_layout, AccountPassword_.class);
		waitForText(accounts, R.id.phone_tv, "13820000006");
		assertEquals("未绑定", ((TextView) accounts.findViewById(R.id.wechat_tv)).getText().toString());
		click(accounts, R.id.phone_layout);
		SureBoundPhone_ sure = next(SureBoundPhone_.class);
		click(sure, R.id.submit_butt);
		BoundMyPhone_ bind = next(BoundMyPhone_.class);
		// An empty phone and code are refused before any request.
		click(bind, R.id.submit_butt);
		waitForToast("手机号码或者验证码不能为空！");
		type(bind, R.id.phone_num_et, "13820000007");
		click(bind, R.id.get_code_tv);
		// The registered phone is refused as soon as a code is asked for.
		waitForToast("该手机号已被绑定");
		type(bind, R.id.phone_num_et, "13820000008");
		click(bind, R.id.get_code_tv);
		waitForToast("验证码已经发送");
		type(bind, R.id.check_code_et, server.smsCode("13820000008"));
		click(bind, R.id.submit_butt);
		waitForToast("绑定手机成功");
		assertTrue(bind.isFinishing());
		// stored() logs in with the new phone and the same password, which shows the binding
		// replaced the phone.
		assertEquals("13820000008", stored("13820000008").getString("phone"));
	}

	@Test
	public void aWechatAccountIsNotBoundWithoutWechatsAuthorization() throws Exception {
		final MainActivity_ main = loggedIn("13820000010");
		Set_ set = meRow(main, R.id.set_layout, Set_.class);
		click(set, R.id.account_passwd_layout);
		AccountPassword_ accounts = next(AccountPassword_.class);
		waitForText(accounts, R.id.wechat_tv, "未绑定");
		click(accounts, R.id.wechat_tv);
		// No WeChat authorization comes in the test, so the failure toast shows and the server
		// keeps bound_wechat false.
		waitForToast("授权失败：没有授权");
		assertFalse(stored("13820000010").getBoolean("bound_wechat"));
		click(accounts, R.id.passwd_layout);
		// The password row reuses ForgetPasswd_ with a tab title of its own.
		assertEquals("修改密码", next(ForgetPasswd_.class).getIntent().getStringExtra("tab_title"));
	}

	// ---------------------------------------------------------------- J35 customer service and feedback

	@Test
	public void customerServiceContactsAndFeedbackWithAScreenshot() throws Exception {
		KeFuOnLine_ kefu = fromSettings("13820000009", R.id.kefu_layout, KeFuOnLine_.class);
		final android.widget.LinearLayout contacts = (android.widget.LinearLayout) kefu.findViewById(R.id.kefu_info_layout);
		// Two contacts are expected; the first holds the phone number.
		waitFor("the contacts", () -> contacts.getChildCount() == 2);
		TextView phone = (TextView) contacts.getChildAt(0).findViewById(R.id.kefu_connect_tv);
		assertEquals("400-000-0000", phone.getText().toString());
		// The permission is granted first so that the click starts an ACTION_CALL intent with a
		// tel: uri.
		shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
		phone.performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());

		MyMultipleTopBar bar = (MyMultipleTopBar) kefu.findViewById(R.id.topBar);
		// Send stays disabled until some feedback text is typed.
		assertFalse(bar.right_text.isEnabled());
		type(kefu, R.id.content_et, "希望能按城市筛选");
		assertTrue(bar.right_text.isEnabled());
		// a screenshot from the album, picked through the screen's picker: the add tile, the popup's album
		album(90);
		((GridView) kefu.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		// The popup's album entry opens PictureActivity; its first picture is picked and confirmed
		// with the top-right action.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		PictureActivity pictures = next(PictureActivity.class);
		shadowOf((GridView) pictures.findViewById(R.id.gridview)).performItemClick(0);
		topRight(pictures);
		assertTrue(pictures.isFinishing());
		topRight(kefu);
		waitForToast("提交反馈成功");
		assertTrue(kefu.isFinishing());
		// In a stored feedback, index 1 is the text and index 2 the image codes joined by commas;
		// with one image, removing the commas leaves its code, and the fetched upload must be as
		// wide as the picture that album(90) made.
		String[] feedback = server.feedbacks().get(0);
		assertEquals("希望能按城市筛选", feedback[1]);
		BufferedImage shot = ImageIO.read(new URL("http://shop.example/uploads/" + feedback[2].replace(",", "") + ".jpg"));
		assertEquals(90, shot.getWidth());
	}
}

/*
 * Drives the app's order screens under Robolectric against an HTTP API, checking each screen's
 * text, toasts and the server's state. The private helpers build data straight through the API:
 * session registers a phone and logs it in with its own CookieManager, and as installs those
 * cookies as the process-wide default before each call, so every request runs as whichever user is
 * passed. Each test first sets up goods, addresses, orders or refunds as seller and buyer, then
 * logs the app in as one of them and steps through screens with launch, next and click. Results
 * are read back through the API or the screens' views. The seller and buyer fields carry the two
 * sessions between helpers, and forgetSessions clears the default cookie handler after every test.
 */
package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.GsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.telsator.shouyi.activity.AddressList_;
import com.telsator.shouyi.activity.Add_Edit_Address_;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.im.OrderChat_;
import com.telsator.shouyi.activity.login.ProvinceCityAreaActivity_;
import com.telsator.shouyi.activity.me.GetCash_;
import com.telsator.shouyi.activity.me.MyWallet_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.me.Transcation_;
import com.telsator.shouyi.activity.pay.PayOrder_;
import com.telsator.shouyi.activity.shop.BuyGood_;
import com.telsator.shouyi.activity.shop.ExpressCompanyList_;
import com.telsator.shouyi.activity.shop.Logistics_;
import com.telsator.shouyi.activity.shop.OrderDeail_Buyer_Seller_;
import com.telsator.shouyi.activity.shop.SendGoods_;
import com.telsator.shouyi.activity.shop.AddEvaluate_;
import com.telsator.shouyi.activity.shop.CommitScore_;
import com.telsator.shouyi.activity.shop.CustomerService_;
import com.telsator.shouyi.activity.shop.GoodEvaluateDeail_;
import com.telsator.shouyi.activity.shop.OrderLog_Buyer_Seller_;
import com.telsator.shouyi.activity.shop.QuitGoodsApply_;
import com.telsator.shouyi.activity.shop.QuitGoods_ChoiceExpress_;
import com.telsator.shouyi.activity.shop.RefuseApply_;
import com.telsator.shouyi.activity.shop.SureQuitAddress_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.pictures.PictureActivity;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Orders: buy, pay, addresses, the order lists and details, shipping and tracking, the order chat,
 * refunds and reviews.
 */
public class OrdersTest extends AppTestBase {

	/**
	 * Both users share PASSWORD, and session and every logIn call use it, so the API logins and
	 * the app logins always agree.
	 */
	private static final String SELLER = "13900000001", BUYER = "13900000002", PASSWORD = "secret1";
	/** A 1x1 PNG. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	// ---------------------------------------------------------------- the stand-in's API, with a session

	/** Registers the phone and logs it in through the API; returns its cookies. */
	private CookieManager session(String phone) throws Exception {
		// A fresh CookieManager per call keeps each user's session cookie apart, so seller and
		// buyer can act in turn within one test.
		registerUser(phone, PASSWORD);
		CookieManager cookies = new CookieManager();
		// The login call runs with the new manager as the default handler, so the session cookie
		// it sets lands in this manager and nowhere else.
		as(cookies, "POST", "/login.json", "phone", phone, "password", PASSWORD);
		return cookies;
	}

	/** Calls the API as the user of these cookies (null: nobody); fails unless error_code is 0; returns data. */
	private JsonObject as(CookieManager who, String method, String path, String... params) throws Exception {
		// Installs who as the JVM-wide default CookieHandler for the request that follows. The
		// setting outlives this call until the next as or forgetSessions, and null installs no
		// handler at all.
		CookieHandler.setDefault(who);
		JsonObject reply = new JsonParser().parse(api(method, path, params)).getAsJsonObject();
		// The whole reply is the assertion message, so a failing call shows what the server
		// answered. A reply without error_code throws a NullPointerException here instead of
		// failing the assertion.
		assertEquals(reply.toString(), 0, reply.get("error_code").getAsInt());
		// Returns only the data object, which is null when the reply has none.
		return reply.getAsJsonObject("data");
	}

	/**
	 * Runs after every test so the default handler left by as never carries one test's login into
	 * the next.
	 */
	@After
	public void forgetSessions() {
		CookieHandler.setDefault(null);
	}

	/**
	 * These are set by paidOrder or directly by a test. order and refund read them, so both must
	 * be set before either is called.
	 */
	private CookieManager seller, buyer;

	/** The buyer's order of the seller's new good, paid. */
	private JsonObject paidOrder() throws Exception {
		// The sessions are made here and not in order, so tests that need an unpaid order set the
		// fields themselves and then call order.
		seller = session(SELLER);
		buyer = session(BUYER);
		JsonObject order = order();
		// The payment is recorded through the notification endpoint and not through the pay
		// screen, so the order is paid without driving any payment UI.
		paid(order);
		return order;
	}

	private JsonObject goodForSale(CookieManager owner) throws Exception {
		// The image is uploaded first because the good refers to it by the returned code. The sale
		// price 88 plus the shipping fee 12 gives the ￥100 that the buy, pay, refund and wallet
		// checks expect.
		String code = as(owner, "POST", "/images.json", "image", PNG).get("code").getAsString();
		return as(owner, "POST", "/goods.json", "image_codes", code, "title", "木雕小鸟", "desc", "手工木雕的小鸟", "sale_price", "88",
				"shipping_fee", "12");
	}

	private String address(CookieManager who, String name) throws Exception {
		// Every address made here is marked default and has the same phone and location. The
		// screens show it back as name, two spaces, phone, and as province, city, district and
		// detail run together.
		return as(who, "POST", "/user/shipping_addresses.json", "name", name, "phone", "13700000000", "province", "广东省", "city", "广州市",
				"district", "天河区", "detail", "体育西路1号", "is_default", "1").get("address_id").getAsString();
	}

	/** The buyer's order of the seller's new good (unpaid). */
	private JsonObject order() throws Exception {
		// A new good is posted for each order, so two calls in one test give two separate orders
		// on two goods, each with one more default address for the buyer.
		JsonObject good = goodForSale(seller);
		return as(buyer, "POST", "/user/buyer/orders.json", "goods_id", good.get("goods_id").getAsString(), "address_id", address(buyer, "张三"),
				"remark", "");
	}

	/** What the payment provider reports to notify_url once the buyer has paid. */
	private void paid(JsonObject order) throws Exception {
		// Sent with no cookies because no user makes this call. It passes the order's own order_sn
		// and pay_price, so the reported amount matches what was ordered.
		as(null, "POST", "/pay/notify.json", "out_trade_no", order.get("order_sn").getAsString(), "total_fee", order.get("pay_price").getAsString());
	}

	private JsonObject orderOf(CookieManager who, JsonObject order) throws Exception {
		// Reads the order as the given user, so the buyer's and the seller's views can both be
		// checked. Tests read status, refund, seller and buyer from the result.
		return as(who, "GET", "/orders/" + order.get("order_id").getAsString() + ".json");
	}

	private String id(JsonObject order) {
		return order.get("order_id").getAsString();
	}

	// ---------------------------------------------------------------- screens

	private String text(Activity a, int id) {
		// The cast to TextView also covers EditText and Button fields. An id missing from the
		// screen gives null and a NullPointerException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void waitForText(final Activity a, final int id, final String text) {
		// The description handed to waitFor names the view by its resource entry name, followed by
		// the wanted text.
		waitFor(a.getResources().getResourceEntryName(id) + " = " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The comparison is exact, spaces and line breaks included, so the expected text
				// must match what the screen sets character for character.
				return text.equals(text(a, id));
			}
		});
	}

	private Intent intent(Class<?> screen, String... extras) {
		// Extras are read as name, value pairs: intent(X, "order_id", "7") puts one string extra.
		// An odd number of arguments throws ArrayIndexOutOfBoundsException on the last name.
		Intent i = new Intent(app, screen);
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return i;
	}

	/**
	 * Presses the right-hand text of the custom top bar. The tests use it to save an edited
	 * address, to confirm a chosen address or picture, and to close the address list.
	 */
	private void topBarRight(Activity a) {
		((MyMultipleTopBar) a.findViewById(R.id.topBar)).right_text.performClick();
	}

	/** Hands what the finished screen set as its result to the screen that started it for one. */
	private void returnResult(Activity from, Activity to) {
		// The source must already be finishing, so its result is final before it is handed on.
		assertTrue(from.isFinishing());
		// Robolectric does not deliver results between activities by itself. The caller's next
		// intent started for a result is taken, which removes it from the shadow's queue, and the
		// source's result code and data are passed to the caller's onActivityResult with that
		// intent's request code.
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	/** The list inside a pull list, once it holds at least n rows. */
	private ListView rows(View pullList, final int n) {
		// The pull-to-refresh widget wraps an ordinary ListView, and the adapter and rows are read
		// from that inner view.
		final ListView list = ((PullToRefreshListView) pullList).getRefreshableView();
		waitFor(n + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Header and footer rows are subtracted so only data rows count. A list with no
				// adapter yet counts as not ready instead of failing.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n;
			}
		});
		return list;
	}

	/** Row n of a list, bound as the list shows it. */
	private View row(ListView list, int n) {
		ListAdapter adapter = list.getAdapter();
		// The position is shifted past the header rows, so n counts from the first data row.
		// Passing null as the recycled view makes the adapter inflate and bind a fresh row, so the
		// test reads exactly what that row would show, even when it is off screen.
		return adapter.getView(list.getHeaderViewsCount() + n, null, list);
	}

	private void confirmDialog() {
		// Presses the right button of whatever dialog MyAlertDialog currently holds, so it must be
		// called after the action that opened that dialog.
		MyAlertDialog.getMydialog().findViewById(R.id.dialog_right).performClick();
	}

	// ---------------------------------------------------------------- J10 buy, J11 pay

	@Test
	public void buyAGoodWithTheDefaultAddressMakesAnUnpaidOrderAndOpensThePayment() throws Exception {
		// The seller's session is used only to post the good. The buyer gets an address before the
		// app logs in, so the buy screen can fill in the default address.
		JsonObject good = goodForSale(session(SELLER));
		buyer = session(BUYER);
		address(buyer, "张三");
		logIn(BUYER, PASSWORD);

		Intent i = new Intent(app, BuyGood_.class);
		// The buy screen takes the good as a GoodListEntity extra, built here by mapping the API's
		// JSON onto that class.
		i.putExtra("goods", GsonUtil.GetFromJson(good.toString(), GoodListEntity.class));
		BuyGood_ buy = launch(i);
		waitForText(buy, R.id.name_phone, "张三  13700000000");
		// ￥100 is the sale price 88 plus shipping 12.
		assertEquals("￥100", text(buy, R.id.shifu_money_tv));
		type(buy, R.id.buyersmessage_et, "请用纸箱包装");
		click(buy, R.id.submit_butt);

		PayOrder_ pay = next(PayOrder_.class);
		assertEquals("￥100", text(pay, R.id.price));
		assertEquals("木雕小鸟", text(pay, R.id.good_name));
		// The newest purchase is row 0, and here it is the only one. Status 100 is what this
		// just-placed, unpaid order reads.
		JsonObject order = as(buyer, "GET", "/user/buyer/orders.json").getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals(100, order.get("status").getAsInt());
		assertEquals("请用纸箱包装", order.get("remark").getAsString());
		assertEquals("天河区", order.getAsJsonObject("shipping_address").get("district").getAsString());
	}

	@Test
	public void anOrderIsPaidOnlyWhenThePaymentProviderReportsIt() throws Exception {
		seller = session(SELLER);
		buyer = session(BUYER);
		JsonObject order = order();
		logIn(BUYER, PASSWORD);
		// Opens the pay screen straight from extras instead of through the buy screen. The amounts
		// match the order made above.
		PayOrder_ pay = launch(intent(PayOrder_.class, "order_id", id(order), "order_sn", order.get("order_sn").getAsString(), "pay_price",
				"100", "shipment_fee", "12", "good_name", "木雕小鸟", "good_img_url", ""));
		// With no method chosen the pay button only toasts. The WeChat choice then fails its
		// version check, so the test moves on to Alipay.
		click(pay, R.id.submit_play);
		assertEquals("请选择付款方式!", ShadowToast.getTextOfLatestToast());
		click(pay, R.id.wechat_options);
		click(pay, R.id.submit_play);
		assertEquals("当前微信版本不支持微信支付", ShadowToast.getTextOfLatestToast());

		// Alipay answers "cancelled" here: the order stays unpaid
		click(pay, R.id.pay_options);
		click(pay, R.id.submit_play);
		// The final copy lets the anonymous Callable below tap the button again.
		final PayOrder_ p = pay;
		waitFor("the Alipay answer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// a tap before the pay info has arrived only says so: tap again
				if ("获取支付相关信息失败，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()))
					p.findViewById(R.id.submit_play).performClick();
				// Only the failure toast ends the wait; any other toast keeps polling.
				return "支付失败，请稍后再试!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The failed payment leaves the status where order set it, and leaves the pay screen open.
		assertEquals(100, orderOf(buyer, order).get("status").getAsInt());
		assertFalse(pay.isFinishing());

		// WeChat reports the payment to the stand-in and returns to the app
		paid(order);
		Intent wx = new Intent(app, WXPayEntryActivity.class);
		// These extras imitate the response the WeChat SDK hands to the pay entry screen. With
		// error code 0, the asserts below expect it to close the pay screen and open the order
		// details.
		wx.putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, 5);
		wx.putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
		launch(wx);
		OrderDeail_Buyer_Seller_ details = next(OrderDeail_Buyer_Seller_.class);
		// The pay screen finishes only here, after the entry screen has reported success.
		assertTrue(pay.isFinishing());
		waitForText(details, R.id.order_status_info_tv, "买家已付款，等待卖家发货");
		assertEquals("提醒卖家发货", text(details, R.id.submit_right_butt));
	}

	// ---------------------------------------------------------------- J12 addresses

	@Test
	public void addEditChooseAndDeleteShippingAddresses() throws Exception {
		buyer = session(BUYER);
		logIn(BUYER, PASSWORD);
		// The list is built through an ActivityController so the test can later pause and resume
		// it to make it load again.
		ActivityController<AddressList_> listController = Robolectric.buildActivity(AddressList_.class, new Intent(app, AddressList_.class)).setup();
		AddressList_ list = listController.get();

		click(list, R.id.add_address);
		Add_Edit_Address_ add = next(Add_Edit_Address_.class);
		type(add, R.id.consignee_et, "李四");
		type(add, R.id.addressphone_et, "13711112222");
		type(add, R.id.detail_et, "人民路8号");
		// Opens the area picker, which returns the chosen province, city and district as its
		// result.
		click(add, R.id.area_layout);
		ProvinceCityAreaActivity_ area = next(ProvinceCityAreaActivity_.class);
		final ListView areas = (ListView) area.findViewById(R.id.area_list);
		// The provinces load asynchronously, so the list starts out empty.
		waitFor("provinces", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return areas.getCount() > 0;
			}
		});
		// Picks the province, then the city, then the district by name in the same ListView.
		// Nothing waits between clicks, so each level must already be listed when its name is
		// searched. A name that is not found is skipped silently, and that shows up only in the
		// area text asserted afterwards.
		for (String name : new String[] { "广东省", "深圳市", "南山区" })
			for (int k = 0; k < areas.getCount(); k++)
				if (name.equals(areas.getItemAtPosition(k))) {
					areas.performItemClick(null, k, k);
					break;
				}
		// The picker must have finished after the district was picked, or returnResult fails.
		returnResult(area, add);
		assertEquals("广东省深圳市南山区", text(add, R.id.area_tv));
		click(add, R.id.default_address);
		// On the add form the default-address control saves, and the form finishes once the
		// address has been accepted.
		waitFor("the address saved", () -> add.isFinishing());

		// Pausing and resuming makes the list load again, and that is how it picks up the address
		// saved on another screen.
		listController.pause().resume();
		ListView shown = rows(list.findViewById(R.id.pull_list), 1);
		// The row text is the 默认 tag followed by the province, city, district and detail run
		// together.
		assertEquals("[默认]广东省深圳市南山区人民路8号", ((TextView) row(shown, 0).findViewById(R.id.shipping_address)).getText().toString());

		// edit it
		shown.performItemClick(null, shown.getHeaderViewsCount(), 0);
		Add_Edit_Address_ edit = next(Add_Edit_Address_.class);
		assertEquals("李四", text(edit, R.id.consignee_et));
		type(edit, R.id.detail_et, "人民路9号");
		// On the edit form the top bar's right text saves; on the add form the default-address
		// control did.
		topBarRight(edit);
		waitFor("the address changed", () -> edit.isFinishing());
		JsonObject saved = as(buyer, "GET", "/user/shipping_addresses.json").getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("人民路9号", saved.get("detail").getAsString());
		assertEquals("南山区", saved.get("district").getAsString());
		// The edit changes only the detail and keeps the area and the default flag.
		assertTrue(saved.get("is_default").getAsBoolean());

		// choose it for an order
		Intent i = new Intent(app, BuyGood_.class);
		// The seller session is made only now, so its good exists only for this part of the test.
		i.putExtra("goods", GsonUtil.GetFromJson(goodForSale(session(SELLER)).toString(), GoodListEntity.class));
		BuyGood_ buy = launch(i);
		// Tapping the address area opens the address list for choosing, started for a result.
		click(buy, R.id.default_address_relayout);
		AddressList_ choose = next(AddressList_.class);
		rows(choose.findViewById(R.id.pull_list), 1);
		// The list holds one row, and its top-bar action returns that address to the buy screen.
		topBarRight(choose);
		returnResult(choose, buy);
		assertEquals("广东省深圳市南山区人民路9号", text(buy, R.id.shipping_address));
		// The buy screen keeps the chosen address id as the tag of the address view.
		assertEquals(saved.get("address_id").getAsString(), buy.findViewById(R.id.shipping_address).getTag());

		// delete it
		listController.pause().resume();
		shown = rows(list.findViewById(R.id.pull_list), 1);
		shown.performItemClick(null, shown.getHeaderViewsCount(), 0);
		Add_Edit_Address_ delete = next(Add_Edit_Address_.class);
		// The delete control on the edit form removes the address on the server and closes the
		// form.
		click(delete, R.id.delete_layout);
		waitFor("the address deleted", () -> delete.isFinishing());
		assertEquals(0, as(buyer, "GET", "/user/shipping_addresses.json").getAsJsonArray("list").size());
		// the list drops it, and 确定 with no address left only closes the list (once the reload
		// from the last resume has landed, so its reply can't come after this one)
		long landed = System.currentTimeMillis() + 1000;
		// Only lets a full second of wall-clock time pass; it checks nothing in the app.
		waitFor("the earlier reload", () -> System.currentTimeMillis() > landed);
		listController.pause().resume();
		// The inner list is read directly because rows waits for at least n rows and so cannot
		// wait for a list to empty.
		ListView emptied = ((PullToRefreshListView) list.findViewById(R.id.pull_list)).getRefreshableView();
		waitFor("the deleted address gone", () -> emptied.getAdapter().getCount() - emptied.getHeaderViewsCount() - emptied.getFooterViewsCount() == 0);
		// With no address left there is nothing to return, so the top-bar action only finishes the
		// list.
		topBarRight(list);
		assertTrue(list.isFinishing());
	}

	// ---------------------------------------------------------------- J18 order lists

	/** Logs in and opens the screen of this row of the me tab. */
	private <T extends Activity> T fromMeTab(String phone, int row, Class<T> opens) throws Exception {
		// Logging in lands on the main screen, whose me tab holds the row to open.
		final MainActivity_ main = logIn(phone, PASSWORD);
		click(main, R.id.me_tab_layout);
		// The row becomes visible only after the tab switch, so the click waits for it.
		waitFor("the me tab", () -> main.findViewById(row).isShown());
		click(main, row);
		return next(opens);
	}

	/** 我的交易 */
	private Transcation_ transactions(String phone) throws Exception {
		return fromMeTab(phone, R.id.my_transcation_layout, Transcation_.class);
	}

	/** The order list on this page of the buy or sell pager (made when its group is shown), once it holds n rows. */
	private ListView orders(Activity a, int pager, int page, int n) {
		// Each pager page is a fragment that is created only when shown, so getPage returns null
		// until then.
		final FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) ((ViewPager) a.findViewById(pager)).getAdapter();
		waitFor("the page", () -> pages.getPage(page) != null);
		Fragment list = pages.getPage(page);
		// The fragment's view holds the pull list, and its rows are waited for as in rows.
		return rows(list.getView().findViewById(R.id.pull_list), n);
	}

	@Test
	public void myPurchasesAndSalesAreListedByStatusWithTheirActions() throws Exception {
		// Two orders: the first is paid and shipped, the second only paid, and the newer one lists
		// first.
		JsonObject shipped = paidOrder();
		as(seller, "POST", "/orders/" + id(shipped) + "/ship.json", "logistics_id", "1", "waybill_number", "SF1001");
		JsonObject waiting = order();
		paid(waiting);

		Transcation_ t = transactions(BUYER);
		// Page 0 of the buy pager lists all purchases, newest first, so row 0 is the waiting order
		// and row 1 the shipped one.
		ListView all = orders(t, R.id.buy_my_viewpager, 0, 2);
		View newest = row(all, 0);
		assertEquals("￥100", ((TextView) newest.findViewById(R.id.price)).getText().toString());
		// A paid, unshipped purchase offers a refund, and a shipped one offers to confirm receipt.
		assertEquals("我要退款", ((TextView) newest.findViewById(R.id.submit_butt_right)).getText().toString());
		View older = row(all, 1);
		assertEquals("确认收货", ((TextView) older.findViewById(R.id.submit_butt_right)).getText().toString());
		// the 待发货 tab holds only the paid one
		ListView toShip = orders(t, R.id.buy_my_viewpager, 1, 1);
		// Counts the data rows exactly, so the shipped order must not appear on page 1.
		assertEquals(1, toShip.getAdapter().getCount() - toShip.getHeaderViewsCount() - toShip.getFooterViewsCount());

		// confirm receipt from the row: the list reloads with the next action
		older.findViewById(R.id.submit_butt_right).performClick();
		// The row's confirm button asks first, and the dialog's confirm sends the receipt.
		confirmDialog();
		waitForToast("确认收货成功");
		// Status 400 is what the server reports after receipt. The next line waits for the list to
		// reload and show the review action on that row.
		assertEquals(400, orderOf(buyer, shipped).get("status").getAsInt());
		waitFor("the reloaded row", () -> "去评价".equals(((TextView) row(all, 1).findViewById(R.id.submit_butt_right)).getText().toString()));

		// the seller sees the sale waiting to be shipped
		Transcation_ s = transactions(SELLER);
		click(s, R.id.sell_out_tv);
		ListView sold = orders(s, R.id.sell_my_viewpager, 0, 2);
		// the received sale's greyed-out row, scrolled away and reused for the sale to ship
		TextView ship = (TextView) sold.getAdapter().getView(sold.getHeaderViewsCount(), row(sold, 1), sold).findViewById(R.id.submit_butt_right);
		assertEquals("我要发货", ship.getText().toString());
		assertTrue(ship.isEnabled());
		ship.performClick();
		SendGoods_ send = next(SendGoods_.class);
		// The ship screen shows the consignee from the buyer's address.
		assertEquals("收货人：张三", text(send, R.id.name));
	}

	// ---------------------------------------------------------------- J19 order details

	@Test
	public void theBuyerRemindsTheSellerThenConfirmsReceiptOnTheOrder() throws Exception {
		JsonObject order = paidOrder();
		logIn(BUYER, PASSWORD);
		// Built through a controller so the screen can be paused and resumed to reload once the
		// seller has shipped through the API.
		ActivityController<OrderDeail_Buyer_Seller_> c = Robolectric
				.buildActivity(OrderDeail_Buyer_Seller_.class, intent(OrderDeail_Buyer_Seller_.class, "order_id", id(order))).setup();
		OrderDeail_Buyer_Seller_ details = c.get();
		waitForText(details, R.id.submit_right_butt, "提醒卖家发货");
		assertEquals("收货人 ：张三", text(details, R.id.receipter_name_tv));
		assertEquals("广东省广州市天河区体育西路1号", text(details, R.id.address_tv));
		assertEquals("用户0001", text(details, R.id.seller_nickname_tv));
		assertEquals(order.get("order_sn").getAsString(), text(details, R.id.order_sn_tv));
		click(details, R.id.submit_right_butt);
		waitForToast("已提醒卖家发货");
		// The reminder becomes a system message of type order for the seller, listed newest first.
		// Its app_route points back at this order.
		JsonObject notice = as(seller, "GET", "/user/system_messages.json", "type", "order").getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("买家提醒你发货", notice.get("content").getAsString());
		assertEquals("buyao://order?order_id=" + id(order), notice.get("app_route").getAsString());

		as(seller, "POST", "/orders/" + id(order) + "/ship.json", "logistics_id", "2", "waybill_number", "ZT2002");
		// The shipping happened outside the app, so pause and resume make the screen fetch the
		// order again.
		c.pause().resume();
		waitForText(details, R.id.submit_right_butt, "确认收货");
		click(details, R.id.submit_right_butt);
		confirmDialog();
		waitForToast("确认收货成功");
		waitForText(details, R.id.order_status_info_tv, "交易成功，等待买家评价");
		assertEquals("去评价", text(details, R.id.submit_left_butt));
		// After receipt only the review action is left, and the right button is hidden.
		assertFalse(details.findViewById(R.id.submit_right_butt).isShown());
	}

	// ---------------------------------------------------------------- J20 ship, J21 track

	/** Logs in, opens the order's details and taps its left button, which must read label. */
	private <T extends Activity> T tapOnOrder(JsonObject order, String phone, String label, Class<T> opens) throws Exception {
		// Each call logs in and launches a new details screen. Waiting for the label makes sure
		// the order has loaded in the expected state before the tap.
		logIn(phone, PASSWORD);
		OrderDeail_Buyer_Seller_ details = launch(intent(OrderDeail_Buyer_Seller_.class, "order_id", id(order)));
		waitForText(details, R.id.submit_left_butt, label);
		click(details, R.id.submit_left_butt);
		return next(opens);
	}

	@Test
	public void theSellerShipsWithAnExpressCompanyAndTheBuyerTracksIt() throws Exception {
		JsonObject order = paidOrder();
		SendGoods_ send = tapOnOrder(order, SELLER, "我要发货", SendGoods_.class);
		assertEquals("收货人：张三", text(send, R.id.name));
		// Submitting without a waybill number only toasts, and the screen stays open.
		click(send, R.id.submit_butt);
		assertEquals("请填写快递单号！", ShadowToast.getTextOfLatestToast());

		click(send, R.id.choice_express_layout);
		ExpressCompanyList_ companies = next(ExpressCompanyList_.class);
		ListView list = rows(companies.findViewById(R.id.pull_list), 3);
		// Picks the first of the listed companies, and the next assert expects its name.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		returnResult(companies, send);
		assertEquals("顺丰速运", text(send, R.id.express_company));
		type(send, R.id.edit_express_num, "SF3003");
		click(send, R.id.submit_butt);
		// The toast comes after the server has replied. By then the screen has closed, and the
		// order reads 300, the same status the other tests ship to.
		waitForToast("发货成功");
		assertTrue(send.isFinishing());
		assertEquals(300, orderOf(seller, order).get("status").getAsInt());

		logIn(BUYER, PASSWORD);
		// Opens tracking as the buyer. The header shows the company, and the first log row shows
		// the shipping entry with the waybill number.
		Logistics_ track = launch(intent(Logistics_.class, "order_id", id(order)));
		waitForText(track, R.id.name_tv, "顺丰速运");
		ListView logs = rows(track.findViewById(R.id.pull_list), 1);
		assertEquals("卖家已发货，顺丰速运，运单号：SF3003", ((TextView) row(logs, 0).findViewById(R.id.content_tv)).getText().toString());
	}

	// ---------------------------------------------------------------- J22 order chat

	@Test
	public void theOrderChatTalksToTheOtherPartyAboutTheOrder() throws Exception {
		seller = session(SELLER);
		buyer = session(BUYER);
		JsonObject order = order();
		// The seller's uid from the order is the chat peer whose private conversation is checked
		// below.
		String sellerUid = orderOf(buyer, order).getAsJsonObject("seller").get("uid").getAsString();
		logIn(BUYER, PASSWORD);
		// the app is in front while the user chats
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(app, OrderChat_.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
		// chat_type order ties the chat to this order, and its status strip shows the order as
		// unpaid.
		final OrderChat_ chat = launch(intent(OrderChat_.class, "order_id", id(order), "chat_type", "order"));
		waitFor("the seller as title", () -> "用户0001".equals(((MyMultipleTopBar) chat.findViewById(R.id.topBar)).title_text.getText().toString()));
		assertEquals("等待买家付款", text(chat, R.id.order_status_tv));
		ViewGroup conversation = (ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.chat_frag).getView();
		// The conversation fragment's second child is taken as the input bar, with the text field
		// and the send button as its first two children. These casts depend on that fragment's
		// layout.
		ViewGroup input = (ViewGroup) conversation.getChildAt(1);
		((EditText) input.getChildAt(0)).setText("什么时候发货？");
		((Button) input.getChildAt(1)).performClick();
		// Sending is asynchronous, so the wait watches the local history of the private
		// conversation with the seller.
		waitFor("the message sent to the seller", () -> !RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, sellerUid).isEmpty());
		List<Message> sent = RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, sellerUid);
		TextMessage message = (TextMessage) sent.get(sent.size() - 1).getContent();
		assertEquals("什么时候发货？", message.getContent());
		// The extra is order_id and the order id joined by a colon, and that is how the message
		// stays tied to the order.
		assertEquals("order_id:" + id(order), message.getExtra());

		// the seller logs in on this device: the message reaches them
		String buyerUid = orderOf(buyer, order).getAsJsonObject("buyer").get("uid").getAsString();
		// Logging in as the seller switches the IM user on the same device. The wait covers both
		// the switch and the buyer's message arriving.
		logIn(SELLER, PASSWORD);
		waitFor("the message at the seller's", () -> sellerUid.equals(RongIM.getInstance().getCurrentUserId())
				&& !RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, buyerUid).isEmpty());
		assertEquals("什么时候发货？", ((TextMessage) RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, buyerUid)
				.get(0).getContent()).getContent());
		// The arrived message counts as one unread chat item in the app's preferences.
		assertEquals(1, (int) ProjectApplication.myPrefs.unread_chat_news_num().get());
	}

	// ---------------------------------------------------------------- J23 refund request

	/** Picks row n of the list dialog that is showing. */
	private void pickInDialog(final int n) {
		// Reads the list of the dialog MyAlertDialog currently holds, so that dialog must already
		// be open.
		final ListView list = (ListView) MyAlertDialog.getMydialog().findViewById(R.id.mylist);
		waitFor("row " + n + " of the dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until row n exists, because the choices may load after the dialog appears.
				return list.getAdapter().getCount() > n;
			}
		});
		list.performItemClick(null, n, n);
	}

	private JsonObject refund(JsonObject order) throws Exception {
		// The refund is read through the buyer's view of the order, so the buyer field must be
		// set.
		return orderOf(buyer, order).getAsJsonObject("refund");
	}

	@Test
	public void theBuyerRequestsARefundFromTheOrder() throws Exception {
		JsonObject order = paidOrder();
		QuitGoodsApply_ apply = tapOnOrder(order, BUYER, "我要退款", QuitGoodsApply_.class);
		// The limit text shows the ￥100 paid, including the shipping fee of 12.
		waitForText(apply, R.id.quit_about_tv, "(最多100元,含发货邮费12元)");
		click(apply, R.id.quit_reason_layout);
		// The reason choices follow the chosen service, so asking for reasons first only toasts.
		assertEquals("请先选择 退款服务！", ShadowToast.getTextOfLatestToast());
		click(apply, R.id.quit_type_layout);
		// Row 1 of the service dialog is 仅退款, which the server later shows as refund_service_id 2.
		pickInDialog(1);
		assertEquals("仅退款", text(apply, R.id.quit_type_tv));
		click(apply, R.id.quit_reason_layout);
		pickInDialog(0);
		assertEquals("卖家未按时发货", text(apply, R.id.quit_reason_tv));
		click(apply, R.id.submit_butt);
		assertEquals("请输入退款金额！", ShadowToast.getTextOfLatestToast());
		type(apply, R.id.quit_count_et, "150");
		click(apply, R.id.submit_butt);
		// 150 is more than the 100 paid, so the screen refuses it.
		waitForToast("退款金额不能大于实付款");
		type(apply, R.id.quit_count_et, "100");
		type(apply, R.id.quit_content_et, "等了一周");
		album(70); // a photo of what arrived, picked through the screen's picker: its add tile, the popup's album
		((GridView) apply.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		// The add tile opens a popup window, and its album item starts the picture picker.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		PictureActivity pictures = next(PictureActivity.class);
		// Picks the first picture. The top bar then confirms the choice, and the result goes back
		// to the form.
		shadowOf((GridView) pictures.findViewById(R.id.gridview)).performItemClick(0);
		topBarRight(pictures);
		returnResult(pictures, apply);
		// With a photo attached the form submits and closes once the request succeeds.
		click(apply, R.id.submit_butt);
		waitForToast("申请成功");
		assertTrue(apply.isFinishing());

		JsonObject refund = refund(order);
		// A fresh request reads status 100, and the first image's middle size keeps the width 70
		// passed to album.
		assertEquals(100, refund.get("status").getAsInt());
		assertEquals("2", refund.get("refund_service_id").getAsString());
		assertEquals("等了一周", refund.get("refund_remark").getAsString());
		assertEquals(70, refund.getAsJsonArray("refund_images").get(0).getAsJsonObject().getAsJsonObject("middle").get("width").getAsInt());
		// The seller's notice routes to the order log, not to the order details.
		JsonObject notice = as(seller, "GET", "/user/system_messages.json", "type", "order").getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("买家申请退款", notice.get("content").getAsString());
		assertEquals("buyao://order_log?order_id=" + id(order), notice.get("app_route").getAsString());
	}

	// ---------------------------------------------------------------- J24 handle a refund

	private void requestRefund(JsonObject order, String service, String reason) throws Exception {
		// Files the refund straight through the API for the full 100, with no remark and no
		// images, so the refund-handling tests start from a pending request.
		as(buyer, "POST", "/orders/" + id(order) + "/refunds.json", "refund_service_id", service, "refund_reason", reason, "refund_amount", "100",
				"refund_remark", "", "image_codes", "");
	}

	/** Taps the refund log's button with this label. */
	private void tapLog(Activity log, String label) {
		// The log has three buttons whose labels change with the refund state and the user, so the
		// button is found by its text. A label that is not there fails with an AssertionError.
		for (int id : new int[] { R.id.submit_1_tv, R.id.submit_2_tv, R.id.submit_3_tv })
			if (label.equals(text(log, id))) {
				click(log, id);
				return;
			}
		throw new AssertionError("no button " + label);
	}

	private OrderLog_Buyer_Seller_ refundLog(JsonObject order, String status) throws Exception {
		// Waiting for the status text makes sure the log has loaded before any button label is
		// read.
		OrderLog_Buyer_Seller_ log = launch(intent(OrderLog_Buyer_Seller_.class, "order_id", id(order)));
		waitForText(log, R.id.order_status_tv, status);
		return log;
	}

	/** Logs in, opens the order's refund log and taps the button with this label. */
	private <T extends Activity> T onRefundLog(JsonObject order, String phone, String status, String label, Class<T> opens) throws Exception {
		// Each call logs in again and opens a new log screen.
		logIn(phone, PASSWORD);
		tapLog(refundLog(order, status), label);
		return next(opens);
	}

	@Test
	public void theSellerAgreesToAReturnTheBuyerShipsItBackAndTheSellerConfirms() throws Exception {
		JsonObject order = paidOrder();
		// Shipped first so the buyer has goods to send back later in this test.
		as(seller, "POST", "/orders/" + id(order) + "/ship.json", "logistics_id", "1", "waybill_number", "SF1001");
		requestRefund(order, "1", "商品质量问题");
		// The seller needs an address of its own to offer as the return address.
		address(seller, "卖家仓库");

		SureQuitAddress_ agree = onRefundLog(order, SELLER, "退款中", "同意退款", SureQuitAddress_.class);
		click(agree, R.id.submit_butt);
		// Agreeing needs a return address first, so submitting without one only toasts.
		assertEquals("请先选择退货地址", ShadowToast.getTextOfLatestToast());
		click(agree, R.id.address_layout);
		AddressList_ addresses = next(AddressList_.class);
		rows(addresses.findViewById(R.id.pull_list), 1);
		topBarRight(addresses);
		returnResult(addresses, agree);
		type(agree, R.id.quit_content, "请寄顺丰");
		click(agree, R.id.submit_butt);
		waitFor("the refund agreed", () -> agree.isFinishing());
		// The refund moves to status 200 once agreed.
		assertEquals(200, refund(order).get("status").getAsInt());

		// the buyer ships the goods back from the purchase list
		ListView bought = orders(transactions(BUYER), R.id.buy_my_viewpager, 0, 1);
		View row = row(bought, 0);
		// With the return agreed, the left button of the buyer's row reads 我要退货 and opens the
		// return-shipping form.
		assertEquals("我要退货", ((TextView) row.findViewById(R.id.submit_butt_left)).getText().toString());
		row.findViewById(R.id.submit_butt_left).performClick();
		QuitGoods_ChoiceExpress_ back = next(QuitGoods_ChoiceExpress_.class);
		click(back, R.id.submit_butt);
		assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
		click(back, R.id.express_company_layout);
		ExpressCompanyList_ companies = next(ExpressCompanyList_.class);
		ListView list = rows(companies.findViewById(R.id.pull_list), 3);
		// Picks the second company this time, skipping the header rows as row does.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
		returnResult(companies, back);
		type(back, R.id.express_num_tv, "ZT7007");
		click(back, R.id.submit_butt);
		waitForToast("退货成功");
		// The refund reads 300 once the buyer has shipped the goods back.
		assertEquals(300, refund(order).get("status").getAsInt());

		// the seller confirms the goods came back
		logIn(SELLER, PASSWORD);
		// The log's status text shows the goods are on their way back before the seller confirms.
		tapLog(refundLog(order, "买家已退货，待卖家收货"), "确认退货");
		waitForToast("确认退货成功");
		assertEquals(400, refund(order).get("status").getAsInt());
		// Confirming the return completes the refund at 400 and sets the order itself to 800.
		assertEquals(800, orderOf(buyer, order).get("status").getAsInt());
	}

	@Test
	public void theSellerRefusesTheBuyerReappliesAndThenRevokes() throws Exception {
		JsonObject order = paidOrder();
		// Service 2 is the refund-only service, and nothing has been shipped.
		requestRefund(order, "2", "未收到货");

		RefuseApply_ refuse = onRefundLog(order, SELLER, "退款中", "拒绝申请", RefuseApply_.class);
		click(refuse, R.id.submit_butt);
		assertEquals("请选择拒绝原因！", ShadowToast.getTextOfLatestToast());
		// The refusal reasons load asynchronously, so the tap repeats, opening the dialog again
		// each round, until it lists all three.
		waitFor("the refuse reasons", () -> {
			click(refuse, R.id.refuse_reason_layout);
			return ((ListView) MyAlertDialog.getMydialog().findViewById(R.id.mylist)).getCount() == 3;
		});
		pickInDialog(0);
		assertEquals("商品已发出", text(refuse, R.id.refuse_reason_tv));
		type(refuse, R.id.refuse_content_tv, "已经寄出了");
		click(refuse, R.id.submit_butt);
		waitFor("the refusal sent", () -> refuse.isFinishing());
		// A refused request reads status 50.
		assertEquals(50, refund(order).get("status").getAsInt());

		// the buyer sees the refusal, applies again, then revokes
		QuitGoodsApply_ again = onRefundLog(order, BUYER, "卖家拒绝申请", "重新申请", QuitGoodsApply_.class);
		// Uses the same retry as for the reasons: tap until the service dialog lists its two
		// choices.
		waitFor("the refund services", () -> {
			click(again, R.id.quit_type_layout);
			return ((ListView) MyAlertDialog.getMydialog().findViewById(R.id.mylist)).getCount() == 2;
		});
		pickInDialog(1);
		click(again, R.id.quit_reason_layout);
		// Picks reason row 2; only the amount is checked afterwards.
		pickInDialog(2);
		type(again, R.id.quit_count_et, "50");
		click(again, R.id.submit_butt);
		waitForToast("申请成功");
		// The server keeps the latest amount, 50.
		assertEquals("50", refund(order).get("refund_amount").getAsString());

		tapLog(refundLog(order, "退款中"), "撤销申请");
		// Revoking asks for confirmation first.
		confirmDialog();
		waitForToast("撤销申请成功");
		// A revoked refund reads status 0.
		assertEquals(0, refund(order).get("status").getAsInt());
	}

	@Test
	public void theSellerAgreesToARefundOnlyFromTheSalesList() throws Exception {
		JsonObject order = paidOrder();
		requestRefund(order, "2", "卖家未按时发货");
		Transcation_ s = transactions(SELLER);
		click(s, R.id.sell_out_tv);
		// The seller's sales list offers agreement straight from the row, with no address step,
		// since nothing was shipped.
		View row = row(orders(s, R.id.sell_my_viewpager, 0, 1), 0);
		assertEquals("同意退款", ((TextView) row.findViewById(R.id.submit_butt_left)).getText().toString());
		row.findViewById(R.id.submit_butt_left).performClick();
		// Agreeing to a refund-only request shows the same toast as confirming a return.
		waitForToast("确认退货成功");
		assertEquals(400, refund(order).get("status").getAsInt());
		assertEquals(800, orderOf(buyer, order).get("status").getAsInt());
		// The refunded sale no longer counts in the seller's pending balance, so it reads 0.00.
		assertEquals("0.00", as(seller, "GET", "/user.json").get("wait_for_balance").getAsString());
	}

	@Test
	public void theBuyerModifiesThePendingRequest() throws Exception {
		JsonObject order = paidOrder();
		requestRefund(order, "2", "未收到货");
		QuitGoodsApply_ modify = onRefundLog(order, BUYER, "退款中", "修改申请", QuitGoodsApply_.class);
		// The modify form is filled in from the pending request.
		assertEquals("仅退款", text(modify, R.id.quit_type_tv));
		assertEquals("未收到货", text(modify, R.id.quit_reason_tv));
		assertEquals("100", text(modify, R.id.quit_count_et));
		type(modify, R.id.quit_count_et, "80");
		click(modify, R.id.submit_butt);
		waitForToast("申请成功");
		assertEquals("80", refund(order).get("refund_amount").getAsString());
		// Row 0 of the order logs is the newest entry, which is the modification.
		assertEquals("买家修改了退款申请", as(buyer, "GET", "/orders/" + id(order) + "/logs.json").getAsJsonArray("list").get(0)
				.getAsJsonObject().get("title").getAsString());
	}

	// ---------------------------------------------------------------- J25 after-sale records

	@Test
	public void theAfterSaleRecordsLeadToTheRefundLogOfEachStep() throws Exception {
		JsonObject order = paidOrder();
		requestRefund(order, "2", "协商一致退款");
		// The refusal goes through the API, so the records screen opens on a refused refund.
		as(seller, "POST", "/orders/" + id(order) + "/refunds/refuse.json", "refuse_reason", "买家未与卖家协商", "refuse_remark", "");
		CustomerService_ records = fromMeTab(BUYER, R.id.after_sale_layout, CustomerService_.class);
		// The record's goods area is what opens the refund log.
		View record = row(rows(records.findViewById(R.id.pull_list), 1), 0);
		assertEquals("卖家拒绝申请", ((TextView) record.findViewById(R.id.status_tv)).getText().toString());
		assertEquals("￥100", ((TextView) record.findViewById(R.id.quit_count_tv)).getText().toString());
		assertEquals("用户0002", ((TextView) record.findViewById(R.id.buyer_name_tv)).getText().toString());
		record.findViewById(R.id.good_info_layout).performClick();

		OrderLog_Buyer_Seller_ log = next(OrderLog_Buyer_Seller_.class);
		waitForText(log, R.id.order_status_tv, "卖家拒绝申请");
		assertEquals("￥100", text(log, R.id.goods_price_tv));
		// The log holds at least four steps, newest first: the refusal, then the request.
		ListView steps = rows(log.findViewById(R.id.pull_list), 4);
		View newest = row(steps, 0);
		assertEquals("卖家拒绝退款申请", ((TextView) newest.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("拒绝原因：买家未与卖家协商", ((TextView) newest.findViewById(R.id.content_tv)).getText().toString());
		assertEquals("买家申请退款", ((TextView) row(steps, 1).findViewById(R.id.title_tv)).getText().toString());
		// The log's goods area leads on to the order details.
		click(log, R.id.good_info_layout);
		next(OrderDeail_Buyer_Seller_.class);
	}

	// ---------------------------------------------------------------- J26 reviews

	@Test
	public void theBuyerRatesTheOrderBothAddAFollowUpAndTheReviewsShow() throws Exception {
		JsonObject order = paidOrder();
		as(seller, "POST", "/orders/" + id(order) + "/ship.json", "logistics_id", "1", "waybill_number", "SF1001");
		// Shipping and receipt go through the API, so the details screen opens ready for a review.
		as(buyer, "POST", "/orders/" + id(order) + "/receive.json");
		CommitScore_ score = tapOnOrder(order, BUYER, "去评价", CommitScore_.class);
		// Submitting checks in order: the text, then the praise type, then the ratings. Each gap
		// only toasts.
		click(score, R.id.submit_butt);
		assertEquals("请填写商品评价！", ShadowToast.getTextOfLatestToast());
		type(score, R.id.comment_content_et, "做工很精细");
		click(score, R.id.submit_butt);
		assertEquals("请选择好中差评！", ShadowToast.getTextOfLatestToast());
		((RadioGroup) score.findViewById(R.id.radio_group)).check(R.id.high_radio);
		click(score, R.id.submit_butt);
		assertEquals("请对产品或者服务进行评分！", ShadowToast.getTextOfLatestToast());
		((RatingBar) score.findViewById(R.id.chanping_rb)).setRating(5);
		((RatingBar) score.findViewById(R.id.fuwu_rb)).setRating(4);
		// Ratings of 5 and 4 show a score of 90.
		assertEquals("90", text(score, R.id.score_tv));
		click(score, R.id.submit_butt);
		waitForToast("评价成功");
		assertTrue(score.isFinishing());
		// The order reads status 500 after the review.
		assertEquals(500, orderOf(buyer, order).get("status").getAsInt());

		GoodEvaluateDeail_ reviews = launch(intent(GoodEvaluateDeail_.class, "order_id", id(order)));
		ListView shown = rows(reviews.findViewById(R.id.pull_list), 1);
		assertEquals("做工很精细", ((TextView) row(shown, 0).findViewById(R.id.comment_content_tv)).getText().toString());
		// The count line reads 评价, a space and the number of reviews.
		assertEquals("评价 1", text(reviews, R.id.evaluate_num));
		// The buyer adds a follow-up through the add button.
		click(reviews, R.id.add_evaluate_butt);
		AddEvaluate_ more = next(AddEvaluate_.class);
		type(more, R.id.evaluate_content_et, "用了一周还是很好");
		click(more, R.id.submit_butt);
		waitForToast("评价成功");

		logIn(SELLER, PASSWORD);
		reviews = launch(intent(GoodEvaluateDeail_.class, "order_id", id(order)));
		// The seller sees both the review and the follow-up, then replies through the same button.
		shown = rows(reviews.findViewById(R.id.pull_list), 2);
		click(reviews, R.id.add_evaluate_butt);
		AddEvaluate_ reply = next(AddEvaluate_.class);
		type(reply, R.id.evaluate_content_et, "谢谢惠顾");
		click(reply, R.id.submit_butt);
		waitForToast("评价成功");

		reviews = launch(intent(GoodEvaluateDeail_.class, "order_id", id(order)));
		// Row 2 shows the seller's reply with its prefix, and once the reply is in, the add button
		// is no longer shown.
		shown = rows(reviews.findViewById(R.id.pull_list), 3);
		assertEquals("卖家回复：谢谢惠顾", ((TextView) row(shown, 2).findViewById(R.id.comment_content_tv)).getText().toString());
		assertFalse(reviews.findViewById(R.id.add_evaluate_butt).isShown());
	}

	@Test
	public void theSellersProfileListsTheReviewsOfItsSales() throws Exception {
		JsonObject order = paidOrder();
		as(seller, "POST", "/orders/" + id(order) + "/ship.json", "logistics_id", "1", "waybill_number", "SF1001");
		as(buyer, "POST", "/orders/" + id(order) + "/receive.json");
		// The review goes straight through the API, and praise_type 3 is the one the profile's 好评
		// tab lists below.
		as(buyer, "POST", "/orders/" + id(order) + "/evaluates.json", "content", "做工很精细", "product_star", "5", "service_star", "4",
				"praise_type", "3", "is_anonymous", "0");
		logIn(BUYER, PASSWORD);
		// Opens the seller's profile as the buyer, taking the seller's uid from the order the
		// buyer placed.
		UserInfo_ profile = launch(intent(UserInfo_.class, "userId", order.getAsJsonObject("seller").get("uid").getAsString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the profile sets its tabs up 500 ms late
		// Page 3 of the profile's pager holds the reviews the seller has received.
		ListView reviews = orders(profile, R.id.moretab_viewPager, 3, 1);
		View review = row(reviews, 0);
		assertEquals("做工很精细", ((TextView) review.findViewById(R.id.comment_content_tv)).getText().toString());
		assertEquals("用户0002", ((TextView) review.findViewById(R.id.comment_name_tv)).getText().toString());
		// The praise counter puts its label on one line and the count in parentheses on the next.
		waitForText(profile, R.id.goods_praise_count_tv, "好评\n(1)");
		// the 差评 tab has none, the 好评 tab lists the good review
		View tab = ((FragmentPagerItemAdapter) ((ViewPager) profile.findViewById(R.id.moretab_viewPager)).getAdapter()).getPage(3).getView();
		// The 差评 filter reloads the same list, which then has nothing to show.
		tab.findViewById(R.id.bad_praise_count_tv).performClick();
		waitFor("the 差评 tab empty", () -> reviews.getAdapter().getCount() - reviews.getHeaderViewsCount() - reviews.getFooterViewsCount() == 0);
		tab.findViewById(R.id.goods_praise_count_tv).performClick();
		rows(tab.findViewById(R.id.pull_list), 1);
		// Tapping the review opens the review details for the same order.
		reviews.performItemClick(review, reviews.getHeaderViewsCount(), 0);
		assertEquals(id(order), next(GoodEvaluateDeail_.class).getIntent().getStringExtra("order_id"));
	}

	// ---------------------------------------------------------------- the seller's wallet

	@Test
	public void aSaleReachesTheSellersWalletOnReceiptAndIsWithdrawn() throws Exception {
		JsonObject order = paidOrder();
		// A payout account and a pay password are set through the API, because withdrawal asks for
		// the password.
		as(seller, "PUT", "/user/payment.json", "platform", "alipay", "account", "wang@example.com", "name", "王小明");
		as(seller, "PUT", "/reset_pay_password.json", "new_password", "123456");
		MyWallet_ wallet = fromMeTab(SELLER, R.id.my_wallet_layout, MyWallet_.class);
		waitForText(wallet, R.id.wait_money_tv, "\uffe5100.00");
		assertEquals("\uffe50.00", text(wallet, R.id.money_tv));
		as(seller, "POST", "/orders/" + id(order) + "/ship.json", "logistics_id", "1", "waybill_number", "SF1001");
		as(buyer, "POST", "/orders/" + id(order) + "/receive.json");

		// A fresh wallet screen reads the balances after receipt has moved the sale into the
		// usable balance.
		wallet = launch(intent(MyWallet_.class));
		waitForText(wallet, R.id.money_tv, "\uffe5100.00");
		assertEquals("\uffe50.00", text(wallet, R.id.wait_money_tv));
		click(wallet, R.id.getcash_butt);
		GetCash_ cash = next(GetCash_.class);
		type(cash, R.id.cash_num_tv, "100");
		click(cash, R.id.submit_butt);
		((TextView) MyAlertDialog.getMydialog().findViewById(R.id.get_cash_passwd_et)).setText("123456");
		// Filling in the password field is all it takes for the withdrawal to go through; no
		// further tap is made.
		waitForToast("提现申请已提交");
		// Withdrawing all 100 leaves 0.00.
		assertEquals("0.00", as(seller, "GET", "/user.json").get("balance").getAsString());
	}

	// ---------------------------------------------------------------- rules and errors

	@Test
	public void theAddressFormAndTheOrderRefuseWhatIsMissingOrWrong() throws Exception {
		seller = session(SELLER);
		JsonObject good = goodForSale(seller);
		session(BUYER);
		logIn(BUYER, PASSWORD);
		// With type add, the form opens for a new address.
		Add_Edit_Address_ add = launch(intent(Add_Edit_Address_.class, "type", "add"));
		// The default-address control also saves, so it runs the form's checks in order: name,
		// phone format, then area.
		click(add, R.id.default_address);
		assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
		type(add, R.id.consignee_et, "李四");
		type(add, R.id.addressphone_et, "1371111");
		click(add, R.id.default_address);
		assertEquals("手机格式不正确!", ShadowToast.getTextOfLatestToast());
		type(add, R.id.addressphone_et, "13711112222");
		type(add, R.id.detail_et, "人民路8号");
		click(add, R.id.default_address);
		assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
		// Every refusal keeps the form open.
		assertFalse(add.isFinishing());

		// no address yet: the server refuses the order
		Intent i = new Intent(app, BuyGood_.class);
		i.putExtra("goods", GsonUtil.GetFromJson(good.toString(), GoodListEntity.class));
		BuyGood_ buy = launch(i);
		click(buy, R.id.submit_butt);
		// The buyer has no address, so submitting reaches the server and comes back refused.
		waitForToast("请选择收货地址");
		// nor can the seller buy the own good
		logIn(SELLER, PASSWORD);
		// Giving the seller an address gets past that check, leaving the own-good rule to refuse
		// the order.
		address(seller, "王五");
		buy = launch(i);
		waitForText(buy, R.id.name_phone, "王五  13700000000");
		click(buy, R.id.submit_butt);
		waitForToast("不能购买自己的宝贝");
	}
}

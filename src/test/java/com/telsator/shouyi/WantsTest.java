/*
 * Exercises the want flows end to end. UI actions run on the app's screens, while setup and checks
 * go through direct API calls to the same server. OWNER and SELLER are registered before each
 * test. apiAs switches the API client's user, and logIn switches the app's user; the two are
 * independent and tests interleave them. A typical test posts a want as OWNER through the API,
 * holds or quotes it as SELLER in the UI, and then re-reads the server state through the API.
 * Screens are often opened directly with want_id and targetId extras instead of being navigated
 * to.
 */
package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.applybuy.ApplyBuyEdit_;
import com.telsator.shouyi.activity.applybuy.SureApplyBuy_;
import com.telsator.shouyi.activity.im.ApplyBuyChat_;
import com.telsator.shouyi.activity.map.PoiKeywordSearchActivity_;
import com.telsator.shouyi.activity.me.MyApplyBuyList_;
import com.telsator.shouyi.activity.me.Table_;
import com.telsator.shouyi.activity.news.ApplyBuyNews_;
import com.telsator.shouyi.activity.news.SellerHoldOrderInfo_;
import com.telsator.shouyi.activity.pay.PayOrder_;
import com.telsator.shouyi.activity.shop.AddApplyBuy_;
import com.telsator.shouyi.activity.shop.ApplyBuyDeail_;
import com.telsator.shouyi.activity.shop.ApplyBuyList_;
import com.telsator.shouyi.activity.shop.ApplyToBuyGood_;
import com.telsator.shouyi.utils.MyAlertDialog;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Wants (求购): post, browse and view, edit and manage holders, hold and quote in the chat, buy the
 * offer, want messages, my wants.
 */
public class WantsTest extends AppTestBase {
	/**
	 * Every registered user shares PASSWORD, so apiAs and fromTab need only a phone number.
	 */
	private static final String OWNER = "13900000001", SELLER = "13900000002", OTHER = "13900000003", PASSWORD = "secret1";

	@Before
	public void users() throws Exception {
		// api() calls then carry the session of the last apiAs()
		CookieHandler.setDefault(new CookieManager());
		// Runs before each test.
		registerUser(OWNER, PASSWORD);
		registerUser(SELLER, PASSWORD);
	}

	@After
	public void noCookies() {
		// The default handler is process-wide, so it is cleared to keep one test's API session out
		// of the next.
		CookieHandler.setDefault(null);
	}

	/** Logs the api() calls in as this user: the uid. */
	private String apiAs(String phone) throws Exception {
		// As a side effect, every api() call after this one acts as this user until the next
		// apiAs. Callers rely on that ordering, as in want(), which reads as whoever logged in
		// last.
		return data(api("POST", "/login.json", "phone", phone, "password", PASSWORD)).getString("uid");
	}

	/**
	 * Every reply wraps its payload in a data object. getJSONObject throws JSONException when that
	 * object is absent, which fails the test.
	 */
	private static JSONObject data(String reply) throws Exception {
		return new JSONObject(reply).getJSONObject("data");
	}

	/** A want of OWNER's, posted through the API: its want_id. */
	private String postWant(String title) throws Exception {
		apiAs(OWNER);
		// Fixed fields: category 101, prices 100 to 200, Beijing. The detail test then expects the
		// price text ￥100 - 200 and the category name from 101.
		return data(api("POST", "/wants.json", "title", title, "desc", "要老的", "category_id", "101", "min_price", "100",
				"max_price", "200", "province", "北京市", "city", "北京市")).getString("want_id");
	}

	private JSONObject want(String id) throws Exception {
		// Fetched as whichever user the last apiAs set.
		return data(api("GET", "/wants/" + id + ".json"));
	}

	/**
	 * Compares the whole text with equals, so the spacing matters: ￥100-300 and ￥100 - 200 are
	 * formatted differently by different screens. The view is looked up again on every check.
	 */
	private void waitForText(final Activity a, final int id, final String text) {
		waitFor(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		});
	}

	/** A tab's row, once the tab shows. */
	private void clickWhenShown(final Activity a, final int id) {
		// The resource entry name serves as the wait label. isShown also requires every ancestor
		// to be visible, so a row inside a tab that is still hidden does not count.
		waitFor(a.getResources().getResourceEntryName(id) + " shown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.findViewById(id) != null && a.findViewById(id).isShown();
			}
		});
		click(a, id);
	}

	/** Logs in, opens the tab and its row: the screen the row opens. */
	private <T extends Activity> T fromTab(String phone, int tab, int row, Class<T> screen) throws Exception {
		MainActivity_ main = logIn(phone, PASSWORD);
		// The tab is clicked right after login. Only the row click has to wait for the tab to
		// show.
		click(main, tab);
		clickWhenShown(main, row);
		return next(screen);
	}

	private void clickFirstRow(ListView list, int rows) {
		waitForRows(list, rows);
		// performItemClick takes an adapter position, so the first data row sits after the header
		// views. With one header it is position 1.
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
	}

	private void waitForRows(final ListView list, final int rows) {
		waitFor(rows + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Counts data rows only, subtracting headers and footers from the adapter count.
				// For example, one header, one footer and two wants give a count of 4, and 4 - 1 -
				// 1 = 2 matches rows 2. Because this is equality rather than at-least, it can also
				// wait for a deleted row to disappear.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	private static ListView rows(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_list)).getRefreshableView();
	}

	private static void topBarRight(Activity a) {
		((MyMultipleTopBar) a.findViewById(R.id.topBar)).right_text.performClick();
	}

	private <T extends Activity> T wantScreen(Class<T> cls, String wantId, String targetId) throws Exception {
		// targetId is the other party's uid in the chat screen. Screens that don't use it get
		// null.
		return launch(new Intent(app, cls).putExtra("want_id", wantId).putExtra("targetId", targetId));
	}

	@Test
	public void postAWantFromMyWants() throws Exception {
		MyApplyBuyList_ mine = fromTab(OWNER, R.id.me_tab_layout, R.id.my_apply_buy_layout, MyApplyBuyList_.class);
		click(mine, R.id.top_left_btn);
		AddApplyBuy_ add = next(AddApplyBuy_.class);
		type(add, R.id.goods_name_et, "老核桃");
		type(add, R.id.goods_desc_et, "要一对狮子头");
		type(add, R.id.price_mini_et, "100");
		type(add, R.id.price_max_et, "300");

		click(add, R.id.choice_category_layout);
		Table_ table = next(Table_.class);
		final ListView one = (ListView) table.findViewById(R.id.one_cate_list);
		waitFor("categories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return one.getAdapter().getCount() > 0;
			}
		});
		shadowOf(one).performItemClick(0);
		shadowOf((ListView) table.findViewById(R.id.two_cate_list)).performItemClick(0);
		// The table's result code and result intent are handed to the add screen as its activity
		// result. That is how the chosen category reaches choice_cate_tv.
		shadowOf(add).receiveResult(table.getIntent(), shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
		assertEquals("核桃", ((TextView) add.findViewById(R.id.choice_cate_tv)).getText().toString());

		// the place search is the AMap search SDK's screen: its answer as that screen gives it
		click(add, R.id.location_layout);
		Intent place = new Intent().putExtra("province", "北京市").putExtra("city", "北京市").putExtra("address", "东城区")
				.putExtra("longitude", 116.4).putExtra("latitude", 39.9);
		// Answers as if the add screen's request to PoiKeywordSearchActivity_ had returned OK with
		// these extras.
		shadowOf(add).receiveResult(new Intent(add, PoiKeywordSearchActivity_.class), Activity.RESULT_OK, place);

		topBarRight(add);
		SureApplyBuy_ sure = next(SureApplyBuy_.class);
		// The confirm screen shows the two prices joined by a dash with no spaces.
		waitForText(sure, R.id.goods_price_tv, "￥100-300");
		// the map's marker window (the app's own view) carries the publish button
		final SureApplyBuy_ shown = sure;
		// The publish button lives in the marker window layout, which is not in the view tree when
		// the screen first opens, so the click waits for it.
		waitFor("the marker window", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown.findViewById(R.id.marker_apply_layout) != null;
			}
		});
		sure.findViewById(R.id.marker_apply_layout).performClick();
		waitForToast("发布成功");
		assertTrue(sure.isFinishing());
		// Passing the confirm screen's result back to the add screen makes the add screen finish
		// as well.
		shadowOf(add).receiveResult(sure.getIntent(), shadowOf(sure).getResultCode(), shadowOf(sure).getResultIntent());
		assertTrue(add.isFinishing());

		apiAs(OWNER);
		// Element 0 is taken as the want just posted through the UI; OWNER has posted nothing else
		// in this test.
		JSONObject posted = data(api("GET", "/user/wants.json")).getJSONArray("list").getJSONObject(0);
		assertEquals("老核桃", posted.getString("title"));
		assertEquals("要一对狮子头", posted.getString("desc"));
		assertEquals("300", posted.getString("max_price"));
		assertEquals("101", posted.getJSONObject("category").getString("category_id"));
		assertEquals("北京市", posted.getJSONObject("location").getString("city"));
	}

	@Test
	public void browseWantsFromTheMeTabViewOneAndHoldIt() throws Exception {
		String id = postWant("老核桃");
		// postWant already logged the API in as OWNER; this call is made for the uid that the
		// chat's targetId must equal.
		String owner = apiAs(OWNER);
		ApplyBuyList_ list = fromTab(SELLER, R.id.me_tab_layout, R.id.apply_buy_list_layout, ApplyBuyList_.class);
		// Exactly one want exists, so the list must settle on one data row, and the click lands on
		// it.
		clickFirstRow(rows(list), 1);

		ApplyBuyDeail_ deail = next(ApplyBuyDeail_.class);
		assertEquals(id, deail.getIntent().getStringExtra("want_id"));
		waitForText(deail, R.id.good_name_tv, "老核桃");
		assertEquals("￥100 - 200", ((TextView) deail.findViewById(R.id.price_tv)).getText().toString());
		assertEquals("核桃", ((TextView) deail.findViewById(R.id.category_name_tv)).getText().toString());
		assertEquals("0/3", ((TextView) deail.findViewById(R.id.sign_num_tv)).getText().toString());
		waitForText(deail, R.id.submit_butt, "抢单");
		click(deail, R.id.submit_butt);
		waitForToast("抢单成功");
		ApplyBuyChat_ chat = next(ApplyBuyChat_.class);
		// Holding opens the chat with the want's owner, whose uid came from apiAs.
		assertEquals(owner, chat.getIntent().getStringExtra("targetId"));
		// Read as OWNER, since apiAs(OWNER) was the last API login.
		assertEquals(1, want(id).getInt("holding_count"));
	}

	@Test
	public void holdAndQuoteInTheChatThenTheOwnerBuysTheOffer() throws Exception {
		String id = postWant("老核桃");
		String owner = apiAs(OWNER);
		// apiAs(SELLER) comes last, so the server calls that follow act as the seller until
		// apiAs(OWNER) below.
		String seller = apiAs(SELLER);
		logIn(SELLER, PASSWORD);
		ApplyBuyChat_ chat = wantScreen(ApplyBuyChat_.class, id, owner);
		// The same submit view first holds. After the hold succeeds its text changes, and the
		// second click sends the 150 price and 10 shipping typed in the chat.
		waitForText(chat, R.id.apply_sell_submit_tv, "抢单");
		click(chat, R.id.apply_sell_submit_tv);
		waitForToast("抢单成功");
		waitForText(chat, R.id.apply_sell_submit_tv, "确定报价");
		type(chat, R.id.apply_sell_baojia_et, "150");
		type(chat, R.id.apply_sell_youfei_et, "10");
		click(chat, R.id.apply_sell_submit_tv);
		waitForToast("报价成功");
		// The first holding log must record the seller's uid and the quoted price.
		JSONObject log = want(id).getJSONArray("holding_logs").getJSONObject(0);
		assertEquals(seller, log.getJSONObject("user").getString("uid"));
		assertEquals("150", log.getString("sale_price"));
		// the IM's receive listener asks which task is on top: the app's chat (Robolectric has no tasks)
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = chat.getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		// The conversation fragment is walked by child index. Child 0 is the message list and
		// child 1 the input row; in that row, child 0 is the text field and child 1 the send
		// control. Any change to that layout breaks these casts.
		ViewGroup conversation = (ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.chat_frag).getView();
		ViewGroup input = (ViewGroup) conversation.getChildAt(1);
		((TextView) input.getChildAt(0)).setText("包浆很好，可议价");
		input.getChildAt(1).performClick();
		// the message is tagged with the want, so the chat list opens this chat again
		ListView said = (ListView) conversation.getChildAt(0);
		// Exactly one message, the one just sent, is in the list.
		assertEquals(1, said.getAdapter().getCount());
		TextMessage message = (TextMessage) ((Message) said.getAdapter().getItem(0)).getContent();
		assertEquals("包浆很好，可议价", message.getContent());
		// The extra ties the message to this want as qiugou_id: followed by the want id.
		assertEquals("qiugou_id:" + id, message.getExtra());
		click(chat, R.id.apply_sell_layout);
		// The want header in the chat opens the detail of the same want.
		assertEquals(id, next(ApplyBuyDeail_.class).getIntent().getStringExtra("want_id"));

		// the owner opens the chat with that holder (as the holder list does) and buys the offer
		apiAs(OWNER);
		// The owner's shipping address must exist before the buy screen opens. That screen shows
		// province, city, district and detail joined with no separators.
		api("POST", "/user/shipping_addresses.json", "name", "张三", "phone", "13700000000", "province", "北京市", "city", "北京市",
				"district", "东城区", "detail", "东四1号");
		logIn(OWNER, PASSWORD);
		ApplyBuyChat_ ownerChat = wantScreen(ApplyBuyChat_.class, id, seller);
		waitForText(ownerChat, R.id.apply_buy_submit_tv, "确定购买");
		// The owner sees the seller's price plus shipping, 150 + 10 = 160, and the buy and pay
		// screens repeat the same total.
		assertEquals("￥160", ((TextView) ownerChat.findViewById(R.id.apply_buy_price)).getText().toString());
		click(ownerChat, R.id.apply_buy_submit_tv);
		ApplyToBuyGood_ buy = next(ApplyToBuyGood_.class);
		assertEquals(id, buy.getIntent().getStringExtra("want_id"));
		waitForText(buy, R.id.goods_name, "老核桃");
		assertEquals("￥150", ((TextView) buy.findViewById(R.id.goods_price)).getText().toString());
		assertEquals("￥10", ((TextView) buy.findViewById(R.id.expressprice_tv)).getText().toString());
		assertEquals("￥160", ((TextView) buy.findViewById(R.id.shifu_money_tv)).getText().toString());
		waitForText(buy, R.id.shipping_address, "北京市北京市东城区东四1号");
		type(buy, R.id.buyersmessage_et, "请包好");
		click(buy, R.id.submit_butt);
		PayOrder_ pay = next(PayOrder_.class);
		assertEquals("￥160", ((TextView) pay.findViewById(R.id.price)).getText().toString());
		assertEquals("老核桃", ((TextView) pay.findViewById(R.id.good_name)).getText().toString());
		// Read as OWNER, so this is the buyer's own order list. The order must be of type want and
		// link this want, the seller and the remark.
		JSONObject order = data(api("GET", "/user/buyer/orders.json")).getJSONArray("list").getJSONObject(0);
		assertEquals("want", order.getString("type"));
		assertEquals(id, order.getJSONObject("want").getString("want_id"));
		assertEquals(seller, order.getJSONObject("seller").getString("uid"));
		assertEquals("请包好", order.getString("remark"));
		assertEquals(100, order.getInt("status"));
		assertEquals(3, want(id).getInt("status"));
		// the offer is bought once: a second tap is refused
		click(buy, R.id.submit_butt);
		waitForToast("该求购已结束");
		// The refused second tap must create no second order.
		assertEquals(1, data(api("GET", "/user/buyer/orders.json")).getJSONArray("list").length());
	}

	@Test
	public void editTheWantThenRemoveAHolder() throws Exception {
		String id = postWant("老核桃");
		apiAs(SELLER);
		// SELLER holds through the API, so the detail opens with exactly one holder row.
		api("POST", "/wants/" + id + "/hold.json");
		logIn(OWNER, PASSWORD);
		// Built with a controller rather than launch, so the test can pause and resume this same
		// instance later.
		ActivityController<ApplyBuyDeail_> shown = Robolectric.buildActivity(ApplyBuyDeail_.class,
				new Intent(app, ApplyBuyDeail_.class).putExtra("want_id", id)).setup();
		final ApplyBuyDeail_ deail = shown.get();
		waitForText(deail, R.id.good_name_tv, "老核桃");
		final LinearLayout holders = (LinearLayout) deail.findViewById(R.id.buyer_layout);
		assertEquals(1, holders.getChildCount());

		topBarRight(deail);
		// The top bar's right button opens a popup window, and the edit button inside it starts
		// the edit screen.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.edit_butt).performClick();
		ApplyBuyEdit_ edit = next(ApplyBuyEdit_.class);
		waitForText(edit, R.id.good_name_tv, "老核桃");
		assertEquals("100", ((TextView) edit.findViewById(R.id.min_price_et)).getText().toString());
		type(edit, R.id.good_name_tv, "老核桃一对");
		type(edit, R.id.min_price_et, "120");
		topBarRight(edit);
		waitForToast("修改成功");
		assertTrue(edit.isFinishing());
		// The server values are read through the API after the edit screen has finished.
		apiAs(OWNER);
		assertEquals("老核桃一对", want(id).getString("title"));
		assertEquals("120", want(id).getString("min_price"));

		// back on the detail it reloads: the new title, the holder row once
		shown.pause().resume();
		waitForText(deail, R.id.good_name_tv, "老核桃一对");
		assertEquals(1, holders.getChildCount());

		// the holder list (from the want messages) removes a holder
		final SellerHoldOrderInfo_ info = wantScreen(SellerHoldOrderInfo_.class, id, null);
		final LinearLayout signers = (LinearLayout) info.findViewById(R.id.sign_layout);
		waitFor("the holder row", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return signers.getChildCount() == 1;
			}
		});
		assertEquals("用户0002", ((TextView) signers.getChildAt(0).findViewById(R.id.seller_name_tv)).getText().toString());
		// Deleting the only holder must empty the row list and bring the server's holding_count
		// back to 0.
		signers.getChildAt(0).findViewById(R.id.del_tv).performClick();
		waitFor("no holder row", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return signers.getChildCount() == 0;
			}
		});
		assertEquals(0, want(id).getInt("holding_count"));
	}

	@Test
	public void wantMessagesListHolderEventsOpenTheHoldersAndDelete() throws Exception {
		String first = postWant("老核桃");
		String second = postWant("手串");
		apiAs(SELLER);
		api("POST", "/wants/" + first + "/hold.json");
		api("POST", "/wants/" + second + "/hold.json");
		// SELLER holds both wants and quotes 150 plus 10 shipping on the second one.
		api("POST", "/wants/" + second + "/offer.json", "sale_price", "150", "shipping_fee", "10");

		// the holder's buyer tab: the wants they hold
		ApplyBuyNews_ held = fromTab(SELLER, R.id.message_tab_layout, R.id.applybuy_news_layout, ApplyBuyNews_.class);
		// SELLER holds two wants, so two rows are expected. The first data row must be the second
		// want.
		clickFirstRow(rows(held), 2);
		assertEquals(second, next(ApplyBuyDeail_.class).getIntent().getStringExtra("want_id"));

		// the owner's seller tab: one group per want with the latest holder event
		logIn(OWNER, PASSWORD);
		// OWNER's news screen is launched directly, and its seller side is then selected.
		ApplyBuyNews_ news = launch(new Intent(app, ApplyBuyNews_.class));
		click(news, R.id.seller_tv);
		ListView list = rows(news);
		waitForRows(list, 2);
		// The row view is built straight from the adapter at the first data position, so its
		// fields and its click targets can be used without the list laying out children.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("手串", ((TextView) row.findViewById(R.id.good_name_tv)).getText().toString());
		// Built from SELLER's name and the 150 offer.
		assertEquals("用户0002报价￥150", ((TextView) row.findViewById(R.id.good_desc_tv)).getText().toString());
		assertEquals("￥150", ((TextView) row.findViewById(R.id.good_price_tv)).getText().toString());

		row.findViewById(R.id.top_layout).performClick();
		assertEquals(second, next(SellerHoldOrderInfo_.class).getIntent().getStringExtra("want_id"));

		// A long click asks for confirmation through MyAlertDialog. Its right button confirms, and
		// the group for that want is deleted.
		row.findViewById(R.id.top_layout).performLongClick();
		MyAlertDialog.getMydialog().findViewById(R.id.dialog_right).performClick();
		waitForToast("删除成功");
		// One group must remain, the first want.
		waitForRows(list, 1);
		View left = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("老核桃", ((TextView) left.findViewById(R.id.good_name_tv)).getText().toString());
	}

	@Test
	public void myWantsListAndDeleteFromTheRowMenu() throws Exception {
		postWant("老核桃");
		postWant("手串");
		MyApplyBuyList_ mine = fromTab(OWNER, R.id.me_tab_layout, R.id.my_apply_buy_layout, MyApplyBuyList_.class);
		ListView list = (ListView) mine.findViewById(R.id.swipe_target);
		waitForRows(list, 2);
		// Position 0 is used directly because this list is not a pull list with headers. The want
		// posted second must come first.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		assertEquals("手串", ((TextView) row.findViewById(R.id.goods_name_tv)).getText().toString());
		// the row's menu: its right side holds the "删除" button
		TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
		waitForToast("删除成功");
		waitForRows(list, 1);
		apiAs(OWNER);
		assertEquals(1, data(api("GET", "/user/wants.json")).getJSONArray("list").length());
	}

	@Test
	public void postingAndEditingNeedTheRequiredFields() throws Exception {
		// Each refusal shows its toast in a fixed order: name, then location, then price order,
		// then category. Each refusal is checked right after the click, with no wait.
		AddApplyBuy_ add = launch(new Intent(app, AddApplyBuy_.class));
		topBarRight(add);
		assertEquals("请输入商品名称!", ShadowToast.getTextOfLatestToast());
		type(add, R.id.goods_name_et, "老核桃");
		type(add, R.id.goods_desc_et, "要一对");
		topBarRight(add);
		assertEquals("请选择位置!", ShadowToast.getTextOfLatestToast());
		click(add, R.id.location_layout);
		// A place result carrying only a city is enough to pass the location check.
		shadowOf(add).receiveResult(new Intent(add, PoiKeywordSearchActivity_.class), Activity.RESULT_OK, new Intent().putExtra("city", "北京市"));
		type(add, R.id.price_mini_et, "300");
		type(add, R.id.price_max_et, "100");
		topBarRight(add);
		assertEquals("价格顺序不对!", ShadowToast.getTextOfLatestToast());
		type(add, R.id.price_max_et, "300");
		topBarRight(add);
		assertEquals("请选择商品分类!", ShadowToast.getTextOfLatestToast());
		// The only started activity must be the place search from the location click. Nothing
		// after it means no refused submit opened a screen.
		shadowOf(app).getNextStartedActivity(); // the place search
		assertNull(shadowOf(app).getNextStartedActivity());

		String id = postWant("老核桃");
		logIn(OWNER, PASSWORD);
		ApplyBuyEdit_ edit = wantScreen(ApplyBuyEdit_.class, id, null);
		waitForText(edit, R.id.good_name_tv, "老核桃");
		// Clearing the max price must be refused, and the server keeps the 200 that postWant set.
		type(edit, R.id.max_price_et, "");
		topBarRight(edit);
		assertEquals("请填写商品价格", ShadowToast.getTextOfLatestToast());
		assertEquals("200", want(id).getString("max_price"));
	}

	@Test
	public void aQuoteNeedsAPriceAndEndingTheChatEndsTheHold() throws Exception {
		String id = postWant("老核桃");
		String owner = apiAs(OWNER);
		String seller = apiAs(SELLER);
		// SELLER already holds through the API, so the chat opens on the quote step instead of the
		// hold step.
		api("POST", "/wants/" + id + "/hold.json");
		logIn(SELLER, PASSWORD);
		ApplyBuyChat_ chat = wantScreen(ApplyBuyChat_.class, id, owner);
		waitForText(chat, R.id.apply_sell_submit_tv, "确定报价");
		click(chat, R.id.apply_sell_submit_tv);
		assertEquals("请填写报价！", ShadowToast.getTextOfLatestToast());
		// The empty quote must leave the server's sale_price at 0.
		assertEquals("0", want(id).getString("sale_price"));

		// the owner ends the chat with that holder: the hold is cancelled
		logIn(OWNER, PASSWORD);
		ApplyBuyChat_ ownerChat = wantScreen(ApplyBuyChat_.class, id, seller);
		waitForText(ownerChat, R.id.apply_buy_submit_tv, "等待报价");
		// Back in the owner's chat asks for confirmation. Confirming finishes the screen and must
		// cancel SELLER's hold on the server.
		ownerChat.onBackPressed();
		MyAlertDialog.getMydialog().findViewById(R.id.dialog_right).performClick();
		waitFor("the chat to close", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ownerChat.isFinishing();
			}
		});
		apiAs(OWNER);
		assertEquals(0, want(id).getInt("holding_count"));
	}

	@Test
	public void theServerRefusesAHoldOnADeletedWant() throws Exception {
		String id = postWant("老核桃");
		logIn(SELLER, PASSWORD);
		ApplyBuyDeail_ deail = wantScreen(ApplyBuyDeail_.class, id, null);
		waitForText(deail, R.id.submit_butt, "抢单");
		apiAs(OWNER);
		// The want is deleted after the detail has loaded, so the screen still offers the hold
		// button. The server must refuse the hold, the screen must stay open, and no chat may
		// start.
		api("DELETE", "/wants/" + id + ".json");
		click(deail, R.id.submit_butt);
		waitForToast("该求购已结束");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(deail.isFinishing());
	}
}

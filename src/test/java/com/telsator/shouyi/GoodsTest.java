/*
 * Tests the app's goods screens under Robolectric against a test server, with each test first
 * seeding data over HTTP as one user and then driving the screens as another. The seeding
 * registers a seller, logs in, uploads a picture and publishes goods. A second user then logs in
 * through the login screen and clicks through search, details, comments, cart, report and edit.
 * The app's own startActivity calls are only recorded, so started() pulls each intent off the
 * shadow application and the test launches the next screen itself, checking every hand-over extra
 * by extra. After most UI actions the server is read back through the same api helper. Those api
 * calls act as whichever user the latest apiAs logged in, because the session lives in the
 * process-wide cookie handler that apiAs replaces and the @After method clears.
 */
package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.customview.LabelView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.android.emoji.EmojiUtil;
import com.telsator.shouyi.activity.CommentDeail_;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.im.BuyChat_;
import com.telsator.shouyi.activity.login.LoginActivity_;
import com.telsator.shouyi.activity.login.ProvinceCityAreaActivity_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.shop.BuyGood_;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.activity.shop.GoodEdit_;
import com.telsator.shouyi.activity.shop.GoodSearch_;
import com.telsator.shouyi.activity.shop.GoodSearch_Result_;
import com.telsator.shouyi.activity.shop.Report_;
import com.telsator.shouyi.activity.shop.ShoppingCart_;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.GoodsComment;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.pictures.GalleryUrlActivity_;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Goods: search, a good's details (like, follow, comments, cart, report), the cart, edit and delete.
 */
public class GoodsTest extends AppTestBase {

	/**
	 * Removes the process-wide cookie handler that apiAs installs, so the api session of one test
	 * never carries into the next.
	 */
	@After
	public void forgetApiSession() {
		CookieHandler.setDefault(null);
	}

	// ---------------------------------------------------------------- helpers

	/** Registers the phone and makes the next api(...) calls as that user. */
	private String apiUser(String phone) throws Exception {
		// Every user in these tests shares the password "secret1", which apiAs and appUser rely on
		// when logging in.
		registerUser(phone, "secret1");
		return apiAs(phone);
	}

	/** Makes the next api(...) calls as that registered user (a cookie store of their own). */
	private String apiAs(String phone) throws Exception {
		// A fresh CookieManager with an in-memory store and ACCEPT_ALL keeps the login cookie
		// whatever its domain, and replacing the handler drops the previous user's session.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		// Returns the uid from the login reply, which tests pass to invite_uids or compare with
		// list rows tagged by uid.
		return data(api("POST", "/login.json", "phone", phone, "password", "secret1")).get("uid").getAsString();
	}

	/**
	 * Gson returns null for an absent member, so a reply without a "data" object makes the
	 * caller's next get(...) throw rather than return a wrong value.
	 */
	private static JsonObject data(String reply) {
		return new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data");
	}

	/** A good for sale by the api user: one uploaded picture, then POST /goods.json as the publish screen does. */
	private String good(String desc, String price, String... more) throws Exception {
		// A blank 640x480 picture is enough for the upload, because only the code the server hands
		// back matters.
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// The PNG bytes go up Base64-encoded, and the returned image code ties the picture to the
		// good published below.
		String code = data(api("POST", "/images.json", "image", Base64.getEncoder().encodeToString(png.toByteArray()))).get("code").getAsString();
		// Every good is for sale (is_show_only 0) with a shipping fee of 10 in 北京市 北京市, which the
		// details and place-filter assertions expect.
		String[] params = { "title", desc, "desc", desc, "image_codes", code, "sale_price", price, "shipping_fee", "10", "is_show_only", "0",
				"province", "北京市", "city", "北京市" };
		// The extra arguments must come as key/value pairs, because they are appended unchanged
		// after the fixed pairs to form one flat parameter list.
		String[] all = new String[params.length + more.length];
		System.arraycopy(params, 0, all, 0, params.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		// Only the new good's id is returned; tests read anything else back through goodNow.
		return data(api("POST", "/goods.json", all)).get("goods_id").getAsString();
	}

	/** The good as the api user sees it now. */
	private JsonObject goodNow(String id) throws Exception {
		// The whole reply is returned rather than its "data" member, because after a delete the
		// reply carries only an error_code at top level.
		return new JsonParser().parse(api("GET", "/goods/" + id + ".json")).getAsJsonObject();
	}

	/** Logs in a registered user through the login screen and stops where it would open the main screen. */
	private void appUser(String phone) throws Exception {
		// The login screen is launched directly, and its click is answered by the test server the
		// same way the api calls are.
		LoginActivity_ login = launch(new Intent(app, LoginActivity_.class));
		type(login, R.id.phone_et, phone);
		type(login, R.id.passwd_et, "secret1");
		click(login, R.id.login_butt);
		// Consumes the intent for the main screen without launching it, so a later started() call
		// does not see it first.
		started(MainActivity_.class);
	}

	/** Waits for the app to start the activity and returns its intent without starting it. */
	private Intent started(final Class<? extends Activity> expected) {
		// A one-element array lets the anonymous Callable hand back the intent it found.
		final Intent[] found = new Intent[1];
		// The description names the activity, so a timeout reports which screen never opened.
		waitFor(expected.getSimpleName() + " to be started", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the intent from the shadow's queue, so each poll
				// drops one intent and any screen opened before the expected one is discarded
				// unseen.
				found[0] = shadowOf(app).getNextStartedActivity();
				// Matches on the component's class name, so an intent for a different activity
				// keeps the wait going.
				return found[0] != null && found[0].getComponent().getClassName().equals(expected.getName());
			}
		});
		return found[0];
	}

	private GoodDetails_ details(String goodId) throws Exception {
		// isShowOnly false asks for the for-sale layout, which has the buy, price and cart
		// controls the tests click.
		final GoodDetails_ details = launch(new Intent(app, GoodDetails_.class).putExtra("good_id", goodId).putExtra("isShowOnly", false));
		final TextView seller = (TextView) details.findViewById(R.id.personal_name);
		// The seller's name is filled in only after the good has loaded, so a non-empty name means
		// the whole page is ready to read.
		waitFor("the good", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return seller.length() > 0;
			}
		});
		return details;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> PullToRefreshBase.OnRefreshListener2<T> refreshListener(PullToRefreshBase<T> pull) throws Exception {
		// The pull-to-refresh library keeps the two-way listener in a private field, so reflection
		// is the only way to call it without a real drag gesture.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<T>) listener.get(pull);
	}

	private View popupView(int id) {
		// Takes the popup opened most recently, so the click that opens it must come first, and
		// the assertion fails fast if it has already closed.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(id);
	}

	/**
	 * Waits for an exact count, so a list that overshoots the expected size never satisfies it.
	 */
	private void waitForCount(String what, final Callable<Integer> count, final int expected) {
		waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return count.call() == expected;
			}
		});
	}

	/**
	 * Works only for views that are TextView or a subclass, such as EditText; any other view fails
	 * the cast.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// ---------------------------------------------------------------- J1 search

	@Test
	public void searchGoodsFromTheHomeTabThenSortFilterByPriceAndPlace() throws Exception {
		// The seller's goods go in through the api; the search only finds them by text, price and
		// place.
		apiUser("13900000101");
		// the cheap one first, so that the newest-first list differs from the cheapest-first one
		good("菩提手串", "80");
		// Only 菩提手串 (80) and 紫檀手串 (300) contain 手串, so the search should list two of the three
		// goods.
		good("紫檀手串", "300");
		good("核桃一对", "50");
		registerUser("13900000102", "secret1");
		appUser("13900000102");
		// appUser stops at the main screen's intent, so the test opens the main screen itself.
		MainActivity_ main = launch(new Intent(app, MainActivity_.class));
		click(main, R.id.home_search_iv);
		GoodSearch_ search = next(GoodSearch_.class);
		type(search, R.id.search_content_et, "手串");
		((EditText) search.findViewById(R.id.search_content_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		// The search screen passes the type and query as extras and finishes, so going back from
		// the results skips it.
		Intent opened = started(GoodSearch_Result_.class);
		assertEquals("search_goods", opened.getStringExtra("search_type"));
		assertEquals("手串", opened.getStringExtra("search_content"));
		assertTrue(search.isFinishing());
		final GoodSearch_Result_ result = launch(opened);
		final GridView grid = ((PullToRefreshGridView) result.findViewById(R.id.pull_list_good)).getRefreshableView();
		Callable<Integer> count = new Callable<Integer>() {
			@Override
			public Integer call() {
				return grid.getAdapter().getCount();
			}
		};
		// Two results confirm the 50 walnut good is left out by the text match.
		waitForCount("the two 手串", count, 2);

		click(result, R.id.sort_layout);
		popupView(R.id.order_item_4).performClick(); // 价格最低
		// Cheapest first puts the 80 good ahead of the 300 one, which differs from the
		// newest-first order the list opened with.
		waitFor("cheapest first", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter().getCount() == 2 && ((GoodListEntity) grid.getAdapter().getItem(0)).getSale_price().equals("80");
			}
		});
		assertEquals("价格最低", text(result, R.id.sort_tv));

		// The filter popup holds both the minimum price and the place, and nothing is applied
		// until its submit button.
		click(result, R.id.filter_layout);
		((EditText) popupView(R.id.min_price_et)).setText("100");
		// The place row opens the province/city/district picker as an activity whose result comes
		// back to the results screen.
		popupView(R.id.place_layout).performClick();
		Intent place = started(ProvinceCityAreaActivity_.class);
		ProvinceCityAreaActivity_ picker = launch(place);
		final ListView areas = (ListView) picker.findViewById(R.id.area_list);
		waitFor("the provinces", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return areas.getAdapter().getCount() > 0;
			}
		});
		// Each tap moves the picker one level down, province then city then district, and the
		// third tap ends it.
		shadowOf(areas).performItemClick(0); // 北京市
		shadowOf(areas).performItemClick(0); // 北京市
		shadowOf(areas).performItemClick(0); // 东城区
		assertTrue(picker.isFinishing());
		// The picker's result is read from its shadow and passed to the results screen by
		// receiveResult, because nothing relays it between the two activities on its own.
		Intent picked = shadowOf(picker).getResultIntent();
		assertEquals("北京市", picked.getStringExtra("proName"));
		shadowOf(result).receiveResult(place, Activity.RESULT_OK, picked);
		// The place label joins province, city and district without spaces.
		assertEquals("北京市北京市东城区", ((TextView) popupView(R.id.place_tv)).getText().toString());
		popupView(R.id.submit_butt).performClick();
		// A minimum price of 100 drops the 80 good, and the place 北京市 matches both, leaving only
		// the 300 one.
		waitFor("only the 300 one", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter().getCount() == 1 && ((GoodListEntity) grid.getAdapter().getItem(0)).getSale_price().equals("300");
			}
		});

		// a result opens the good's details with its id
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.search_result_layout).performClick();
		Intent detail = started(GoodDetails_.class);
		// The details intent carries the id of the row that was tapped, here the only remaining
		// good.
		assertEquals(((GoodListEntity) grid.getAdapter().getItem(0)).getGoods_id(), detail.getStringExtra("good_id"));
	}

	@Test
	public void searchByCategoryAndSellersAndKeepTheHistory() throws Exception {
		apiUser("13900000111");
		// Only the first good has a category, so the category filter later leaves that one alone.
		good("紫檀手串", "300", "category_id", "102");
		good("手串配件", "20");
		registerUser("13900000112", "secret1");
		appUser("13900000112");
		GoodSearch_ search = launch(new Intent(app, GoodSearch_.class));
		// an empty query is refused
		((EditText) search.findViewById(R.id.search_content_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The empty query is refused with a toast, and nothing is started.
		assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		type(search, R.id.search_content_et, "手串");
		((EditText) search.findViewById(R.id.search_content_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search screen hands over its intent, which is launched as the result screen.
		final GoodSearch_Result_ result = launch(started(GoodSearch_Result_.class));
		final GridView grid = ((PullToRefreshGridView) result.findViewById(R.id.pull_list_good)).getRefreshableView();
		waitForCount("both", new Callable<Integer>() {
			@Override
			public Integer call() {
				return grid.getAdapter().getCount();
			}
		}, 2);
		// category 文玩 > 手串: row 1 of the first list is 全部, row 2 the first category
		click(result, R.id.category_layout);
		// Both category lists live in the same popup, and a tap in the first one fills the second.
		ListView one = ((PullToRefreshListView) popupView(R.id.one_cate_list)).getRefreshableView();
		ListView two = ((PullToRefreshListView) popupView(R.id.two_cate_list)).getRefreshableView();
		shadowOf(one).performItemClick(2);
		shadowOf(two).performItemClick(3); // row 1 is the parent itself, then 核桃, 手串
		// Only the good published with a category matches it, so one result, 紫檀手串, is expected.
		waitFor("the category's good", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter().getCount() == 1 && ((GoodListEntity) grid.getAdapter().getItem(0)).getDesc().equals("紫檀手串");
			}
		});
		assertEquals("手串", text(result, R.id.category_tv));

		// sellers: the type popup switches the list to users found by nickname
		click(result, R.id.search_type_tv);
		// The type popup switches the screen to searching users, shown in a separate list.
		popupView(R.id.shop_type_tv).performClick();
		// The assertions show a new user's nickname is 用户 followed by the last four digits of the
		// phone, so 13900000111 becomes 用户0111 and "0111" finds the seller.
		type(result, R.id.search_content_et, "0111");
		((EditText) result.findViewById(R.id.search_content_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView sellers = ((PullToRefreshListView) result.findViewById(R.id.pull_list_shop)).getRefreshableView();
		waitFor("the seller", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The seller is looked for at position 1, because position 0 is not checked to
				// hold a UserEntity.
				return sellers.getAdapter().getCount() > 1 && sellers.getAdapter().getItem(1) instanceof UserEntity;
			}
		});
		assertEquals("用户0111", ((UserEntity) sellers.getAdapter().getItem(1)).getNickname());
		shadowOf(sellers).performItemClick(1);
		// A seller row opens the user's page with the uid in the "userId" extra.
		assertEquals(((UserEntity) sellers.getAdapter().getItem(1)).getUid(), started(UserInfo_.class).getExtras().getString("userId"));

		// the next search screen offers the earlier goods query as a history tag
		GoodSearch_ again = launch(new Intent(app, GoodSearch_.class));
		ViewGroup history = (ViewGroup) again.findViewById(R.id.history_search_view);
		// Both queries were typed, but only the goods search, 手串, appears as a history tag, so the
		// seller search is not kept.
		assertEquals(1, history.getChildCount());
		assertEquals("手串", ((TextView) history.getChildAt(0)).getText().toString());
		history.getChildAt(0).performClick();
		// A history tag runs its query again straight away, opening the results without another
		// tap.
		assertEquals("手串", started(GoodSearch_Result_.class).getStringExtra("search_content"));

		// typing offers the matching category names; a hint searches for it
		GoodSearch_ hints = launch(new Intent(app, GoodSearch_.class));
		final ListView hintList = (ListView) hints.findViewById(R.id.hint_list);
		// The hint list has no adapter until the category names have loaded, so typing before that
		// would show nothing.
		waitFor("the categories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return hintList.getAdapter() != null;
			}
		});
		type(hints, R.id.search_content_et, "核桃");
		assertEquals(View.VISIBLE, hintList.getVisibility());
		// Typing 核桃 narrows the hints to exactly one category name.
		assertEquals(1, hintList.getAdapter().getCount());
		shadowOf(hintList).performItemClick(0);
		assertEquals("核桃", started(GoodSearch_Result_.class).getStringExtra("search_content"));
	}

	@Test
	public void searchResultsComeInPagesOfTwenty() throws Exception {
		apiUser("13900000181");
		// Twenty-one goods are one more than a page, so a second page must hold exactly one.
		for (int i = 0; i < 21; i++) {
			good("手串" + i, "10");
		}
		registerUser("13900000182", "secret1");
		appUser("13900000182");
		GoodSearch_Result_ result = launch(new Intent(app, GoodSearch_Result_.class).putExtra("search_type", "search_goods").putExtra("search_content", "手串"));
		PullToRefreshGridView pull = (PullToRefreshGridView) result.findViewById(R.id.pull_list_good);
		// Mode BOTH enables pulling down to reload and pulling up to load more.
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
		final GridView grid = pull.getRefreshableView();
		Callable<Integer> count = new Callable<Integer>() {
			@Override
			public Integer call() {
				return grid.getAdapter().getCount();
			}
		};
		// The first page stops at 20 with the newest good first, so 手串20 leads and 手串0 is left for
		// the next page.
		waitForCount("the first page", count, 20);
		assertEquals("手串20", ((GoodListEntity) grid.getAdapter().getItem(0)).getDesc());
		// what a pull up at the end of the grid calls (the gesture itself needs a real screen)
		PullToRefreshBase.OnRefreshListener2<GridView> pulled = refreshListener(pull);
		// A pull up appends the next page rather than replacing the list.
		pulled.onPullUpToRefresh(pull);
		waitForCount("the second page", count, 21);
		// The good published first ends up last, at position 20 after both pages.
		assertEquals("手串0", ((GoodListEntity) grid.getAdapter().getItem(20)).getDesc());
		// and a pull down starts again from the first page
		pulled.onPullDownToRefresh(pull);
		waitForCount("the first page again", count, 20);
	}

	// ---------------------------------------------------------------- J2 details

	@Test
	public void aGoodsDetailsShowItsSellerPriceLikersInvitedAndGallery() throws Exception {
		// The buyer registers and logs in first, so that their uid can be written into the good's
		// invite list.
		registerUser("13900000122", "secret1");
		String buyer = apiAs("13900000122");
		apiUser("13900000121");
		// invite_uids takes uids each followed by a comma; the image_tags value is passed through
		// as given.
		String id = good("紫檀手串", "300", "invite_uids", buyer + ",", "image_tags", "1::0.1::0.2::1,");
		// A third user likes the good, so the details show one liker who is neither seller nor
		// viewer.
		String liker = apiUser("13900000123");
		api("POST", "/goods/" + id + "/collect.json");
		appUser("13900000122");
		GoodDetails_ details = details(id);
		assertEquals("用户0121", text(details, R.id.personal_name));
		assertEquals("紫檀手串", text(details, R.id.goods_desc_tv));
		// Price and shipping come back formatted by the screen, not as the raw numbers sent.
		assertEquals("￥300", text(details, R.id.goods_price));
		assertEquals("10)", text(details, R.id.gooods_youfei));
		assertEquals("北京市 北京市", text(details, R.id.area_tv));
		assertEquals("购买", text(details, R.id.good_sell_right_tv));
		LinearLayout likers = (LinearLayout) details.findViewById(R.id.like_users_layout);
		assertEquals(1, likers.getChildCount());
		// Each liker avatar is tagged with the liker's uid, which is how the row is matched to the
		// user.
		assertEquals(liker, likers.getChildAt(0).getTag());
		LinearLayout invited = (LinearLayout) details.findViewById(R.id.invitated_layout);
		assertEquals(1, invited.getChildCount());
		// The invited list shows the nickname of the one invited user, the buyer who is viewing.
		assertEquals("用户0122", ((TextView) invited.getChildAt(0)).getText().toString());

		LinearLayout images = (LinearLayout) details.findViewById(R.id.goods_imgs_layout);
		assertEquals(1, images.getChildCount());
		images.getChildAt(0).performClick();
		Intent gallery = started(GalleryUrlActivity_.class);
		assertEquals(0, gallery.getIntExtra("index", -1));
		// The gallery gets the middle-size URL of each picture, in the same order as the good's
		// image list.
		assertEquals(goodNow(id).getAsJsonObject("data").getAsJsonArray("images").get(0).getAsJsonObject().getAsJsonObject("middle").get("url").getAsString(),
				gallery.getStringArrayListExtra("img_src").get(0));
		launch(gallery);
		// the picture's tag is drawn over it once the picture has loaded (a second later)
		final ViewGroup labels = (ViewGroup) images.getChildAt(0).findViewById(R.id.picture_labels_Layout);
		waitFor("the tag label", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll moves the main looper 200 ms forward, so the delayed drawing of the
				// picture's tag can happen inside the wait.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				// The tag label joins two children already in the picture layout, making three.
				return labels.getChildCount() == 3;
			}
		});
		assertTrue(labels.getChildAt(2) instanceof LabelView);

		// a video good shows its still with the video's length
		apiAs("13900000121");
		// video_times is in milliseconds: 125000 ms is 125 s, which the screen shows as 2' and 5".
		String video = good("演示视频", "100", "video_urls", "http://shop.example/uploads/demo.mp4", "video_times", "125000");
		GoodDetails_ videoDetails = details(video);
		assertEquals("2'", text(videoDetails, R.id.video_time_minute));
		assertEquals("5\"", text(videoDetails, R.id.video_time_second));

		// the way to buy: the seller chat with the good and the seller
		click(details, R.id.buy_btn);
		Intent chat = started(BuyChat_.class);
		assertEquals(id, chat.getStringExtra("good_id"));
		assertEquals("buy", chat.getStringExtra("chat_type"));
		// The chat's target is the seller's uid, read from the server's copy of the good.
		assertEquals(goodNow(id).getAsJsonObject("data").getAsJsonObject("user").get("uid").getAsString(), chat.getStringExtra("targetId"));
		assertEquals("用户0121", chat.getStringExtra("title"));
		// and the chat's 立即购买 opens the order screen with the good
		final BuyChat_ buyChat = launch(chat);
		// The good's card in the chat fills in after its price has loaded, and buying before that
		// would not carry the good.
		waitFor("the good's card", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) buyChat.findViewById(R.id.buy_good_price_tv)).length() > 0;
			}
		});
		click(buyChat, R.id.buy_buy_tv);
		// The order screen receives the good as a serialized GoodListEntity, carrying its id and
		// price.
		GoodListEntity ordered = (GoodListEntity) started(BuyGood_.class).getSerializableExtra("goods");
		assertEquals(id, ordered.getGoods_id());
		assertEquals("300", ordered.getSale_price());
	}

	// ---------------------------------------------------------------- J3 like, follow

	@Test
	public void likeAGoodAndFollowItsSellerFromTheDetails() throws Exception {
		// The buyer logs in over the api first, so their uid can go into the invite list before
		// the seller logs in.
		registerUser("13900000132", "secret1");
		String buyer = apiAs("13900000132");
		String seller = apiUser("13900000131");
		final String id = good("紫檀手串", "300", "invite_uids", buyer + ",");
		appUser("13900000132");
		final GoodDetails_ details = details(id);
		final LinearLayout likers = (LinearLayout) details.findViewById(R.id.like_users_layout);
		click(details, R.id.like_iv);
		// Each tap on the heart toggles the like, and the server's collect_count follows it: 1
		// after the first tap, 0 after the second.
		waitForToast("喜欢成功");
		assertEquals(1, goodNow(id).getAsJsonObject("data").get("collect_count").getAsInt());
		assertEquals(1, likers.getChildCount());
		// The viewer's own avatar appears among the likers straight away, and is removed again
		// when the like is withdrawn.
		assertEquals(buyer, likers.getChildAt(0).getTag());
		click(details, R.id.like_iv);
		waitForToast("取消喜欢成功");
		assertEquals(0, goodNow(id).getAsJsonObject("data").get("collect_count").getAsInt());
		assertEquals(0, likers.getChildCount());

		click(details, R.id.care_layout);
		final View care = details.findViewById(R.id.care_layout);
		// The follow button is hidden once the follow succeeds, which is the only visible sign
		// that it worked.
		waitFor("the follow to hide the button", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return care.getVisibility() == View.GONE;
			}
		});
		// The follow is stored on the seller: their fans_count goes from 0 to 1.
		assertEquals(1, goodNow(id).getAsJsonObject("data").getAsJsonObject("user").get("fans_count").getAsInt());
		// the reload after the follow shows the invited user once
		assertEquals(1, ((LinearLayout) details.findViewById(R.id.invitated_layout)).getChildCount());
		assertEquals(seller, goodNow(id).getAsJsonObject("data").getAsJsonObject("user").get("uid").getAsString());

		// a good the seller has deleted meanwhile: the server's answer is shown
		api("DELETE", "/goods/" + id + ".json");
		click(details, R.id.like_iv);
		// With the good gone, the like is refused and the server's message is shown as a toast.
		waitForToast("商品不存在");
	}

	@Test
	public void shareAGoodFromTheDetails() throws Exception {
		apiUser("13900000135");
		String id = good("黄杨木梳", "80");
		registerUser("13900000136", "secret1");
		// The share log entry is expected to read: sharer's uid, the channel, the kind of item and
		// the good's id, separated by spaces.
		final String logged = apiAs("13900000136") + " wechat goods " + id;
		appUser("13900000136");
		GoodDetails_ details = details(id);
		((MyMultipleTopBar) details.findViewById(R.id.topBar)).right_text.performClick();
		popupView(R.id.share_wechat_layout).performClick();
		waitFor("the share log", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Shares are checked through the test server's log, because the share itself
				// leaves the app.
				return server.shares().contains(logged);
			}
		});
	}

	// ---------------------------------------------------------------- J4 comments

	@Test
	public void commentReplyPraiseAndOpenTheThread() throws Exception {
		apiUser("13900000141");
		final String id = good("紫檀手串", "300");
		registerUser("13900000142", "secret1");
		appUser("13900000142");
		final GoodDetails_ details = details(id);
		final ListView list = (ListView) details.findViewById(R.id.list_comment);
		// The comment button opens the input bar at the bottom of the details.
		click(details, R.id.discus_tv);
		assertEquals(View.VISIBLE, details.findViewById(R.id.send_linear).getVisibility());
		click(details, R.id.send_tv);
		// An empty comment is refused with a toast before anything is sent.
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		type(details, R.id.content_et, "好漂亮");
		click(details, R.id.send_tv);
		waitForCount("the comment", new Callable<Integer>() {
			@Override
			public Integer call() {
				return list.getAdapter().getCount();
			}
		}, 1);
		// The server keeps the text in its transport form, which is why it is decoded before being
		// compared.
		JsonObject comment = data(api("GET", "/goods/" + id + "/comments.json")).getAsJsonArray("list").get(0).getAsJsonObject();
		// the app sends the text in its transport form (EmojiUtil) and shows it decoded
		assertEquals("好漂亮", EmojiUtil.toUnicode(comment.get("content").getAsString()));
		assertEquals("好漂亮", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.one_comment_tv)).getText().toString());
		assertEquals("用户0142", comment.getAsJsonObject("user").get("nickname").getAsString());

		// a tap on the row replies to it
		shadowOf(list).performItemClick(0);
		assertEquals("回复用户0142 :", ((EditText) details.findViewById(R.id.content_et)).getHint().toString());
		type(details, R.id.content_et, "多少钱");
		click(details, R.id.send_tv);
		final String commentId = comment.get("goods_comment_id").getAsString();
		// The reply appears nested under its comment, in the row's own layout rather than as a
		// separate row.
		waitFor("the reply under the comment", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View row = list.getAdapter().getView(0, null, list);
				return ((ViewGroup) row.findViewById(R.id.two_comment_layout)).getChildCount() == 1;
			}
		});
		assertEquals("多少钱", EmojiUtil.toUnicode(data(api("GET", "/goods_comments/" + commentId + "/sub_comments.json")).getAsJsonArray("list").get(0)
				.getAsJsonObject().get("content").getAsString()));

		// praise the comment
		list.getAdapter().getView(0, null, list).findViewById(R.id.like_iv).performClick();
		// The praise shows only on the server, so the wait polls the comment list until its
		// praise_count reads 1.
		waitFor("the praise", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return data(api("GET", "/goods/" + id + "/comments.json")).getAsJsonArray("list").get(0).getAsJsonObject().get("praise_count").getAsInt() == 1;
			}
		});

		// the thread: the comment with its replies, and a reply from there
		list.getAdapter().getView(0, null, list).findViewById(R.id.comment_deail_tv).performClick();
		// The thread screen gets the comment id, the good id and the author's uid, and each is
		// checked against the server's copy.
		Intent opened = started(CommentDeail_.class);
		assertEquals(commentId, opened.getStringExtra("goods_comment_id"));
		assertEquals(id, opened.getStringExtra("good_id"));
		assertEquals(comment.getAsJsonObject("user").get("uid").getAsString(), opened.getStringExtra("userId"));
		final CommentDeail_ thread = launch(opened);
		assertEquals("好漂亮", text(thread, R.id.comment_content));
		final ListView replies = (ListView) thread.findViewById(R.id.list_comment);
		Callable<Integer> count = new Callable<Integer>() {
			@Override
			public Integer call() {
				return replies.getAdapter().getCount();
			}
		};
		waitForCount("the reply", count, 1);
		type(thread, R.id.content_et, "包邮吗");
		// The face button opens the emoji panel, whose grid is added only some time later.
		click(thread, R.id.express_iv);
		assertEquals(View.VISIBLE, thread.findViewById(R.id.emoji_layout).getVisibility());
		waitFor("the faces", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return thread.findViewById(R.id.msg_face_gv) != null;
			}
		});
		// Tapping the first face appends it to the typed text, so the text grows past its three
		// characters.
		shadowOf((GridView) thread.findViewById(R.id.msg_face_gv)).performItemClick(0);
		String typed = text(thread, R.id.content_et);
		assertTrue(typed, typed.startsWith("包邮吗") && typed.length() > 3);
		click(thread, R.id.send_tv);
		waitForCount("the second reply", count, 2);
		// The reply with a face comes back second in the sub-comment list, after the earlier
		// reply.
		JsonObject withFace = data(api("GET", "/goods_comments/" + commentId + "/sub_comments.json")).getAsJsonArray("list").get(1).getAsJsonObject();
		// the face goes out as its emoji character
		assertEquals("包邮吗\uD83D\uDE00", EmojiUtil.toUnicode(withFace.get("content").getAsString()));

		// opened again, the details list the comments (newest first) a moment after the good; the
		// sort button turns the order
		apiAs("13900000141");
		api("POST", "/goods/" + id + "/comments.json", "content", "谢谢");
		final GoodDetails_ again = details(id);
		final ListView comments = (ListView) again.findViewById(R.id.list_comment);
		waitFor("both comments", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The comments load a moment after the good, so each poll advances the main looper
				// by 100 ms.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return comments.getAdapter().getCount() == 2;
			}
		});
		assertEquals("谢谢", ((GoodsComment) comments.getAdapter().getItem(0)).getContent());
		// The count covers comments and replies together: 好漂亮 and 谢谢 plus the two replies under
		// 好漂亮 make 4.
		assertEquals("共有4条评论", text(again, R.id.comment_num));
		// The sort button flips the order and its label at once, but the list reorders only after
		// reloading.
		click(again, R.id.sort_tv);
		assertEquals("由旧到新", text(again, R.id.sort_tv));
		waitFor("oldest first", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((GoodsComment) comments.getAdapter().getItem(0)).getGoods_comment_id().equals(commentId);
			}
		});
	}

	// ---------------------------------------------------------------- J5 cart

	@Test
	public void collectGoodsIntoTheCartThenDeleteAndBuyFromIt() throws Exception {
		apiUser("13900000151");
		String first = good("紫檀手串", "300");
		String second = good("核桃一对", "50");
		registerUser("13900000152", "secret1");
		appUser("13900000152");
		GoodDetails_ details = details(first);
		// Collecting a good puts it into the cart, which is a separate action from liking it.
		click(details, R.id.collect_iv);
		waitForToast("收藏成功");
		details = details(second);
		click(details, R.id.collect_iv);
		waitForToast("收藏成功");

		final ShoppingCart_ cart = launch(new Intent(app, ShoppingCart_.class));
		final ListView list = ((PullToRefreshListView) cart.findViewById(R.id.pull_list)).getRefreshableView();
		// The pull list wraps its adapter for header and footer rows, so the seller groups are
		// counted on the wrapped adapter.
		final Adapter groups = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitForCount("one seller's group", new Callable<Integer>() {
			@Override
			public Integer call() {
				return groups.getCount();
			}
		}, 1);
		// Both goods share one seller, so one group holds two rows.
		View group = groups.getView(0, null, list);
		final ViewGroup goods = (ViewGroup) group.findViewById(R.id.goods_layout);
		assertEquals(2, goods.getChildCount());
		assertEquals("用户0151", ((TextView) group.findViewById(R.id.seller_name_tv)).getText().toString());
		// The good collected last, 核桃一对, is in the first row of the group.
		assertEquals("核桃一对", ((TextView) goods.getChildAt(0).findViewById(R.id.good_name_tv)).getText().toString());

		// The group's edit button shows a delete button on each of its goods.
		group.findViewById(R.id.edit_tv).performClick();
		assertEquals(View.VISIBLE, goods.getChildAt(0).findViewById(R.id.delete_tv).getVisibility());
		goods.getChildAt(0).findViewById(R.id.delete_tv).performClick();
		waitForCount("the row gone", new Callable<Integer>() {
			@Override
			public Integer call() {
				return goods.getChildCount();
			}
		}, 1);
		// The cart is read as the buyer, whose session apiAs takes back from the seller.
		apiAs("13900000152");
		JsonObject left = data(api("GET", "/carts.json")).getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals(1, left.getAsJsonArray("goods").size());
		// Only the first good remains in the cart after deleting the second.
		assertEquals(first, left.getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_id").getAsString());

		// buying starts from the good: its details, then 购买 opens the chat with the seller
		goods.getChildAt(0).findViewById(R.id.goodinfo_layout).performClick();
		Intent opened = started(GoodDetails_.class);
		assertEquals(first, opened.getStringExtra("good_id"));
		details = details(first);
		// For a buyer the right-hand button reads 购买, and tapping it opens the buy chat with the
		// seller.
		click(details, R.id.good_sell_right_tv);
		Intent chat = started(BuyChat_.class);
		assertEquals(first, chat.getStringExtra("good_id"));
		assertEquals("buy", chat.getStringExtra("chat_type"));

		// deleting a seller's last good drops the seller's group
		goods.getChildAt(0).findViewById(R.id.delete_tv).performClick();
		waitForCount("the empty cart", new Callable<Integer>() {
			@Override
			public Integer call() {
				return groups.getCount();
			}
		}, 0);
		// The server's cart is empty too, so the group is gone from the data and not just hidden
		// on screen.
		assertEquals(0, data(api("GET", "/carts.json")).getAsJsonArray("list").size());
	}

	// ---------------------------------------------------------------- J6 report

	@Test
	public void reportAGoodWithAReason() throws Exception {
		apiUser("13900000161");
		String id = good("紫檀手串", "300");
		registerUser("13900000162", "secret1");
		appUser("13900000162");
		GoodDetails_ details = details(id);
		((MyMultipleTopBar) details.findViewById(R.id.topBar)).right_text.performClick();
		// Report sits in the same top-bar popup as sharing and opens a screen of its own.
		popupView(R.id.share_jubao_layout).performClick();
		Intent opened = started(Report_.class);
		assertEquals(id, opened.getStringExtra("good_id"));
		final Report_ report = launch(opened);
		final ListView reasons = (ListView) report.findViewById(R.id.report_reason_list);
		// The reasons list loads after the screen opens and must hold five reasons before a tap on
		// one is safe.
		waitForCount("the reasons", new Callable<Integer>() {
			@Override
			public Integer call() {
				return reasons.getAdapter().getCount();
			}
		}, 5);
		MyMultipleTopBar bar = (MyMultipleTopBar) report.findViewById(R.id.topBar);
		bar.right_text.performClick();
		// Sending with no reason chosen and none typed is refused with a toast.
		assertEquals("请选择或者填写理由!", ShadowToast.getTextOfLatestToast());
		shadowOf(reasons).performItemClick(1);
		// A chosen reason and a typed one are sent together.
		type(report, R.id.other_reason_et, "图片是网上的");
		bar.right_text.performClick();
		waitForToast("举报成功");
		// A successful report closes the screen.
		assertTrue(report.isFinishing());
	}

	// ---------------------------------------------------------------- J8 edit, delete

	@Test
	public void theSellerChangesThePriceThenDeletesTheGood() throws Exception {
		apiUser("13900000171");
		final String id = good("紫檀手串", "300");
		appUser("13900000171");
		GoodDetails_ details = details(id);
		// The owner of a good sees 修改价格 where other users see 购买.
		assertEquals("修改价格", text(details, R.id.good_sell_right_tv));
		click(details, R.id.good_sell_right_tv);
		Intent opened = started(GoodEdit_.class);
		assertEquals(id, opened.getStringExtra("good_id"));
		final GoodEdit_ edit = launch(opened);
		waitFor("the price", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The form is prefilled from the server, so the wait lasts until the price field
				// shows the old 300.
				return text(edit, R.id.price_et).equals("300");
			}
		});
		MyMultipleTopBar bar = (MyMultipleTopBar) edit.findViewById(R.id.topBar);
		type(edit, R.id.price_et, "");
		bar.right_text.performClick();
		// An empty price is refused before anything is sent.
		assertEquals("请填写商品价格", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.price_et, "188");
		type(edit, R.id.shopping_et, "0");
		bar.right_text.performClick();
		waitForToast("修改成功");
		assertTrue(edit.isFinishing());
		JsonObject good = goodNow(id).getAsJsonObject("data");
		assertEquals("188", good.get("sale_price").getAsString());
		// A shipping fee of 0 is stored as shipping_type 1 on the server.
		assertEquals(1, good.get("shipping_type").getAsInt());

		details = details(id);
		// Reopening the details shows the new price of 188.
		assertEquals("￥188", text(details, R.id.goods_price));
		((MyMultipleTopBar) details.findViewById(R.id.topBar)).right_text.performClick();
		// Only the owner's popup has a delete action, and a successful delete closes the details.
		popupView(R.id.share_del_layout).performClick();
		waitForToast("删除成功");
		assertTrue(details.isFinishing());
		// Once deleted, the good's reply carries only an error_code and no data.
		assertEquals(1017, goodNow(id).get("error_code").getAsInt());
	}
}

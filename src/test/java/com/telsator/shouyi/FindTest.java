/*
 * End-to-end tests of the find tab and the screens it reaches, driven through the UI against the
 * StubServer. Data is set up over HTTP: postGood registers a user, uploads an image and posts a
 * good. The test's api calls share one cookie session, set up in @Before and removed in @After.
 * rows and waitForRows read any list, grid or pull list through its adapter and are reused by
 * ArticlesTest. Screen changes are checked on the intents the app starts, read from the shadow
 * application.
 */
package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.minking.imagecycleview.ImageCycleView;
import com.telsator.shouyi.activity.MainActivity;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.find.ActivityList_;
import com.telsator.shouyi.activity.find.BuYao_Info_;
import com.telsator.shouyi.activity.find.BuYao_TV_Info_;
import com.telsator.shouyi.activity.find.ChoicedVideo_;
import com.telsator.shouyi.activity.find.SearchNoteUserInfo_;
import com.telsator.shouyi.activity.find.Sign_In_;
import com.telsator.shouyi.activity.find.StrongMan_;
import com.telsator.shouyi.activity.info.ArticleInfo_;
import com.telsator.shouyi.activity.info.ArticleVideoPlay_;
import com.telsator.shouyi.activity.login.LoginActivity_;
import com.telsator.shouyi.activity.me.AddFriends_;
import com.telsator.shouyi.activity.me.IdleGoodExplain_;
import com.telsator.shouyi.activity.me.TakeUnused_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.entity.ActivityEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.SystemNewEntity;
import com.telsator.shouyi.entity.TopicEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.ActivityRouteUtil;
import com.telsator.shouyi.utils.SystemNewRouteUtil;
import com.telsator.shouyi.utils.URLRouteUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.Callable;

/**
 * The find tab: the hub and its entries, routes, activities, sign-in, experts, idle goods, curated
 * videos, friend search and the discover search.
 */
public class FindTest extends AppTestBase {

	/** The stand-in's API calls of a test keep their own session (the app keeps its own). */
	@Before
	public void apiCookies() {
		// HttpURLConnection keeps cookies through the default CookieHandler, so the session from a
		// login carries over to the test's later api calls.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	@After
	public void noApiCookies() {
		// Clearing it keeps one test's session out of the next.
		CookieHandler.setDefault(null);
	}

	private void apiLogIn(String phone) throws Exception {
		api("POST", "/login.json", "phone", phone, "password", "secret1");
	}

	/** A new user (password secret1) posts a good with an image tagged tagId; video goods carry a video url. */
	private String postGood(String phone, String desc, String tagId, boolean video, boolean forSale) throws Exception {
		registerUser(phone, "secret1");
		apiLogIn(phone);
		// The image bytes come from the server's own static good.png.
		byte[] png = new URL("http://shop.example/static/good.png").openStream().readAllBytes();
		// The upload takes the image as Base64 and answers with data.code, which the good then
		// refers to.
		String code = new JsonParser().parse(api("POST", "/images.json", "image", Base64.getEncoder().encodeToString(png)))
				.getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
		// image_tags is tagId::0.1::0.1::0, e.g. "2::0.1::0.1::0" for tag 2; is_show_only is "0"
		// for a good for sale and "1" for one only shown, and a video good gets a video url
		// instead of an empty one.
		String reply = api("POST", "/goods.json", "image_codes", code, "desc", desc, "image_tags", tagId + "::0.1::0.1::0",
				"video_urls", video ? "http://shop.example/static/v.mp4" : "", "is_show_only", forSale ? "0" : "1",
				"sale_price", "99");
		// The api session stays logged in as this new user afterwards.
		return new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data").get("goods_id").getAsString();
	}

	/** The rows of a list, grid or pull list (without its header). */
	static Adapter rows(View list) {
		// A pull view is unwrapped to the AdapterView it refreshes; a view without an adapter yet
		// gives null.
		Adapter a = ((AdapterView<?>) (list instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) list).getRefreshableView() : list)).getAdapter();
		// With headers or footers the ListView wraps the adapter; unwrapping makes index 0 the
		// first data row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private void waitForRows(View list, int count) {
		waitForRows(this, list, count);
	}

	static void waitForRows(AppTestBase test, final View list, final int count) {
		test.waitFor(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The count must match exactly, so a list that overshoots keeps waiting until the
				// timeout; a null adapter is waited out too.
				return rows(list) != null && rows(list).getCount() == count;
			}
		});
	}

	private Intent nextIntent(String what) {
		// Each call consumes one started intent, so assertions after it see the next one.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertTrue(what + " started nothing", started != null);
		return started;
	}

	private void assertOpens(String what, Class<?> screen, Intent started) {
		assertEquals(what, screen.getName(), started.getComponent().getClassName());
	}

	/** A finger drags the list down from its top past its header and lets go. */
	private void pullDown(Activity a, View list) {
		View decor = a.getWindow().getDecorView();
		// The decor view is measured and laid out at 1080×1920 so the list has real bounds for the
		// drag.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 1920);
		long t = SystemClock.uptimeMillis();
		// Down at y=10, then moves every 10 px from 40 to 1200 with times t+y, then up at 1200: a
		// 1190 px drag, far past the header.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 1200; y += 10)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
	}

	private MainActivity_ findTab(String phone) throws Exception {
		registerUser(phone, "secret1");
		final MainActivity_ main = logIn(phone, "secret1");
		click(main, R.id.info_tab_layout);
		waitFor("the find tab", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The find tab counts as shown once the FindFragment tag is added and not hidden.
				Fragment f = main.getSupportFragmentManager().findFragmentByTag("FindFragment");
				return f != null && f.isAdded() && !f.isHidden();
			}
		});
		return main;
	}

	@Test
	public void theHubShowsBannersAndHotActivitiesReloadsAndOpensEachEntry() throws Exception {
		final MainActivity_ main = findTab("13900000001");
		// The banner pager is the first child of the ImageCycleView.
		final ViewPager banners = (ViewPager) ((ImageCycleView) main.findViewById(R.id.ad_view)).getChildAt(0);
		final LinearLayout hot = (LinearLayout) main.findViewById(R.id.hot_activite_layout);
		waitFor("banners and hot activities", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The hub is ready at two banners and three hot activities.
				return banners.getAdapter() != null && banners.getAdapter().getCount() == 2 && hot.getChildCount() == 3;
			}
		});
		// Activity names show with a leading #; the third activity shows the video play icon.
		assertEquals("#核桃", ((TextView) hot.getChildAt(0).findViewById(R.id.activity_name_tv)).getText().toString());
		assertEquals(View.VISIBLE, hot.getChildAt(2).findViewById(R.id.find_video_play_iv).getVisibility());

		// pull down: both lists come again from the stand-in
		final PullToRefreshBase<?> pull = (PullToRefreshBase<?>) main.getSupportFragmentManager().findFragmentByTag("FindFragment").getView().findViewById(R.id.pull_list);
		pullDown(main, pull);
		// The pull clears the hot activities at once, before the reload comes back.
		assertEquals(0, hot.getChildCount());
		waitFor("the reload", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The reload is done when the pull view stops refreshing and all three are back.
				return !pull.isRefreshing() && hot.getChildCount() == 3;
			}
		});

		// a banner (the news banners: idle goods first) and a hot activity open their routes
		View page = (View) banners.getAdapter().instantiateItem(banners, 0);
		// Banner 0 is built through the pager adapter and tapped; its route opens the idle goods
		// screen.
		page.performClick();
		assertOpens("banner", TakeUnused_.class, nextIntent("banner"));
		hot.getChildAt(0).findViewById(R.id.activity_img_iv).performClick();
		Intent tag = nextIntent("hot activity");
		assertEquals("com.telsator.shouyi.activity.home.SearchLabel_", tag.getComponent().getClassName());
		assertEquals("1", tag.getStringExtra("tag_id"));
		// The activity's name without the # is saved in prefs as the web view title.
		assertEquals("核桃", ProjectApplication.myPrefs.web_view_title().get());

		int[] entries = { R.id.more_tv, R.id.sign_layout, R.id.search_layout, R.id.add_friends, R.id.daren_layout,
				R.id.buyao_tv_layout, R.id.buyao_info_layout, R.id.idle_layout };
		Class<?>[] screens = { ActivityList_.class, Sign_In_.class, SearchNoteUserInfo_.class, AddFriends_.class,
				StrongMan_.class, BuYao_TV_Info_.class, BuYao_Info_.class, TakeUnused_.class };
		// entries[i] must open screens[i]; nextIntent consumes each intent, so the pairs stay in
		// step.
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			Intent started = nextIntent(screens[i].getSimpleName());
			assertOpens(main.getResources().getResourceEntryName(entries[i]), screens[i], started);
			// Only the TV entry adds an extra, filter video.
			if (screens[i] == BuYao_TV_Info_.class)
				assertEquals("video", started.getStringExtra("filter"));
		}
	}

	@Test
	public void eachRouteOpensItsScreenWithItsExtras() throws Exception {
		Activity from = launch(new Intent(app, LoginActivity_.class));
		// Each row holds the route, the end of the class name it opens, and optionally an extra
		// name and its value; endsWith lets short names match full ones.
		String[][] routes = {
				{ "buyao://openurl?url=http://m.shop.example/a.html", "com.telsator.shouyi.activity.WebViewActivity_", "url", "http://m.shop.example/a.html" },
				{ "buyao://goods?good_id=7", "com.telsator.shouyi.activity.shop.GoodDetails_", "good_id", "7" },
				{ "buyao://recommendedTopic?topic_id=1", ArticleInfo_.class.getName(), "topic_id", "1" },
				{ "buyao://video_topic?topic_id=3", ArticleVideoPlay_.class.getName(), "topic_id", "3" },
				{ "buyao://want?want_id=5", "ApplyBuyDeail_", "want_id", "5" },
				{ "buyao://order?order_id=8", "OrderDeail_Buyer_Seller_", "order_id", "8" },
				{ "buyao://order_log?order_id=9", "OrderLog_Buyer_Seller_", "order_id", "9" },
				{ "buyao://want_message_group?want_id=6", "SellerHoldOrderInfo_", "want_id", "6" },
				{ "buyao://sale_goods_list", TakeUnused_.class.getName() },
				{ "buyao://recommended_topics", BuYao_Info_.class.getName() },
				{ "buyao://invite_friends", "InvitationFriends_" },
				{ "buyao://bind_phone", "BoundMyPhone_" },
				{ "buyao://bind_sina", "AccountPassword_" },
				{ "buyao://bind_wechat", "AccountPassword_" },
				{ "buyao://home", MainActivity_.class.getName(), "home", "true" },
				{ "buyao://user?uid=10001", "com.telsator.shouyi.activity.me.UserInfo_", "userId", "10001" },
				{ "buyao://recommend_videos", ChoicedVideo_.class.getName() },
				{ "buyao://image_tag_goods?tag_id=2", "SearchLabel_", "tag_id", "2" } };
		for (String[] r : routes) {
			URLRouteUtil.PareRoute(from, r[0]);
			Intent started = nextIntent(r[0]);
			assertTrue(r[0] + " -> " + started.getComponent().getClassName(), started.getComponent().getClassName().endsWith(r[1]));
			if (r.length > 2)
				assertEquals(r[0], r[3], started.getStringExtra(r[2]));
		}
		// A third argument to PareRoute is carried as the tagName_ extra.
		URLRouteUtil.PareRoute(from, "buyao://image_tag_goods?tag_id=4", "和田玉");
		assertEquals("和田玉", nextIntent("tag with name").getStringExtra("tagName_"));
		URLRouteUtil.PareRoute(from, "buyao://show_image?img_src=http://shop.example/static/a.png");
		Intent gallery = nextIntent("show_image");
		// A single image opens the gallery at index 0.
		assertEquals(0, gallery.getIntExtra("index", -1));
		URLRouteUtil.PareRoute(from, "buyao://before_add_goods");
		assertOpens("before_add_goods", MainActivity_.class, nextIntent("before_add_goods"));
		// before_add_goods also sets the static MainActivity.before_add_goods flag to "true".
		assertEquals("true", MainActivity.before_add_goods);
		URLRouteUtil.PareRoute(from, "buyao://weburl?url=http://m.shop.example/b.html");
		Intent web = nextIntent("weburl");
		// weburl hands the page to whatever handles ACTION_VIEW with that URL as data, not to an
		// in-app screen.
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://m.shop.example/b.html", web.getDataString());
		// a route nobody knows and a category route open nothing
		URLRouteUtil.PareRoute(from, "buyao://category?category_id=1");
		URLRouteUtil.PareRoute(from, "buyao://nothing_known");
		// Neither call above started anything, so the queue is empty.
		assertNull(shadowOf(app).getNextStartedActivity());

		// system news: the news' own route, else its reference's route
		SystemNewEntity news = new Gson().fromJson(
				"{\"app_route\":\"buyao://goods?good_id=3\",\"reference\":{\"app_route\":\"buyao://user?uid=10002\"}}", SystemNewEntity.class);
		// SystemNewsRoute follows the news' own app_route (good 3), and SystemNewsRefrenceRoute
		// the reference's (user 10002).
		SystemNewRouteUtil.SystemNewsRoute(from, news);
		assertEquals("3", nextIntent("news route").getStringExtra("good_id"));
		SystemNewRouteUtil.SystemNewsRefrenceRoute(from, news);
		assertEquals("10002", nextIntent("reference route").getStringExtra("userId"));

		// the publishing routes
		ActivityRouteUtil.toImageGridShowActivity(from, true, "核桃");
		assertTrue(nextIntent("image grid").getComponent().getClassName().endsWith("ImageGridShowActivity"));
		// toImageGridShowActivity saves the add-good flag and the label in prefs; toVideoRecord
		// overwrites the label with its own.
		assertTrue(ProjectApplication.myPrefs.add_good_is_good().get());
		assertEquals("核桃", ProjectApplication.myPrefs.good_label().get());
		ActivityRouteUtil.toVideoRecord(from, "唐卡");
		assertTrue(nextIntent("video").getComponent().getClassName().endsWith("SendVideo_"));
		assertEquals("唐卡", ProjectApplication.myPrefs.good_label().get());
		ArrayList<String> images = new ArrayList<String>();
		images.add("http://shop.example/static/a.png");
		ActivityRouteUtil.toImgShowActivity(from, 0, images);
		// The image list arrives as the img_src string list extra.
		assertEquals(images, nextIntent("images").getStringArrayListExtra("img_src"));
	}

	@Test
	public void theActivityListShowsEachActivityWithTodaysPostsAndPosters() throws Exception {
		// Both goods carry tag 1, which the first activity counts: 2 posts today by 2 users.
		postGood("13900000011", "新盘的核桃", "1", false, false);
		postGood("13900000012", "老核桃", "1", false, false);
		registerUser("13900000013", "secret1");
		logIn("13900000013", "secret1");
		ActivityList_ list = launch(new Intent(app, ActivityList_.class));
		View pull = list.findViewById(R.id.pull_list);
		waitForRows(pull, 3);
		ActivityEntity walnut = (ActivityEntity) rows(pull).getItem(0);
		assertEquals("晒核桃", walnut.getName());
		assertEquals(2, walnut.getPost_count_today());
		assertEquals(2, walnut.getPost_user_count());
		// User 0012 posted last and is listed first.
		assertEquals("用户0012", walnut.getPost_users().get(0).getNickname());
		assertEquals(0, ((ActivityEntity) rows(pull).getItem(1)).getPost_user_count());
	}

	@Test
	public void signInByTapOrShakeOnlyOnceADay() throws Exception {
		registerUser("13900000021", "secret1");
		logIn("13900000021", "secret1");
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		// The accelerometer is added before launch so the screen can get it when it starts.
		shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Sign_In_ sign = launch(new Intent(app, Sign_In_.class));
		click(sign, R.id.sign_mobile_img);
		waitForToast("签到成功");
		// The test's api session logs in as the same user to read its points.
		apiLogIn("13900000021");
		// One sign-in gives 5 points.
		assertTrue(api("GET", "/user.json").contains("\"total_integral\":5"));

		// x = 20 with gravity on z is taken as a shake and tries a second sign-in.
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 20, 0, 9.8f }).build());
		waitForToast("今天已经签到过了");
		// The refused second sign-in leaves the points at 5.
		assertTrue(api("GET", "/user.json").contains("\"total_integral\":5"));
	}

	@Test
	public void expertsListTheirRecentGoodsAndCanBeFollowed() throws Exception {
		postGood("13900000031", "手串一", "2", false, false);
		registerUser("13900000032", "secret1");
		logIn("13900000032", "secret1");
		StrongMan_ experts = launch(new Intent(app, StrongMan_.class));
		final View pull = experts.findViewById(R.id.pull_list);
		waitForRows(pull, 1);
		UserEntity expert = (UserEntity) rows(pull).getItem(0);
		assertEquals("用户0031", expert.getNickname());
		// The expert row carries the one good posted above.
		assertEquals(1, expert.getRecent_goods().size());
		final ListView list = (ListView) ((PullToRefreshBase<?>) pull).getRefreshableView();
		// The row is built off screen from the adapter; the follow tap updates care_tv on that
		// same row view.
		final View row = rows(pull).getView(0, null, list);
		row.findViewById(R.id.care_layout).performClick();
		waitFor("followed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已关注".equals(((TextView) row.findViewById(R.id.care_tv)).getText().toString());
			}
		});
		apiLogIn("13900000032");
		// The follow is stored on the server: the follower now follows 1 user.
		assertTrue(api("GET", "/user.json").contains("\"follow_count\":1"));
	}

	@Test
	public void theIdleMarketExplainsItselfOnceAndListsGoodsForSale() throws Exception {
		postGood("13900000041", "闲置的手串", "2", false, true);
		postGood("13900000042", "只展示的唐卡", "3", false, false);
		registerUser("13900000043", "secret1");
		logIn("13900000043", "secret1");
		TakeUnused_ market = launch(new Intent(app, TakeUnused_.class));
		// The first visit opens the explanation screen and clears the first-visit flag in prefs.
		next(IdleGoodExplain_.class);
		assertFalse(ProjectApplication.myPrefs.is_first_good_idle().get());
		View pull = market.findViewById(R.id.pull_list);
		// Of the two goods only the one for sale (is_show_only 0) is listed.
		waitForRows(pull, 1);
		assertEquals("闲置的手串", ((GoodListEntity) rows(pull).getItem(0)).getDesc());

		// the second visit goes straight to the list
		launch(new Intent(app, TakeUnused_.class));
		// With the flag cleared the explanation is not started again.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void curatedVideosListOnlyTheVideoGoods() throws Exception {
		// Only the good posted with a video url appears, flagged as video.
		postGood("13900000051", "开坯视频", "1", true, false);
		postGood("13900000052", "一张照片", "1", false, false);
		registerUser("13900000053", "secret1");
		logIn("13900000053", "secret1");
		Activity from = launch(new Intent(app, LoginActivity_.class));
		URLRouteUtil.PareRoute(from, "buyao://recommend_videos");
		ChoicedVideo_ videos = next(ChoicedVideo_.class);
		View pull = videos.findViewById(R.id.pull_list);
		waitForRows(pull, 1);
		GoodListEntity video = (GoodListEntity) rows(pull).getItem(0);
		assertEquals("开坯视频", video.getDesc());
		assertTrue(video.is_video());
	}

	@Test
	public void curatedVideosAreSharedWithTheServersShareTextUnlogged() throws Exception {
		ChoicedVideo_ videos = launch(new Intent(app, ChoicedVideo_.class));
		waitFor("the share text", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The page is ready once a response logged under that tag holds the share text.
				for (LogItem answer : ShadowLog.getLogsForTag("MyTextHttpResponseHandler"))
					if (answer.msg.contains("手艺人的精选视频"))
						return true;
				return false;
			}
		});
		((MyMultipleTopBar) videos.findViewById(R.id.topBar)).right_text.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_friends_layout).performClick();
		// The share text is the page title / the server's text, then its image URL.
		assertEquals("not posted to WEIXIN_CIRCLE: 精选视频 / 手艺人的精选视频 http://shop.example/static/share_videos.png",
				ShadowLog.getLogsForTag("UMSocialService").get(0).msg);
		// the page names no good, so nothing is logged
		shadowOf(Looper.getMainLooper()).idle();
		// The idle just above runs anything the share posted, so the empty list is not a request
		// still pending.
		assertTrue(server.shares().isEmpty());
	}

	@Test
	public void findFriendsByKeywordButNotWithAnEmptyOne() throws Exception {
		registerUser("13900000061", "secret1");
		final MainActivity_ main = findTab("13900000062");
		click(main, R.id.add_friends);
		AddFriends_ add = next(AddFriends_.class);
		TextView input = (TextView) add.findViewById(R.id.search_input_et);
		// An empty keyword gets a toast, checked at once.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());

		// 0061 matches user 0061's nickname, so one row comes back.
		input.setText("0061");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final View list = add.findViewById(R.id.search_friends_list);
		waitForRows(list, 1);
		UserEntity found = (UserEntity) rows(list).getItem(0);
		assertEquals("用户0061", found.getNickname());
		assertFalse(found.isFollowed());
		// A row tap opens that user's profile with the uid as userId.
		shadowOf((ListView) list).performItemClick(0);
		Intent profile = nextIntent("profile");
		assertEquals(found.getUid(), profile.getStringExtra("userId"));

		// follow from the row: the list is searched again and shows it
		rows(list).getView(0, null, (ListView) list).findViewById(R.id.care_layout).performClick();
		// The wait reads the adapter afresh each time, so it sees the list refilled by the new
		// search after the follow.
		waitFor("followed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((UserEntity) rows(list).getItem(0)).isFollowed();
			}
		});
		apiLogIn("13900000062");
		assertTrue(api("GET", "/user.json").contains("\"follow_count\":1"));
	}

	@Test
	public void searchPostsUsersAndArticlesByTheKeyword() throws Exception {
		postGood("13900000071", "黄花梨手串", "2", false, false);
		final MainActivity_ main = findTab("13900000072");
		click(main, R.id.search_layout);
		final SearchNoteUserInfo_ search = next(SearchNoteUserInfo_.class);
		TextView input = (TextView) search.findViewById(R.id.search_input_et);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());

		input.setText("黄花梨");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Page 0 is the posts page; its grid shows the good whose description holds the keyword.
		View posts = page(search, 0).findViewById(R.id.pull_list_grid);
		waitForRows(posts, 1);
		assertEquals("黄花梨手串", ((GoodListEntity) rows(posts).getItem(0)).getDesc());

		input.setText("0071");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A keyword matching only a nickname empties the posts page, while the users page shows
		// that user.
		waitForRows(posts, 0);
		((ViewPager) search.findViewById(R.id.my_viewpager)).setCurrentItem(1);
		View users = page(search, 1).findViewById(R.id.pull_list);
		waitForRows(users, 1);
		assertEquals("用户0071", ((UserEntity) rows(users).getItem(0)).getNickname());

		// the articles tab searches the topics by the keyword
		input.setText("唐卡");
		((ViewPager) search.findViewById(R.id.my_viewpager)).setCurrentItem(2);
		// The keyword is typed before the pager moves to page 2, and the search then runs for that
		// page.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View articles = page(search, 2).findViewById(R.id.pull_list);
		waitForRows(articles, 1);
		assertEquals("唐卡的矿物颜料", ((TopicEntity) rows(articles).getItem(0)).getTitle());
	}

	/** The view of the search screen's page (0 posts, 1 users, 2 articles). */
	private View page(final SearchNoteUserInfo_ search, final int index) {
		// names[index] is the simple class name of the fragment behind pager page index.
		final String[] names = { "Search_Note_Fragment_", "Search_User_Fragment_", "Search_Info_Fragment_" };
		final View[] found = new View[1];
		waitFor("page " + index, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Fragments without a view are skipped; with several matches the last one wins.
				for (Fragment f : search.getSupportFragmentManager().getFragments())
					if (f != null && f.getClass().getSimpleName().equals(names[index]) && f.getView() != null)
						found[0] = f.getView();
				return found[0] != null;
			}
		});
		return found[0];
	}
}

/*
 * Exercises the app's home tab under Robolectric against a test server. Goods are created through
 * an HTTP API client whose login cookie lives in a per-test CookieManager, while a second user
 * logs in through the app's own screens and gets back MainActivity_. Each test finds one of the
 * home tab's page fragments and waits for its rows. It then taps views inside a row and checks the
 * row's data, the server's records or the Intent the tap would start. The helpers at the end do
 * the finding, tapping, pulling and waiting; those that read child views run idleFrames first so
 * that layout has happened.
 */
package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.home.CommunityRules_;
import com.telsator.shouyi.activity.home.HotSection_;
import com.telsator.shouyi.activity.home.SearchLabel_;
import com.telsator.shouyi.activity.home.ZanList_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.adapter.item.Item_Home_All_Adapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.fragment.Home_AllFragment_;
import com.telsator.shouyi.fragment.Home_Care_Fragment_;
import com.telsator.shouyi.fragment.Home_News_Fragment_;
import com.telsator.shouyi.pictures.ImageGridShowActivity;
import com.telsator.shouyi.recycler.Home_News_Adapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * The home tab: the feed's three pages, a row's actions, likers, hot sections, tag goods and the
 * community rules before the first post. Goods are posted through the stand-in's API by a seller
 * logged in there (its cookie kept by a CookieManager); the viewer logs in through the app. The
 * screen is tall so that a whole feed row fits in the list, as the pull up at its end needs.
 */
@Config(qualifiers = "w360dp-h4000dp")
public class HomeTest extends AppTestBase {

	@Before
	public void apiCookies() {
		// A fresh CookieManager for each test starts with an empty in-memory store (the null
		// argument), so the session cookie from apiLogIn never carries over between tests;
		// ACCEPT_ALL keeps cookies from any host.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	@After
	public void noApiCookies() {
		// The default CookieHandler is process wide, so it is cleared after every test rather than
		// left to the next one.
		CookieHandler.setDefault(null);
	}

	// ------------------------------------------------------------------ J1

	@Test
	public void theFeedPagesRefreshPageAndFilter() throws Exception {
		// The API client stays logged in as this seller, so every post below is made as the
		// seller.
		String seller = apiUser("13900000001");
		// Twenty posts here plus the video make 21 goods, one more than the first page holds, so
		// the pull up further on must add exactly one row.
		for (int i = 1; i <= 20; i++)
			post("手串" + i);
		// Posted last, this is the newest good and heads every newest-first list; its video fields
		// are what the video filter selects on.
		String video = post("视频核桃", "video_urls", "http://shop.example/uploads/walnut.mp4", "video_times", "12000");
		MainActivity_ main = viewer("13900000002");

		// the first visit shows the guide over the feed; a tap puts it away for good
		PopupWindow guide = shadowOf(app).getLatestPopupWindow();
		assertTrue(guide.isShowing());
		// Tapping the guide's content dismisses it and, as the next checks show, clears
		// is_first_home_page so that it is not shown again.
		guide.getContentView().performClick();
		assertFalse(guide.isShowing());
		assertFalse(ProjectApplication.myPrefs.is_first_home_page().get());

		// 全部: the newest 20 first, the rest after a pull up
		PullToRefreshListView all = pullList(main, Home_AllFragment_.class);
		// Only 20 of the 21 goods arrive, because the first request loads one page.
		waitForRows(all, 20);
		assertEquals("视频核桃", good(all, 0).getDesc());
		// false pulls up at the list's end, which loads the next page.
		pull(all, false);
		waitForRows(all, 21);
		// The oldest good, 手串1, is the one row the second page adds, so it lands at position 20.
		assertEquals("手串1", good(all, 20).getDesc());

		// the filter: videos only, then all again
		click(main, R.id.btn_home_change_iv);
		// The filter choices live in the popup that the button just opened, hence the latest popup
		// window.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.filter_video_tv).performClick();
		// Only one of the 21 goods has a video.
		waitForRows(all, 1);
		click(main, R.id.btn_home_change_iv);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.filter_all_tv).performClick();
		// Choosing all again reloads from the first page, so the count returns to 20 and not to
		// the 21 loaded before.
		waitForRows(all, 20);

		// 最新: the newest posts first, in a grid
		RecyclerView latest = (RecyclerView) page(main, Home_News_Fragment_.class).findViewById(R.id.recycler_list);
		// The grid is filled asynchronously, so the test polls its adapter instead of reading it
		// at once.
		waitFor("the latest page", () -> latest.getAdapter().getItemCount() == 20);
		final Home_News_Adapter latestGoods = (Home_News_Adapter) latest.getAdapter();
		assertEquals("视频核桃", latestGoods.getDatas().get(0).getDesc());
		// its heart likes, and the like goes back to this page's copy (MainActivityEvent 1061)
		((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(2).performClick();
		// Selecting tab 2 and letting frames run lays the grid out, so that getChildAt(0) returns
		// a cell.
		idleFrames();
		latest.getChildAt(0).findViewById(R.id.zan_img_iv).performClick();
		waitFor("the like", () -> latestGoods.getDatas().get(0).isCollected());
		assertEquals(1, latestGoods.getDatas().get(0).getCollect_count());
		// The server confirms the like, with exactly one collector for the video.
		assertEquals(1, list(api("GET", "/goods/" + video + "/collect_users.json")).size());

		// 关注: the followed sellers' goods, shown by a pull down once the viewer follows one
		PullToRefreshListView care = pullList(main, Home_Care_Fragment_.class);
		// Zero rows, because the viewer follows nobody yet.
		waitForRows(care, 0);
		// The API client switches to the viewer's login, so the follow below is made by the viewer
		// and not by the seller.
		apiLogIn("13900000002");
		api("POST", "/users/" + seller + "/follow.json");
		pull(care, true);
		// Twenty rows, one page of the seller's 21 goods, all from the followed seller.
		waitForRows(care, 20);
		assertEquals(seller, good(care, 0).getUser().getUid());
	}

	// ------------------------------------------------------------------ J2

	@Test
	public void aRowLikesFollowsAndOpensItsScreens() throws Exception {
		String seller = apiUser("13900000011");
		// The first field of the image_tags value is what the tag tap at the end passes on as
		// tag_id "4".
		String id = post("和田玉手镯", "image_tags", "4::0.1::0.2::0");
		MainActivity_ main = viewer("13900000012");
		// The viewer's uid from the app's prefs, compared below with the uid the server records as
		// collector.
		String me = ProjectApplication.myPrefs.userId().get();
		final PullToRefreshListView all = pullList(main, Home_AllFragment_.class);
		waitForRows(all, 1);
		Item_Home_All_Adapter row = row(all, 0);

		// like, then unlike: the row, its page's copy (MainActivityEvent 1061) and the stand-in follow
		tap(row, R.id.zan_layout);
		// Liking is an asynchronous request, so the test waits on the row's data before checking
		// the avatars and the server.
		waitFor("the like", () -> good(all, 0).isCollected());
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.like_users_layout)).getChildCount());
		assertEquals(me, list(api("GET", "/goods/" + id + "/collect_users.json")).get(0).getAsJsonObject().get("uid").getAsString());
		tap(row, R.id.zan_layout);
		waitFor("the unlike", () -> !good(all, 0).isCollected());
		// Unliking removes the viewer from the server's list of collectors.
		assertEquals(0, list(api("GET", "/goods/" + id + "/collect_users.json")).size());

		// follow the seller
		tap(row, R.id.care_layout);
		waitFor("the follow", () -> good(all, 0).getUser().isFollowed());
		assertEquals("已关注", ((TextView) row.findViewById(R.id.care_tv)).getText().toString());
		// The API client logs in as the viewer to read the viewer's own follow feed.
		apiLogIn("13900000012");
		assertEquals(seller, list(api("GET", "/user/follow/goods.json")).get(0).getAsJsonObject().getAsJsonObject("user").get("uid").getAsString());

		// the good, the seller, the comments, the image tag's goods
		tap(row, R.id.top_layout);
		// started only reads the queued Intent, so the details screen itself is never created.
		Intent details = started(GoodDetails_.class);
		assertEquals(id, details.getStringExtra("good_id"));
		assertTrue(details.getBooleanExtra("isShowOnly", false));
		tap(row, R.id.personal_imge);
		assertEquals(seller, started(UserInfo_.class).getStringExtra("userId"));
		tap(row, R.id.comment_layout);
		Intent comments = started(GoodDetails_.class);
		assertEquals(id, comments.getStringExtra("good_id"));
		// The comment button opens the same details screen as the top area, told by the isScoller
		// extra to scroll.
		assertTrue(comments.getBooleanExtra("isScoller", false));
		((ViewGroup) row.findViewById(R.id.picture_labels_Layout)).getChildAt(1).performClick();
		Intent tag = started(SearchLabel_.class);
		assertEquals("4", tag.getStringExtra("tag_id"));
		// The tag's name comes back from the server alongside the row's tag id.
		assertEquals("和田玉", tag.getStringExtra("tagName_"));
	}

	@Test
	public void aRowsShareButtonLogsTheShareOfItsGood() throws Exception {
		apiUser("13900000015");
		String id = post("鸡翅木笔筒");
		MainActivity_ main = viewer("13900000016");
		String me = ProjectApplication.myPrefs.userId().get();
		PullToRefreshListView all = pullList(main, Home_AllFragment_.class);
		waitForRows(all, 1);
		tap(row(all, 0), R.id.share_layout);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_qq_layout).performClick();
		// The expected log entry joins the viewer's uid, the channel, the word goods and the
		// good's id with single spaces.
		String logged = me + " qq goods " + id;
		waitFor("the share log", () -> server.shares().contains(logged));
	}

	@Test
	public void aVideoRowPlaysInPlaceAndAnotherRowTakesThePlayerOver() throws Exception {
		apiUser("13900000021");
		for (String name : new String[] { "a", "b" }) {
			String url = "http://shop.example/uploads/" + name + ".mp4";
			// Without this entry, ShadowMediaPlayer has no info for the URL; with it, the URL
			// prepares with a 12000 ms duration.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(12000, 0));
			post("视频" + name, "video_urls", url, "video_times", "12000", "image_tags", "3::0.1::0.2::0");
		}
		MainActivity_ main = viewer("13900000022");
		PullToRefreshListView all = pullList(main, Home_AllFragment_.class);
		waitForRows(all, 2);
		// b was posted last, so it is row 0 and a is row 1.
		final Item_Home_All_Adapter b = row(all, 0), a = row(all, 1);
		// 12000 ms is shown as 12".
		assertEquals("12\"", ((TextView) a.findViewById(R.id.video_time_second)).getText().toString());

		tap(a, R.id.good_img_iv);
		// A row is playing when its surface is shown and its cover image is hidden.
		waitFor("row a playing", () -> a.findViewById(R.id.surface_view).isShown() && !a.findViewById(R.id.good_img_iv).isShown());
		tap(b, R.id.good_img_iv);
		waitFor("row b playing", () -> b.findViewById(R.id.surface_view).isShown());
		// Starting b's video hands the player over to b and puts a back to its cover.
		assertTrue("row a back to its cover", a.findViewById(R.id.good_img_iv).isShown());

		// a video's tag opens the goods of the tag
		((ViewGroup) a.findViewById(R.id.video_label_layout)).getChildAt(0).performClick();
		assertEquals("3", started(SearchLabel_.class).getStringExtra("tag_id"));
	}

	// ------------------------------------------------------------------ J18

	@Test
	public void theLikersOfARowAreListed() throws Exception {
		apiUser("13900000031");
		String id = post("唐卡");
		for (int i = 0; i < 9; i++) {
			// Each pass registers a user with a phone ending 100 to 108 and logs the API client in
			// as that user, so all nine likes come from different users.
			apiUser("1390000010" + i);
			api("POST", "/goods/" + id + "/collect.json");
		}
		MainActivity_ main = viewer("13900000032");
		PullToRefreshListView all = pullList(main, Home_AllFragment_.class);
		waitForRows(all, 1);
		Item_Home_All_Adapter row = row(all, 0);
		// The row shows the liker count as text, here 9.
		assertEquals("9", ((TextView) row.findViewById(R.id.like_users_num_tv)).getText().toString());
		tap(row, R.id.like_users_num_tv);
		ZanList_ likers = next(ZanList_.class);
		final ListView users = ((PullToRefreshListView) likers.findViewById(R.id.pull_list)).getRefreshableView();
		// Header and footer views are subtracted so that only the liker rows are counted.
		waitFor("the likers", () -> users.getAdapter().getCount() - users.getHeaderViewsCount() - users.getFooterViewsCount() == 9);
		// The first liker shown is the last of the nine to like, so the list runs newest first.
		assertEquals("用户0108", ((UserEntity) users.getItemAtPosition(users.getHeaderViewsCount())).getNickname());
	}

	// ------------------------------------------------------------------ J19, J40

	@Test
	public void hotSectionsOpenTheGoodsOfATag() throws Exception {
		apiUser("13900000051");
		String walnut = post("老核桃", "image_tags", "1::0.1::0.2::1");
		post("新手串", "image_tags", "2::0.1::0.2::0");
		MainActivity_ main = viewer("13900000052");
		click(main, R.id.home_img);
		HotSection_ sections = next(HotSection_.class);
		final GridView grid = ((PullToRefreshGridView) sections.findViewById(R.id.pull_list_grid)).getRefreshableView();
		// The grid is filled asynchronously; the test waits for its three sections before laying
		// it out.
		waitFor("the sections", () -> grid.getAdapter().getCount() == 3);
		idleFrames();
		grid.getChildAt(0).findViewById(R.id.hot_seciton_img).performClick();

		SearchLabel_ tag = next(SearchLabel_.class);
		// The tag screen's top bar takes its title from the section that was tapped.
		assertEquals("核桃盘玩", ((MyMultipleTopBar) tag.findViewById(R.id.topBar)).title_text.getText().toString());
		final RecyclerView goods = (RecyclerView) tag.findViewById(R.id.recycler_list);
		// Only the walnut good carries the first section's tag, so exactly one good is listed.
		waitFor("the tag's goods", () -> goods.getAdapter().getItemCount() == 1);
		idleFrames();
		goods.getChildAt(0).performClick();
		assertEquals(walnut, started(GoodDetails_.class).getStringExtra("good_id"));
	}

	@Test
	public void theLikersOfAGoneGoodAndTheGoodsOfAnUnknownTagShowTheStandInsErrors() throws Exception {
		viewer("13900000041");
		// Good id 999 and tag id 999 are unknown to the server, whose error messages come back to
		// the screens as toasts.
		launch(new Intent(app, ZanList_.class).putExtra("good_id", "999"));
		waitForToast("商品不存在");
		launch(new Intent(app, SearchLabel_.class).putExtra("tag_id", "999"));
		waitForToast("标签不存在");
	}

	// ------------------------------------------------------------------ community rules

	@Test
	public void theCommunityRulesComeBeforeTheFirstPostOnly() throws Exception {
		// A newly registered user has not posted yet, so the first tap on add opens the rules.
		MainActivity_ main = viewer("13900000071");
		click(main, R.id.iv_add);
		CommunityRules_ rules = next(CommunityRules_.class);
		assertEquals(URL_SH.communityRule, shadowOf((WebView) rules.findViewById(R.id.web)).getLastLoadedUrl());
		click(rules, R.id.agree_butt);
		// Agreeing finishes the rules screen and clears is_first_send_note.
		assertTrue(rules.isFinishing());
		assertFalse(ProjectApplication.myPrefs.is_first_send_note().get());

		click(main, R.id.iv_add);
		// The second tap starts no screen; it opens a popup with the posting choices instead.
		assertNull(shadowOf(app).getNextStartedActivity());
		View chooser = shadowOf(app).getLatestPopupWindow().getContentView();
		chooser.findViewById(R.id.release_layout).performClick();
		started(ImageGridShowActivity.class);
	}

	// ------------------------------------------------------------------ helpers

	/** Registers a user and logs the API client in as that user; returns the uid. */
	private String apiUser(String phone) throws Exception {
		// Every user gets the same password, which apiLogIn and viewer also rely on.
		registerUser(phone, "secret1");
		return apiLogIn(phone);
	}

	/** Registers a user and logs the app in as that user; returns the main screen. */
	private MainActivity_ viewer(String phone) throws Exception {
		registerUser(phone, "secret1");
		return logIn(phone, "secret1");
	}

	private String apiLogIn(String phone) throws Exception {
		// The uid is read from the login reply's data object.
		return data(api("POST", "/login.json", "phone", phone, "password", "secret1")).get("uid").getAsString();
	}

	private static JsonObject data(String reply) {
		// Every server reply carries its payload in a data object, which the helpers read.
		return new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data");
	}

	/** Posts a show-only good with one picture as the API's user, with more form fields; returns its id. */
	private String post(String desc, String... more) throws Exception {
		byte[] png;
		// The picture's bytes are fetched from the server's static files to be uploaded again.
		try (InputStream in = new URL("http://shop.example/static/good.png").openStream()) {
			png = in.readAllBytes();
		}
		// The upload is sent Base64 encoded, and the code it returns is what ties the picture to
		// the good.
		String code = data(api("POST", "/images.json", "image", Base64.getEncoder().encodeToString(png))).get("code").getAsString();
		// Form fields go as alternating name and value strings; the extra pairs in more are
		// appended after these, so a call can add any field.
		List<String> params = new ArrayList<String>(Arrays.asList("image_codes", code, "desc", desc, "is_show_only", "1"));
		params.addAll(Arrays.asList(more));
		return data(api("POST", "/goods.json", params.toArray(new String[0]))).get("goods_id").getAsString();
	}

	/** The view of one of the home tab's pages. */
	private static View page(MainActivity_ main, Class<?> page) {
		// The home tab is the fragment tagged HomeFragment, and its pages are its child fragments.
		Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
		for (Fragment f : home.getChildFragmentManager().getFragments())
			if (page.isInstance(f))
				return f.getView();
		// A page not yet added fails the test here, not with a null view later.
		throw new AssertionError(page.getSimpleName() + " not added");
	}

	private static PullToRefreshListView pullList(MainActivity_ main, Class<?> page) {
		return (PullToRefreshListView) page(main, page).findViewById(R.id.pull_list);
	}

	/** The laid out row of a list position. */
	private Item_Home_All_Adapter row(PullToRefreshListView list, int position) {
		idleFrames();
		ListView v = list.getRefreshableView();
		// The child index is the position plus the header count minus the first visible position;
		// with one header and the top row visible, position 0 is child 1. Only rows on screen have
		// a child.
		return (Item_Home_All_Adapter) v.getChildAt(position + v.getHeaderViewsCount() - v.getFirstVisiblePosition());
	}

	private static void tap(View row, int id) {
		View v = row.findViewById(id);
		// The visibility check stops a click on a hidden view from passing the test without
		// notice.
		assertTrue("view not shown: " + row.getResources().getResourceEntryName(id), v.isShown());
		v.performClick();
	}

	/** The screen the last tap started, without starting it (it belongs to another area). */
	private Intent started(Class<?> screen) {
		// getNextStartedActivity removes the Intent it returns, so each call consumes one started
		// screen.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	private JsonArray list(String reply) {
		return data(reply).getAsJsonArray("list");
	}

	private void waitForRows(final PullToRefreshListView list, final int n) {
		// The row count leaves out headers and footers, and the wait also needs the refresh to be
		// finished, so a load still in progress never counts.
		waitFor(n + " rows", () -> list.getRefreshableView().getCount() - list.getRefreshableView().getHeaderViewsCount()
				- list.getRefreshableView().getFooterViewsCount() == n && !list.isRefreshing());
	}

	private static GoodListEntity good(PullToRefreshListView list, int position) {
		ListView v = list.getRefreshableView();
		return (GoodListEntity) v.getItemAtPosition(position + v.getHeaderViewsCount());
	}

	/** Drags the list down at its top (refresh) or up at its end (next page), as a finger does. */
	private void pull(PullToRefreshListView list, boolean down) {
		ListView v = list.getRefreshableView();
		if (!down)
			v.setSelection(v.getCount() - 1 - v.getFooterViewsCount());
		idleFrames();
		// The drag starts at the list's centre, and step's sign sets its direction.
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f, step = down ? 1 : -1;
		long t = SystemClock.uptimeMillis();
		// For a pull down from y = 500 the finger goes to 560, 600 and 1100, then lifts at 1100: a
		// 600 px drag.
		float[] ys = { y, y + step * 60, y + step * 100, y + step * 600, y + step * 600 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// All events share the same down time, spaced 20 ms apart as one gesture.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		// A drag too short to start a refresh fails here, not later in a row count wait.
		assertTrue("the pull starts a refresh", list.isRefreshing());
	}

	/** Lets the looper's clock run so that layout passes and animations happen. */
	private void idleFrames() {
		// Running the clock 500 ms runs the tasks, layout passes and animation frames posted in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}

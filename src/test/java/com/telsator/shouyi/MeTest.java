/*
 * Drives the me-tab screens under Robolectric and checks what they show against what the server
 * then stores, read back through api(). Each test first sets up users and data with direct api()
 * calls, which carry a session in a per-test cookie jar, and then logs the app in and taps views,
 * popups and dialogs. Because user() and as() switch which user the direct calls act as, the order
 * of those calls decides who follows, blocks, posts or collects. Server work finishes
 * asynchronously, so most checks poll with waitFor rather than asserting at once.
 */
package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.activity.im.OnlyToChat_;
import com.telsator.shouyi.activity.me.CareList_;
import com.telsator.shouyi.activity.me.FanList_;
import com.telsator.shouyi.activity.me.MyInfoModify_;
import com.telsator.shouyi.activity.me.ReportUser_;
import com.telsator.shouyi.activity.me.Friends_;
import com.telsator.shouyi.activity.me.MoreCare_;
import com.telsator.shouyi.activity.me.MyCare_;
import com.telsator.shouyi.activity.me.MyCollect_;
import com.telsator.shouyi.activity.me.Accumulate_;
import com.telsator.shouyi.activity.me.BlackList_;
import com.telsator.shouyi.activity.me.InvitationFriends_;
import com.telsator.shouyi.activity.me.MyFriends_;
import com.telsator.shouyi.activity.me.Set_;
import com.telsator.shouyi.activity.me.SignInfo_;
import com.telsator.shouyi.activity.login.ProvinceCityAreaActivity_;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AlertDialogUtil;
import org.robolectric.shadows.ShadowToast;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.application.ProjectApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The me tab's people jobs: profiles, follow lists, friends, blocks, reports, profile edit, points,
 * categories, invitations, collections.
 */
public class MeTest extends AppTestBase {
	/**
	 * Every user registered here shares this password, so as(), user() and logIn can log any of
	 * them in by phone alone.
	 */
	private static final String PW = "secret1";
	/**
	 * The cookie jar behind the default CookieHandler; as() empties it to end one user's session
	 * before starting the next.
	 */
	private CookieManager cookies;

	/** The test's own calls to the stand-in keep a session, so a test can act as another user. */
	@Before
	public void keepCookies() {
		// A new jar for each test, so no session carries over from an earlier test.
		cookies = new CookieManager();
		CookieHandler.setDefault(cookies);
	}

	@After
	public void dropCookies() {
		// Resets the process-wide handler so later test classes don't inherit this class's jar.
		CookieHandler.setDefault(null);
	}

	/** Logs the test's own calls in as this user; returns the uid. */
	private String as(String phone) throws Exception {
		// Clearing first means the only cookie left afterwards is the one from the login below.
		cookies.getCookieStore().removeAll();
		// The uid comes from data.uid of the login reply; a failed login has no data object, and
		// the JSON lookup then throws.
		return new JSONObject(api("POST", "/login.json", "phone", phone, "password", PW)).getJSONObject("data").getString("uid");
	}

	/**
	 * Registers and logs in, so this user acts in the api() calls that follow until the next
	 * user() or as().
	 */
	private String user(String phone) throws Exception {
		registerUser(phone, PW);
		return as(phone);
	}

	/**
	 * Expects the reply shape {data: {list: [...]}}; for an empty list it returns an array of
	 * length 0.
	 */
	private JSONArray list(String path) throws Exception {
		return new JSONObject(api("GET", path)).getJSONObject("data").getJSONArray("list");
	}

	/**
	 * A linear scan that compares each row's uid as a string; it returns false for an empty array.
	 */
	private boolean has(JSONArray users, String uid) throws Exception {
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getString("uid").equals(uid))
				return true;
		return false;
	}

	/** Logs in through the app and opens a row of the me tab. */
	private <T extends Activity> T fromMeTab(String phone, final int row, Class<T> screen) throws Exception {
		// Logs in through the app's own login screen; the api() session set up by as() or user()
		// stays as it was.
		final com.telsator.shouyi.activity.MainActivity_ main = logIn(phone, PW);
		click(main, R.id.me_tab_layout);
		// The row can only be tapped once the me tab has been shown, so the test waits for that
		// before clicking.
		waitFor("me tab", () -> main.findViewById(row).isShown());
		click(main, row);
		return next(screen);
	}

	/** Lets delayed posts (the profile sets its tabs up 500 ms late) run. */
	private void settle() {
		// Advances the main looper by 600 ms, enough to pass the 500 ms delay and run the delayed
		// tab setup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private void waitText(final Activity a, final int id, final String text) {
		waitFor(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Compares the whole text exactly; the view with this id must be a TextView or the
				// cast fails.
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		});
	}

	private void clickInPopup(int id) {
		// Takes the app's most recent popup, so the click that opens it must come right before
		// this call.
		View v = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
		v.performClick();
	}

	private Intent started(Class<?> expected) {
		Intent i = shadowOf(app).getNextStartedActivity();
		// Skips and throws away every started activity that isn't the expected one, so a later
		// call can't find an intent that this one has already skipped.
		while (i != null && !i.getComponent().getClassName().equals(expected.getName()))
			i = shadowOf(app).getNextStartedActivity();
		assertTrue(expected.getSimpleName() + " started", i != null);
		return i;
	}

	/** A post of the current test session's user with one tiny picture. */
	private String post(String desc) throws Exception {
		// A 2×2 PNG is enough for the image upload; the returned code ties the image to the goods
		// created next, and is_show_only is sent as 1.
		BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		String code = new JSONObject(api("POST", "/images.json", "image", Base64.getEncoder().encodeToString(png.toByteArray())))
				.getJSONObject("data").getString("code");
		// The goods belong to whichever user the api() session holds right now.
		return new JSONObject(api("POST", "/goods.json", "image_codes", code, "desc", desc, "is_show_only", "1")).getJSONObject("data").getString("goods_id");
	}

	/** What the list's pull-up gesture reports (the gesture itself needs a laid-out footer). */
	@SuppressWarnings("unchecked")
	private void pullUp(PullToRefreshListView list) throws Exception {
		// Reaches the private listener field by reflection and calls its pull-up callback
		// directly. If the app set no listener, the cast gets null and the call throws
		// NullPointerException.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullUpToRefresh(list);
	}

	private void waitRows(final PullToRefreshListView list, final int n, String what) {
		waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) == n;
			}
		});
	}

	private int rows(PullToRefreshListView list) {
		ListView l = list.getRefreshableView();
		// Leaves out header and footer views, such as the loading footer, so only data rows are
		// counted.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	// ---------------------------------------------------------------- J5 profiles, J6 follow

	@Test
	public void anotherUsersProfileFollowChatUnfollowBlockReport() throws Exception {
		// Registered in this order, b is the session user afterwards, so the follow call and the
		// post below are b's.
		String a = user("13810000001");
		final String b = user("13810000002");
		api("POST", "/users/" + a + "/follow.json"); // b follows a
		post("b的作品");
		// The app logs in as a, while the api() session stays with b.
		logIn("13810000001", PW);

		final UserInfo_ page = launch(new Intent(app, UserInfo_.class).putExtra("userId", b));
		settle();
		// The tests expect the default nickname to be 用户 followed by the phone's last four digits,
		// so a phone ending in 0002 gives 用户0002.
		waitText(page, R.id.name_tv, "用户0002");
		final PullToRefreshListView photos = (PullToRefreshListView) page.findViewById(R.id.pull_list);
		waitRows(photos, 1, "b's post in the photo tab");
		// 关注 (follow) means a does not follow b yet.
		assertEquals("关注", ((TextView) page.findViewById(R.id.cancel_care_tv)).getText().toString());

		// The label changes to 取消关注 (unfollow) once the follow succeeds, and b's fan list then
		// holds a.
		click(page, R.id.add_img_iv);
		waitText(page, R.id.cancel_care_tv, "取消关注");
		assertTrue(has(list("/users/" + b + "/fans.json"), a));
		// now friends: chat opens with b
		click(page, R.id.userinfo_chat_tv);
		// b already follows a, so after a's follow the two are mutual, and the chat button opens
		// the one-to-one chat with b.
		assertEquals(b, started(OnlyToChat_.class).getStringExtra("targetId"));

		click(page, R.id.cancel_care_tv);
		// Unfollowing goes through a confirm popup; once it is confirmed, b has no fans.
		clickInPopup(R.id.cancel_care_butt);
		waitText(page, R.id.cancel_care_tv, "关注");
		assertEquals(0, list("/users/" + b + "/fans.json").length());

		click(page, R.id.userinfo_more_iv);
		clickInPopup(R.id.more_black_tv);
		waitForToast("加入黑名单成功");
		// The block list is the session user's, so the session switches from b to a before reading
		// it.
		as("13810000001");
		assertTrue(has(list("/user/blacks.json"), b));

		click(page, R.id.userinfo_more_iv);
		clickInPopup(R.id.more_report_tv);
		// The same more-menu opens the report screen, with b's uid passed in the uid extra.
		assertEquals(b, started(ReportUser_.class).getStringExtra("uid"));
	}

	@Test
	public void myOwnProfileFromTheMeTabOpensEditAndMyLists() throws Exception {
		String me = user("13810000003");
		registerUser("13810000004", PW);
		String fan = as("13810000004");
		api("POST", "/users/" + me + "/follow.json");
		as("13810000003");
		api("POST", "/users/" + fan + "/follow.json");

		UserInfo_ page = fromMeTab("13810000003", R.id.user_info_layout, UserInfo_.class);
		settle();
		waitText(page, R.id.care_num_tv, "1");
		assertEquals("1", ((TextView) page.findViewById(R.id.fans_num_tv)).getText().toString());
		// An empty signature shows this prompt, 点击编辑简介… (tap to edit your bio).
		assertEquals("点击编辑简介...", ((TextView) page.findViewById(R.id.signinfo_tv)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.edit_myinfo_tv).getVisibility());
		click(page, R.id.edit_myinfo_tv);
		started(MyInfoModify_.class);
		click(page, R.id.my_pic);
		// Tapping the avatar opens the gallery, and the first img_src URL is expected to be the
		// default avatar.
		assertTrue(started(com.telsator.shouyi.pictures.GalleryUrlActivity_.class).getStringArrayListExtra("img_src").get(0).endsWith("/static/avatar.png"));

		// J7: who I follow, with the follow toggle of its rows (J6)
		click(page, R.id.care_num_layout);
		CareList_ care = next(CareList_.class);
		final PullToRefreshListView careRows = (PullToRefreshListView) care.findViewById(R.id.pull_list);
		waitRows(careRows, 1, "my follow");
		ListView l = careRows.getRefreshableView();
		// getChildAt gives the first data row only after layout, found at the index just past the
		// headers.
		View row = l.getChildAt(l.getHeaderViewsCount());
		row.findViewById(R.id.care_layout).performClick();
		// Polls the server until the app user's follow_count drops to 0 after the row's toggle was
		// tapped.
		waitFor("the unfollow to reach the stand-in", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return new JSONObject(api("GET", "/users/" + ProjectApplication.myPrefs.userId().get() + ".json"))
						.getJSONObject("data").getInt("follow_count") == 0;
			}
		});

		click(page, R.id.fans_num_layout);
		FanList_ fans = next(FanList_.class);
		final PullToRefreshListView fanRows = (PullToRefreshListView) fans.findViewById(R.id.pull_list);
		waitRows(fanRows, 1, "my fan");
		// The fan row shows the nickname of the phone ending in 0004.
		assertEquals("用户0004", ((TextView) fanRows.getRefreshableView().getChildAt(fanRows.getRefreshableView().getHeaderViewsCount())
				.findViewById(R.id.name_tv)).getText().toString());
	}

	@Test
	public void theFanListPagesOnInsteadOfRepeatingItsFirstPage() throws Exception {
		String star = user("13810000010");
		// Phones built from 11 to 31 give 21 fans. A page holds 20, so the first load shows 20 and
		// the pull-up adds the 21st.
		for (int i = 11; i <= 31; i++) {
			user("138100000" + i);
			api("POST", "/users/" + star + "/follow.json");
		}
		logIn("13810000010", PW);
		FanList_ fans = launch(new Intent(app, FanList_.class).putExtra("userId", star));
		final PullToRefreshListView list = (PullToRefreshListView) fans.findViewById(R.id.pull_list);
		// A second page that repeated the first would show 40 rows here instead of 21.
		waitRows(list, 20, "the first page");
		pullUp(list);
		waitRows(list, 21, "the second page");
		// pulling up past the short last page fetches nothing more
		pullUp(list);
		// waitFor works as a two-second pause here, long enough for any reply to the second
		// pull-up to arrive.
		long settled = System.currentTimeMillis() + 2000;
		waitFor("the reply", () -> System.currentTimeMillis() > settled);
		// A repeated or extra page would push the count above 21.
		assertEquals(21, rows(list));
	}

	// ---------------------------------------------------------------- J25 edit my profile

	private android.app.Dialog dialog() {
		// The last dialog MyAlertDialog showed; the nickname and gender edits both go through it.
		return com.telsator.shouyi.utils.MyAlertDialog.getMydialog();
	}

	private JSONObject me() throws Exception {
		// Reads the app user's profile by the uid in myPrefs, using the current api() session.
		return new JSONObject(api("GET", "/users/" + ProjectApplication.myPrefs.userId().get() + ".json")).getJSONObject("data");
	}

	@Test
	public void editMyNicknameGenderRegionAndSignature() throws Exception {
		// Registered only so that the nickname 用户0041 is already taken.
		registerUser("13810000041", PW);
		user("13810000040");
		logIn("13810000040", PW);
		MyInfoModify_ modify = launch(new Intent(app, MyInfoModify_.class));
		waitText(modify, R.id.name_tv, "用户0040");
		// The screen reads a default address when it opens; waiting for that toast first keeps it
		// from being taken for one of the nickname answers below.
		waitForToast("还没有默认收货地址"); // the screen's own address read, before the nickname's answers

		// nickname: empty is refused by the screen, a taken one by the stand-in, then a new one
		click(modify, R.id.name_layout);
		// The empty check runs in the screen itself, so its toast is already there without
		// waiting.
		dialog().findViewById(R.id.ok).performClick();
		assertEquals("名称不能为空!", ShadowToast.getTextOfLatestToast());
		((TextView) dialog().findViewById(R.id.new_nickname)).setText("用户0041");
		// The server refuses a nickname that another user already has, and the refusal arrives as
		// a toast.
		dialog().findViewById(R.id.ok).performClick();
		waitForToast("该昵称已被使用");
		// The nickname dialog is opened again before the new name is entered.
		click(modify, R.id.name_layout);
		((TextView) dialog().findViewById(R.id.new_nickname)).setText("木匠小王");
		dialog().findViewById(R.id.ok).performClick();
		waitText(modify, R.id.name_tv, "木匠小王");

		click(modify, R.id.sex_layout);
		// The man option is stored as gender 1, as checked further below.
		dialog().findViewById(R.id.man_rb).performClick();
		dialog().findViewById(R.id.ok).performClick();
		waitForToast("修改成功");

		click(modify, R.id.place_layout);
		Intent pick = started(ProvinceCityAreaActivity_.class);
		// The picker's intent is launched by hand. Each of its three levels (province, city, area)
		// waits for its list, then picks the first entry; the third pick finishes the screen with
		// a result.
		ProvinceCityAreaActivity_ region = launch(pick);
		final ListView areas = (ListView) region.findViewById(R.id.area_list);
		for (int level = 0; level < 3; level++) {
			waitFor("region list", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return areas.getAdapter().getCount() > 0;
				}
			});
			shadowOf(areas).performItemClick(0);
		}
		assertTrue(region.isFinishing());
		// Passes the picker's result code and intent back to the edit screen, as the system would
		// when the picker finishes.
		shadowOf(modify).receiveResult(pick, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
		waitFor("the region stored", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// A non-empty stored city shows that the region has reached the server.
				return !me().getJSONObject("location").getString("city").isEmpty();
			}
		});
		JSONObject saved = me();
		assertEquals("木匠小王", saved.getString("nickname"));
		assertEquals(1, saved.getInt("gender"));
		// The stored city must equal the cityName the picker returned.
		assertEquals(shadowOf(region).getResultIntent().getStringExtra("cityName"), saved.getJSONObject("location").getString("city"));

		click(modify, R.id.sign_layout);
		SignInfo_ sign = next(SignInfo_.class);
		type(sign, R.id.sign_content_et, "做木工十年");
		((MyMultipleTopBar) sign.findViewById(R.id.topBar)).right_text.performClick();
		waitFor("signature saved", () -> sign.isFinishing());
		assertEquals("做木工十年", me().getString("introduce"));
	}

	// ---------------------------------------------------------------- J8 friends, J10 blocks, J11 report

	@Test
	public void myFriendsFilterOpenChatBlockAndUnfollow() throws Exception {
		// Follows in both directions make a and b friends before the app opens the friends list.
		String a = user("13810000050");
		final String b = user("13810000051");
		api("POST", "/users/" + a + "/follow.json");
		as("13810000050");
		api("POST", "/users/" + b + "/follow.json");
		MyFriends_ friends = fromMeTab("13810000050", R.id.my_friends_layout, MyFriends_.class);
		final ListView list = (ListView) friends.findViewById(R.id.my_friends_list);
		// Row 0 is always the invite entry, so one friend makes a count of 2.
		waitFor("the invite row and b", () -> list.getAdapter().getCount() == 2);
		// A search that matches nobody leaves only the invite row, while "0051" matches b's
		// nickname.
		type(friends, R.id.search_input_et, "没有这个人");
		assertEquals(1, list.getAdapter().getCount());
		type(friends, R.id.search_input_et, "0051");
		assertEquals(2, list.getAdapter().getCount());

		// Position 0 opens the invitation screen, and position 1 opens b's profile.
		shadowOf(list).performItemClick(0);
		started(InvitationFriends_.class);
		shadowOf(list).performItemClick(1);
		assertEquals(b, started(UserInfo_.class).getStringExtra("userId"));
		// The row's care button opens a popup offering chat, block and unfollow.
		list.getChildAt(1).findViewById(R.id.care_layout).performClick();
		clickInPopup(R.id.chat_butt);
		assertEquals(b, started(OnlyToChat_.class).getStringExtra("targetId"));

		list.getChildAt(1).findViewById(R.id.care_layout).performClick();
		clickInPopup(R.id.black_butt);
		// and the list reloaded after it (its loading dialog gone), before the next action
		waitFor("b blocked", () -> has(list("/user/blacks.json"), b) && AlertDialogUtil.getMydialog() == null);

		list.getChildAt(1).findViewById(R.id.care_layout).performClick();
		clickInPopup(R.id.cancel_care_butt);
		// After unfollowing, only the invite row is left, and the server's friends list is empty.
		waitFor("b no longer a friend", () -> list.getAdapter().getCount() == 1);
		assertEquals(0, list("/user/friends.json").length());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void theBlockListPagesOnAndRemovesAUser() throws Exception {
		// 21 blocked users, one more than a page of 20; the phones are built from 110 to 130.
		String[] blocked = new String[21];
		for (int i = 0; i < blocked.length; i++)
			blocked[i] = user("138100001" + (10 + i));
		// Registered last, this user is the session user, so all the block calls below are theirs.
		user("13810000100");
		for (String uid : blocked)
			api("POST", "/users/" + uid + "/black.json");
		logIn("13810000100", PW);
		Set_ set = launch(new Intent(app, Set_.class));
		click(set, R.id.black_list_layout);
		BlackList_ black = next(BlackList_.class);
		final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) black.findViewById(R.id.recycler_list);
		waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
		// Reaches the private load-more listener of MaterialRefreshLayout and calls it, in place
		// of the gesture.
		Field f = com.cjj.MaterialRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		com.cjj.MaterialRefreshLayout refresh = (com.cjj.MaterialRefreshLayout) black.findViewById(R.id.materialRefreshLayout);
		((com.cjj.MaterialRefreshListener) f.get(refresh)).onRefreshLoadMore(refresh);
		waitFor("the second page", () -> list.getAdapter().getItemCount() == 21);

		// The assertion expects the top row to be blocked[20], the user blocked last, and removing
		// it takes the count back to 20.
		list.getChildAt(0).findViewById(R.id.remove_tv).performClick();
		waitFor("one removed", () -> list.getAdapter().getItemCount() == 20);
		assertFalse(has(list("/user/blacks.json"), blocked[20]));
	}

	@Test
	public void reportAUserNeedsAReason() throws Exception {
		String b = user("13810000060");
		user("13810000061");
		logIn("13810000061", PW);
		final ReportUser_ report = launch(new Intent(app, ReportUser_.class).putExtra("uid", b));
		final android.widget.LinearLayout reasons = (android.widget.LinearLayout) report.findViewById(R.id.report_choice_layout);
		// The report screen is expected to list three reasons.
		waitFor("the reasons", () -> reasons.getChildCount() == 3);
		waitText(report, R.id.name_tv, "用户0060");
		// Sending with no reason is refused in the screen, so the toast is there at once.
		click(report, R.id.report_butt);
		assertEquals("请至少选择一个举报理由", ShadowToast.getTextOfLatestToast());
		// Choosing reasons 0 and 2 shows that more than one reason can be sent together.
		reasons.getChildAt(0).findViewById(R.id.one_option_check).performClick();
		reasons.getChildAt(2).findViewById(R.id.one_option_check).performClick();
		click(report, R.id.report_butt);
		waitForToast("举报成功");
		assertTrue(report.isFinishing());
	}

	// ---------------------------------------------------------------- J26 points, J36 invitations

	@Test
	public void pointsFromTheDailySignOnceADay() throws Exception {
		user("13810000070");
		Accumulate_ points = fromMeTab("13810000070", R.id.accumulate_layout, Accumulate_.class);
		final ListView tasks = (ListView) points.findViewById(R.id.get_score_list);
		// The points screen is expected to list three tasks, with the daily sign-in first.
		waitFor("the tasks", () -> tasks.getAdapter().getCount() == 3);
		waitText(points, R.id.score_tv, "0");
		// A new user starts at 0 points, with 100 shown in the second counter.
		assertEquals("100", ((TextView) points.findViewById(R.id.less_accumulate_tv)).getText().toString());
		// getView with no view to reuse builds a fresh row from the adapter's data, so its button
		// shows the current state.
		TextView sign = (TextView) tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.get_score_butt);
		assertEquals("赚积分", sign.getText().toString());
		sign.performClick();
		waitForToast("签到成功");
		// One sign-in adds 5 points to the score.
		waitText(points, R.id.score_tv, "5");
		// A row built again after the sign-in has its button disabled.
		waitFor("the sign done", () -> !tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.get_score_butt).isEnabled());
	}

	@Test
	public void enterAnInvitationCodeOnceAndNeverOnesOwn() throws Exception {
		String inviter = user("13810000080");
		user("13810000081");
		logIn("13810000081", PW);
		Set_ set = launch(new Intent(app, Set_.class));
		click(set, R.id.invitation_friends_layout);
		InvitationFriends_ invite = next(InvitationFriends_.class);
		// The invite code shown is SY followed by the app user's uid.
		waitText(invite, R.id.invitation_code_tv, "SY" + ProjectApplication.myPrefs.userId().get());
		assertEquals(View.VISIBLE, invite.findViewById(R.id.invitated_layout).getVisibility());
		click(invite, R.id.invitation_ok_butt);
		// An empty code is refused in the screen itself, so the toast appears without waiting.
		assertEquals("请输入被邀请码", ShadowToast.getTextOfLatestToast());
		type(invite, R.id.invitationed_other_code_tv, "SY" + ProjectApplication.myPrefs.userId().get());
		click(invite, R.id.invitation_ok_butt);
		// Entering one's own code is refused by the server, and the refusal comes back as a toast.
		waitForToast("不能填写自己的邀请码");
		type(invite, R.id.invitationed_other_code_tv, "SY" + inviter);
		click(invite, R.id.invitation_ok_butt);
		// After a code is accepted, the whole entry section is hidden.
		waitFor("the invite section hidden", () -> invite.findViewById(R.id.invitated_layout).getVisibility() == View.GONE);
		// Integer division means the check passes for any total from 50 to 99, that is, one
		// invitation's points.
		assertEquals(1, new JSONObject(api("GET", "/users/" + inviter + ".json")).getJSONObject("data").getInt("total_integral") / 50);
	}

	// ---------------------------------------------------------------- J28 categories, J37 collections

	private View row(PullToRefreshListView list, int i) {
		ListView l = list.getRefreshableView();
		// Indexes the wrapped adapter, so i counts data rows only, with no header offset. The view
		// is built fresh and never attached, yet its click listeners still run.
		return ((android.widget.HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getView(i, null, l);
	}

	@Test
	public void careForACategoryFromMoreThenDropItFromMine() throws Exception {
		user("13810000090");
		MyCare_ mine = fromMeTab("13810000090", R.id.my_care_layout, MyCare_.class);
		((MyMultipleTopBar) mine.findViewById(R.id.topBar)).right_text.performClick();
		MoreCare_ more = next(MoreCare_.class);
		final PullToRefreshListView two = (PullToRefreshListView) more.findViewById(R.id.two_cate_list);
		waitFor("sub categories", () -> rows(two) > 0);
		row(two, 0).findViewById(R.id.care_iv).performClick();
		// The session is logged in again as this user before reading that user's collections.
		as("13810000090");
		waitFor("the category cared for", () -> list("/user/collect/categories.json").length() == 1);

		// A new MyCare_ screen loads the category that was just cared for.
		mine = launch(new Intent(app, MyCare_.class));
		final PullToRefreshListView cared = (PullToRefreshListView) mine.findViewById(R.id.pull_list);
		waitRows(cared, 1, "my category");
		// Tapping the same care icon in my list drops the category.
		row(cared, 0).findViewById(R.id.care_iv).performClick();
		waitFor("the category dropped", () -> list("/user/collect/categories.json").length() == 0);
	}

	@Test
	public void myCollectionsShowThePostsILiked() throws Exception {
		user("13810000095");
		// The post belongs to 0095, and 0096 collects it before the app logs in as 0096.
		String good = post("一把椅子");
		user("13810000096");
		api("POST", "/goods/" + good + "/collect.json");
		MyCollect_ collect = fromMeTab("13810000096", R.id.my_collect_layout, MyCollect_.class);
		final com.handmark.pulltorefresh.library.PullToRefreshGridView grid = (com.handmark.pulltorefresh.library.PullToRefreshGridView) collect
				.findViewById(R.id.pull_list_grid);
		// The adapter stays null until the first load, so it is checked before its count.
		waitFor("the liked post", () -> grid.getRefreshableView().getAdapter() != null && grid.getRefreshableView().getAdapter().getCount() == 1);
	}

	@Test
	public void myCollectedArticlesOpenAndDelete() throws Exception {
		user("13810000099");
		api("POST", "/recommended_topics/1/collect.json");
		api("POST", "/recommended_topics/3/collect.json");
		MyCollect_ collect = fromMeTab("13810000099", R.id.my_collect_layout, MyCollect_.class);
		((com.ogaclejapan.smarttablayout.SmartTabLayout) collect.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
		final PullToRefreshListView list = (PullToRefreshListView) collect.findViewById(R.id.pull_list);
		waitRows(list, 2, "the collected article and video");
		ListView l = list.getRefreshableView();
		// The rows come in the order topic 3, then topic 1: header+1 opens article 1, and header+0
		// opens video 3 with collected set.
		shadowOf(l).performItemClick(l.getHeaderViewsCount() + 1);
		assertEquals("1", started(com.telsator.shouyi.activity.info.ArticleInfo_.class).getStringExtra("topic_id"));
		shadowOf(l).performItemClick(l.getHeaderViewsCount());
		Intent video = started(com.telsator.shouyi.activity.info.ArticleVideoPlay_.class);
		assertEquals("3", video.getStringExtra("topic_id"));
		assertTrue(video.getBooleanExtra("collected", false));

		((MyMultipleTopBar) collect.findViewById(R.id.topBar)).right_text.performClick();
		click(collect, R.id.del_tv);
		// Deleting with nothing selected is refused in the screen itself, with no request sent.
		assertEquals("请选择要删除的资讯", ShadowToast.getTextOfLatestToast());
		// Row 1 is topic 1, so only the video, topic 3, should remain.
		row(list, 1).findViewById(R.id.item_select_img_iv).performClick();
		click(collect, R.id.del_tv);
		dialog().findViewById(R.id.dialog_right).performClick();
		waitForToast("取消收藏成功");
		waitRows(list, 1, "the video left");
		JSONArray left = list("/user/collect/recommended_topics.json");
		assertEquals(1, left.length());
		assertEquals("3", left.getJSONObject(0).getString("topic_id"));
	}

	@Test
	public void friendsActivityShowsThePostsOfWhomIFollow() throws Exception {
		String b = user("13810000097");
		String good = post("新做的茶盘");
		user("13810000098");
		api("POST", "/users/" + b + "/follow.json");
		Friends_ friends = fromMeTab("13810000098", R.id.friends_layout, Friends_.class);
		PullToRefreshListView list = (PullToRefreshListView) friends.findViewById(R.id.pull_list);
		waitRows(list, 1, "b's post");
		ListView l = list.getRefreshableView();
		// The first data row is b's post, and it opens the goods detail with its id.
		shadowOf(l).performItemClick(l.getHeaderViewsCount());
		assertEquals(good, started(com.telsator.shouyi.activity.shop.GoodDetails_.class).getStringExtra("good_id"));
	}

	private Intent startedFor(String action) {
		Intent i = shadowOf(app).getNextStartedActivity();
		// Matches on the action, because the pick and crop intents carry no component for
		// started() to compare.
		while (i != null && !action.equals(i.getAction()))
			i = shadowOf(app).getNextStartedActivity();
		assertTrue(action + " started", i != null);
		return i;
	}

	@Test
	public void changeMyProfileBackgroundWithAPictureFromTheAlbum() throws Exception {
		user("13810000120");
		logIn("13810000120", PW);
		UserInfo_ page = launch(new Intent(app, UserInfo_.class).putExtra("userId", ProjectApplication.myPrefs.userId().get()));
		settle();
		// The signature prompt appearing shows that the profile has finished loading.
		waitText(page, R.id.signinfo_tv, "点击编辑简介...");
		click(page, R.id.userinfo_backage_img);
		fromAlbum(page);
		// Polls until the stored background URL no longer ends with the default background image.
		waitFor("the new background stored", () -> !me().getJSONObject("background_image").getJSONObject("middle").getString("url").endsWith("/static/user_background.png"));
	}

	/** Picks "album" in the picture popup, returns a picture from the album, then the crop's OK. */
	private void fromAlbum(Activity page) throws Exception {
		clickInPopup(R.id.item_popupwindows_Photo);
		// Choosing the album starts ACTION_PICK; the picked result is a 30×20 PNG in the app's
		// cache folder.
		Intent pick = startedFor(Intent.ACTION_PICK);
		File photo = new File(app.getCacheDir(), "album.png");
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
		// The app then starts a crop, whose EXTRA_OUTPUT path the test fills with a 10×10 PNG
		// before returning OK with no data.
		Intent crop = startedFor("com.android.camera.action.CROP");
		android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
		// The picked file still being 30 pixels wide shows the crop wrote to its own output, not
		// to the album picture.
		assertEquals("the album's own picture is kept", 30, ImageIO.read(photo).getWidth());
	}

	@Test
	public void changeMyAvatarWithAPictureFromTheAlbum() throws Exception {
		user("13810000121");
		logIn("13810000121", PW);
		MyInfoModify_ modify = launch(new Intent(app, MyInfoModify_.class));
		waitText(modify, R.id.name_tv, "用户0121");
		click(modify, R.id.pic_layout);
		fromAlbum(modify);
		// Polls until the stored avatar URL is no longer the default avatar.
		waitFor("the new avatar stored", () -> !me().getJSONObject("avatar").getJSONObject("middle").getString("url").endsWith("/static/avatar.png"));
	}
}

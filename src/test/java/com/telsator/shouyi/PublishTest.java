/*
 * Drives the app's publishing screens end to end under Robolectric and then checks what the server
 * stored. Each test registers and logs in a fresh user, opens the main screen, and walks from the
 * add button or a tab row through the album grid, the tag screen and the goods or video form. The
 * helpers chain in that order, and each one returns the screen the previous step opened. Results
 * are read back through goods(), which treats the first entry of the server's list as the newest
 * post. DeviceLocation delivers its fix later on the main looper, so screens that show the place
 * are polled with waitForText before publishing.
 */
package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.home.CommunityRules_;
import com.telsator.shouyi.activity.me.IdleGoodExplain_;
import com.telsator.shouyi.activity.me.Table_;
import com.telsator.shouyi.activity.me.TakeUnused_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.shop.AddGoods_;
import com.telsator.shouyi.activity.shop.CommitScore_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.pictures.ImageGridShowActivity;
import com.telsator.shouyi.pictures.PhotoShowActivity;
import com.telsator.shouyi.qupai.activity.AddLable_;
import com.telsator.shouyi.qupai.activity.AddTableToImgActivity_;
import com.telsator.shouyi.qupai.activity.SendVideo_;
import com.telsator.shouyi.qupai.result.RecordResult;
import com.telsator.shouyi.utils.ShareInterFaceUtil;
import com.telsator.shouyi.utils.ShareUtils;
import com.telsator.shouyi.utils.URLRouteUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Publishing: photos picked from the album and tagged, a good or a show-only note, a recorded video,
 * sharing. The album is the device's media store (images the test puts there); the device's position
 * comes from the AMap location client, which here reports one fix with its address.
 */
@Config(shadows = PublishTest.DeviceLocation.class, instrumentedPackages = "com.amap.api.location")
public class PublishTest extends AppTestBase {

	/** The device's position: the AMap client reports one fix, with its address, after it is started. */
	@Implements(AMapLocationClient.class)
	public static class DeviceLocation {
		/**
		 * Set by setLocationListener and called from the task that startLocation posts, so it must
		 * be set before that task runs.
		 */
		private AMapLocationListener listener;

		/**
		 * Left empty, like setLocationOption, stopLocation and onDestroy: the shadow keeps no
		 * options and needs no setup or teardown.
		 */
		@Implementation
		protected void __constructor__(Context context) {
		}

		@Implementation
		protected void setLocationOption(AMapLocationClientOption option) {
		}

		@Implementation
		protected void setLocationListener(AMapLocationListener l) {
			listener = l;
		}

		/**
		 * Each call reports one fix with error code 0 and a province, city and district. The
		 * screens build their place text from these, for example the province followed by the city
		 * in AddGoods_'s city_tv.
		 */
		@Implementation
		protected void startLocation() {
			final AMapLocation fix = new AMapLocation("gps");
			fix.setErrorCode(0);
			fix.setLatitude(30.66);
			fix.setLongitude(104.06);
			fix.setProvince("四川省");
			fix.setCity("成都市");
			fix.setDistrict("青羊区");
			// Posting to the main looper delivers the fix only after startLocation has returned.
			// Tests therefore wait for the place text instead of reading it at once.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onLocationChanged(fix);
				}
			});
		}

		@Implementation
		protected void stopLocation() {
		}

		@Implementation
		protected void onDestroy() {
		}
	}

	/** A new user, logged in, and the main screen as the next start of the app opens it, its first-visit guide tapped away. */
	private ActivityController<MainActivity_> loggedIn(String phone) throws Exception {
		registerUser(phone, "secret1");
		logIn(phone, "secret1");
		// setup() takes the screen through create, start and resume, after which its first-visit
		// guide is expected to be the latest popup.
		ActivityController<MainActivity_> main = Robolectric.buildActivity(MainActivity_.class, new Intent(app, MainActivity_.class)).setup();
		PopupWindow guide = shadowOf(app).getLatestPopupWindow();
		assertTrue(guide.isShowing());
		// Tapping the guide's content removes it, so later getLatestPopupWindow calls see the
		// screens' own popups.
		guide.getContentView().performClick();
		return main;
	}

	/** The add button: the first time the community rules, agreed to, then the chooser on the main screen. */
	private View chooser(ActivityController<MainActivity_> main) throws Exception {
		// The click starts the rules screen. Main is paused while the rules are in front and
		// resumed after they are agreed, and only then is the chooser popup looked up.
		click(main.get(), R.id.iv_add);
		main.pause();
		CommunityRules_ rules = next(CommunityRules_.class);
		click(rules, R.id.agree_butt);
		// Agreeing finishes the rules screen at once, with no wait.
		assertTrue(rules.isFinishing());
		main.resume();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
				return pop.getContentView();
	}

	/** Picks the album's images at these grid positions (0 is the camera tile) and confirms. */
	private AddTableToImgActivity_ pick(ImageGridShowActivity grid, int... positions) throws Exception {
		final GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		waitFor("the album", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The grid is ready once every adapter item has a child view. getChildAt below
				// indexes children, so picking any earlier could miss a position.
				return gridView.getChildCount() == gridView.getAdapter().getCount();
			}
		});
		// Positions are grid children, and child 0 is the camera tile, so position 1 is the
		// album's first image. For example, pick(grid, 1, 3) after album(80, 90, 100) picks the
		// first and third images.
		for (int p : positions)
			gridView.getChildAt(p).findViewById(R.id.isselected).performClick();
		click(grid, R.id.grid_sure_text);
		return next(AddTableToImgActivity_.class);
	}

	/** The add button's "release" with one photo in the album, picked: the tag screen. */
	private AddTableToImgActivity_ onePhotoToTag(ActivityController<MainActivity_> main) throws Exception {
		// One image in the album, so position 1 in pick is that image.
		album(50);
		chooser(main).findViewById(R.id.release_layout).performClick();
		return pick(next(ImageGridShowActivity.class), 1);
	}

	/** The hot tag chip of that name (the row around its name) on a tag screen, once the hot tags are shown. */
	private View hotTag(final Activity a, final String name) {
		final ViewGroup hot = (ViewGroup) a.findViewById(R.id.hot_table_layout);
		// A one-element array carries the match out of the anonymous Callable, because locals
		// captured by it must be final.
		final TextView[] chip = new TextView[1];
		waitFor("hot tag " + name, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				chip[0] = withText(hot, name);
				return chip[0] != null;
			}
		});
		// Callers click the chip's row, which is the TextView's parent, not the text itself.
		return (View) chip[0].getParent();
	}

	/** The TextView under root that shows this text, or null. */
	private TextView withText(View root, String text) {
		// Depth-first, pre-order search: first the root itself, then each child in index order. It
		// returns the first match, and texts must be equal in full.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Waits until the view shows this text (the place, once the location client reports it). */
	private void waitForText(Activity a, int id, final String text) {
		final TextView view = (TextView) a.findViewById(id);
		waitFor(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Exact equality, so a place text that is only partly filled keeps the wait going.
				return view.getText().toString().equals(text);
			}
		});
	}

	/** Opens the main screen's tab and returns the row of it, once shown. */
	private View tabRow(ActivityController<MainActivity_> main, int tab, int row) {
		click(main.get(), tab);
		final View v = main.get().findViewById(row);
		// The row's resource entry name serves only as the label of the wait.
		waitFor(main.get().getResources().getResourceEntryName(row), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// isShown is true only when the view and all its ancestors are visible, so the tab
				// switch must have taken effect.
				return v.isShown();
			}
		});
		return v;
	}

	/** A finger's drag down from the list's top and release: the list's refresh. */
	private void pullDown(View list) {
		// Runs half a second of queued main-looper work first, so posted work is done before the
		// gesture starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Down at y 10, then moves to 70, 110 and 610, then release at 610: a 600-pixel pull. The
		// events are stamped 20 ms apart by their index, all at the list's horizontal centre.
		float[] ys = { 10, 70, 110, 610, 610 };
		for (int i = 0; i < ys.length; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], list.getWidth() / 2f, ys[i], 0));
		// The gesture itself must start a refresh. The new row is awaited separately by
		// waitForRowText.
		assertTrue(((PullToRefreshListView) list).isRefreshing());
	}

	/** Waits until a laid-out row under root shows this text (the clock runs, so that layout passes happen). */
	private void waitForRowText(final View root, final String text) {
		waitFor(text + " in a row", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll moves the main looper's clock on by 100 ms, which runs whatever is
				// queued, layout passes included. Without this the row might never be laid out and
				// isShown would stay false.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				TextView shown = withText(root, text);
				return shown != null && shown.isShown();
			}
		});
	}

	/**
	 * Clicks the right text field of MyMultipleTopBar directly; on these screens it is the publish
	 * or confirm action.
	 */
	private void rightButton(Activity a) {
		((MyMultipleTopBar) a.findViewById(R.id.topBar)).right_text.performClick();
	}

	/**
	 * isFinishing is polled rather than asserted once, because the screen may call finish only
	 * after work it started.
	 */
	private void waitFinished(final Activity a) {
		waitFor(a.getClass().getSimpleName() + " to finish", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** Types the text, publishes with the top bar's right button and returns the newest good the stand-in lists. */
	private JsonObject publish(Activity a, int textId, String text, String... listParams) throws Exception {
		type(a, textId, text);
		rightButton(a);
		// Waiting for the screen to finish means the post was sent before the list is read. get(0)
		// takes the first entry for these query pairs, which the tests treat as the newest.
		waitFinished(a);
		return goods(listParams).get(0).getAsJsonObject();
	}

	private JsonArray goods(String... params) throws Exception {
		// params are name/value pairs passed on to api. The reply's data.list array is returned,
		// and an empty list makes get(0) in publish throw.
		return new JsonParser().parse(api("GET", "/goods.json", params)).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list");
	}

	private static String tagNames(JsonObject good, int image) {
		// Joins each tag's tag_name on the image's middle size, separated by spaces. An image
		// without tags gives "", and tags 唐卡 and 核桃 give "唐卡 核桃".
		StringBuilder s = new StringBuilder();
		JsonObject middle = good.getAsJsonArray("images").get(image).getAsJsonObject().getAsJsonObject("middle");
		for (com.google.gson.JsonElement t : middle.getAsJsonArray("tags"))
			s.append(t.getAsJsonObject().get("tag_name").getAsString()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void postPhotosPickedFromTheAlbumWithTagsOnEach() throws Exception {
		// Three images in the album, so the grid has the camera tile plus three.
		album(80, 90, 100);
		ActivityController<MainActivity_> main = loggedIn("13800000081");
		chooser(main).findViewById(R.id.release_layout).performClick();
		AddTableToImgActivity_ tags = pick(next(ImageGridShowActivity.class), 1, 3);

		// the first picture keeps no tag; the second gets a new tag made on the tag screen
		final ViewGroup thumbs = (ViewGroup) ((ViewGroup) tags.findViewById(R.id.imgs_scroll)).getChildAt(0);
		assertEquals(3, thumbs.getChildCount()); // two pictures and the add tile
		// Child 1 of the thumbnail strip is the second picture; selecting it makes it the one the
		// overlay below tags.
		thumbs.getChildAt(1).performClick();
		// a tap on the picture at (80, 100) asks for the tag to put there
		View picture = tags.findViewById(R.id.drawable_overlay);
		// A down and an up 50 ms apart at the same point make a tap. The half-second idle after it
		// runs the tap's handling, which opens the label screen.
		picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 80, 100, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 80, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		AddLable_ addLabel = next(AddLable_.class);
		type(addLabel, R.id.input_lable_et, "木雕");
		click(addLabel, R.id.add_lable_tv);
		waitFinished(addLabel);
		// Robolectric does not pass results between activities by itself, so the label screen's
		// result code and intent are handed to the tag screen here. The same is done after the
		// category and preview screens.
		shadowOf(tags).receiveResult(addLabel.getIntent(), shadowOf(addLabel).getResultCode(), shadowOf(addLabel).getResultIntent());
		click(tags, R.id.ok_butt);

		AddGoods_ add = next(AddGoods_.class);
		// Waiting for the place makes sure DeviceLocation's fix has reached the form before the
		// post is sent.
		waitForText(add, R.id.city_tv, "四川省成都市");
		JsonObject good = publish(add, R.id.goods_desc, "新做的两件");
		assertEquals("新做的两件", good.get("desc").getAsString());
		assertEquals(2, good.getAsJsonArray("images").size());
		assertEquals("", tagNames(good, 0));
		assertEquals("木雕", tagNames(good, 1));
		JsonObject tag = good.getAsJsonArray("images").get(1).getAsJsonObject().getAsJsonObject("middle").getAsJsonArray("tags").get(0).getAsJsonObject();
		View area = tags.findViewById(R.id.drawable_overlay);
		// top comes from the tap's x and left from its y, each as a fraction of the overlay
		// measured from its centre. On a 400-pixel-wide overlay, top is 80 / 400 - 0.5 = -0.3.
		assertEquals(80.0 / area.getWidth() - 0.5, tag.get("top").getAsDouble(), 0.001); // the tapped point, from the centre
		assertEquals(100.0 / area.getHeight() - 0.5, tag.get("left").getAsDouble(), 0.001);
		// No price was entered on this route, so the post is show-only.
		assertTrue(good.get("is_show_only").getAsBoolean());
		assertEquals("成都市", good.getAsJsonObject("location").get("city").getAsString());
		// the picked pictures themselves were uploaded
		assertEquals(80, good.getAsJsonArray("images").get(0).getAsJsonObject().getAsJsonObject("middle").get("width").getAsInt());

		// the next time, the tag screen offers the tag among the user's own
		AddLable_ again = launch(new Intent(app, AddLable_.class));
		final View history = again.findViewById(R.id.history_label_wraplayout);
		waitFor("the user's tags", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return withText(history, "木雕") != null;
			}
		});
	}

	@Test
	public void sellAGoodWithPriceShippingAndCategoryThenTheHomeFeedAndTheProfileShowIt() throws Exception {
		album(70);
		ActivityController<MainActivity_> main = loggedIn("13800000082");
		// The info tab's idle row opens TakeUnused_, which is the selling route.
		tabRow(main, R.id.info_tab_layout, R.id.idle_layout).performClick();
		main.pause();
		TakeUnused_ market = next(TakeUnused_.class);
		// Opening TakeUnused_ also starts IdleGoodExplain_. Here it is only read off the
		// started-activity queue and not driven.
		assertEquals(IdleGoodExplain_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		rightButton(market);
		AddTableToImgActivity_ tags = pick(next(ImageGridShowActivity.class), 1);
		hotTag(tags, "唐卡").performClick();
		click(tags, R.id.ok_butt);

		AddGoods_ add = next(AddGoods_.class);
		// On this route the sale fields in no_sell_hide_layout are visible, which is what lets a
		// price and postage be typed.
		assertTrue(add.findViewById(R.id.no_sell_hide_layout).isShown());
		click(add, R.id.choice_category);
		Table_ table = next(Table_.class);
		final ListView one = (ListView) table.findViewById(R.id.one_cate_list);
		waitFor("categories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return one.getAdapter().getCount() > 0;
			}
		});
		// Clicking the first top-level category fills the second list. The id is read from the
		// second list's first item before that item is clicked, so the assertion compares against
		// what was picked.
		shadowOf(one).performItemClick(0);
		ListView two = (ListView) table.findViewById(R.id.two_cate_list);
		String category = ((CategoryEntity) two.getAdapter().getItem(0)).getCategory_id();
		shadowOf(two).performItemClick(0);
		shadowOf(add).receiveResult(table.getIntent(), shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
		type(add, R.id.price_et, "120");
		// Postage 0 is stored as shipping_type 1.
		type(add, R.id.youfei_et, "0");
		// The type=sale pair limits the list to sales, so get(0) is this good.
		JsonObject good = publish(add, R.id.goods_desc, "老挝料手串", "type", "sale");
		assertEquals("120", good.get("sale_price").getAsString());
		assertEquals(1, good.get("shipping_type").getAsInt()); // free shipping
		assertEquals(category, good.getAsJsonObject("category").get("category_id").getAsString());
		assertEquals("唐卡", tagNames(good, 0));

		// back on the main screen: a pull down on the home feed shows it, and so does the seller's profile
		main.resume();
		click(main.get(), R.id.home_tab_layout);
		// The home tab's content is a fragment found by its tag, so the list is looked up inside
		// the fragment's view.
		View home = main.get().getSupportFragmentManager().findFragmentByTag("HomeFragment").getView();
		pullDown(home.findViewById(R.id.pull_list));
		waitForRowText(home, "老挝料手串");
		tabRow(main, R.id.me_tab_layout, R.id.user_info_layout).performClick();
		waitForRowText(next(UserInfo_.class).findViewById(R.id.pull_list), "老挝料手串");
	}

	@Test
	public void recordAVideoAndPublishItWithThePlace() throws Exception {
		ActivityController<MainActivity_> main = loggedIn("13800000083");
		chooser(main).findViewById(R.id.video_layout).performClick();
		SendVideo_ send = next(SendVideo_.class);
		// the recorder hands back a 12.5 s recording and its cover
		File video = new File(app.getCacheDir(), "record.mp4");
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		File cover = new File(app.getCacheDir(), "record.jpg");
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", cover);
		// The duration extra is 12500000 and the post stores 12500, so the screen divides it by
		// 1000. The cancelled case below uses the same request code.
		shadowOf(send).callOnActivityResult(2162, Activity.RESULT_OK, new Intent().putExtra(RecordResult.XTRA_PATH, video.getPath())
				.putExtra(RecordResult.XTRA_THUMBNAIL, new String[] { cover.getPath() }).putExtra(RecordResult.XTRA_DURATION, 12500000L));
		// place_tv joins province and city with a space, unlike city_tv on AddGoods_.
		waitForText(send, R.id.place_tv, "四川省 成都市");
		JsonObject good = publish(send, R.id.video_content_et, "拉坯一只茶盏", "type", "video");
		assertEquals("拉坯一只茶盏", good.get("desc").getAsString());
		JsonObject v = good.getAsJsonArray("videos").get(0).getAsJsonObject();
		assertEquals("12500", v.get("video_time").getAsString()); // milliseconds, as the rows read it
		// The stored video url points at the local recording file.
		assertTrue(v.get("url").getAsString().startsWith("file:") && v.get("url").getAsString().endsWith(".mp4"));
		assertEquals(64, good.getAsJsonObject("cover").getAsJsonObject("middle").get("width").getAsInt());
		assertEquals("青羊区", good.getAsJsonObject("location").get("district").getAsString());
	}

	@Test
	public void aShowOnlyNoteSharedToWeChatMomentsHandsTheServersShareTextToTheShareSdk() throws Exception {
		ActivityController<MainActivity_> main = loggedIn("13800000084");
		AddTableToImgActivity_ tags = onePhotoToTag(main);
		hotTag(tags, "核桃").performClick();
		click(tags, R.id.ok_butt);
		AddGoods_ add = next(AddGoods_.class);
		// Turning on the moments switch before publishing makes the screen share the post. The
		// share is observed through the UMSocialService log line.
		click(add, R.id.share_friends_iv);
		type(add, R.id.goods_desc, "盘了三年的核桃");
		waitForText(add, R.id.city_tv, "四川省成都市");
		rightButton(add);
		waitFor("the share", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ShadowLog.getLogsForTag("UMSocialService").isEmpty();
			}
		});
		// The expected line is built from the share entity the server returned with the good. This
		// checks that its title and image are passed on, together with the typed description.
		JsonObject shared = goods().get(0).getAsJsonObject().getAsJsonObject("sns_share_entity");
		assertEquals("not posted to WEIXIN_CIRCLE: " + shared.get("title").getAsString() + " / 盘了三年的核桃 " + shared.get("image_url").getAsString(),
				ShadowLog.getLogsForTag("UMSocialService").get(0).msg);
	}

	@Test
	public void aSharePopupLogsTheShareOfAGoodOnlyWhenItNamesOne() throws Exception {
		ActivityController<MainActivity_> main = loggedIn("13800000085");
		// Read after login; the server's share log names this user id.
		String uid = ProjectApplication.myPrefs.userId().get();
		AddTableToImgActivity_ tags = onePhotoToTag(main);
		hotTag(tags, "手串").performClick();
		click(tags, R.id.ok_butt);
		AddGoods_ add = next(AddGoods_.class);
		waitForText(add, R.id.city_tv, "四川省成都市");
		JsonObject good = publish(add, R.id.goods_desc, "手串");

		// a screen showing a good opens the share popup the way the feed rows and the good's page do;
		// without the good's id (a page not about a good) the share is not logged
		SnsShareEntity entity = new Gson().fromJson(good.get("sns_share_entity"), SnsShareEntity.class);
		// The empty id runs first and the good's id second. The log must end with exactly one
		// entry, the second one.
		for (String id : new String[] { "", good.get("goods_id").getAsString() }) {
			ShareUtils.sendVideoShare(main.get(), main.get().findViewById(R.id.iv_add),
					new ShareInterFaceUtil(ShareUtils.initUmengShare(main.get()), entity, main.get(), id) {
						public void share_collect() {
						}

						public void share_report() {
						}

						public void share_del() {
						}
					});
			// Each pass clicks the moments entry of the popup that sendVideoShare just opened.
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_friends_layout).performClick();
		}
		// A log entry holds the user id, "timeline", "goods" and the good's id, separated by
		// spaces.
		final String logged = uid + " timeline goods " + good.get("goods_id").getAsString();
		waitFor("the share log", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.shares().contains(logged);
			}
		});
		assertEquals(1, server.shares().size());
	}

	@Test
	public void tagsAndDescriptionAreRequiredAndAnEmptyNewTagIsRefused() throws Exception {
		ActivityController<MainActivity_> main = loggedIn("13800000086");
		AddTableToImgActivity_ tags = onePhotoToTag(main);
		// Only waits for the hot tags to show. No tag is clicked, so confirming is refused.
		hotTag(tags, "核桃");
		click(tags, R.id.ok_butt);
		assertEquals("请添加标签", ShadowToast.getTextOfLatestToast());
		ViewGroup hot = (ViewGroup) tags.findViewById(R.id.hot_table_layout);
		// The last child of the hot tag layout is the tile that opens the label screen.
		hot.getChildAt(hot.getChildCount() - 1).performClick();
		AddLable_ addLabel = next(AddLable_.class);
		// Submitting with no name typed is refused, and the screen stays open.
		click(addLabel, R.id.add_lable_tv);
		waitForToast("请输入标签名称");
		assertTrue(!addLabel.isFinishing());

		hotTag(tags, "核桃").performClick();
		click(tags, R.id.ok_butt);
		AddGoods_ add = next(AddGoods_.class);
		waitForText(add, R.id.city_tv, "四川省成都市");
		rightButton(add);
		assertEquals("请填写描述信息", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());
		// Neither refused attempt reached the server.
		assertEquals(0, goods().size());
	}

	@Test
	public void aVideoNeedsItsTextAndACancelledRecordingClosesTheScreen() throws Exception {
		registerUser("13800000087", "secret1");
		logIn("13800000087", "secret1");
		// Launched directly, without the chooser; the user is still logged in.
		SendVideo_ send = launch(new Intent(app, SendVideo_.class));
		rightButton(send);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// A cancelled result with no intent finishes the screen.
		shadowOf(send).callOnActivityResult(2162, Activity.RESULT_CANCELED, null);
		assertTrue(send.isFinishing());
		assertEquals(0, goods().size());
	}

	@Test
	public void aBeforeAddGoodsRouteFollowedOnTheMainScreenOpensTheChooser() throws Exception {
		ActivityController<MainActivity_> main = loggedIn("13800000088");
		// The chooser opened by the add button is tapped away through top_layout before the route
		// is followed.
		chooser(main).findViewById(R.id.top_layout).performClick();
		// a banner or hot item of the find tab carries this route
		URLRouteUtil.PareRoute(main.get(), "buyao://before_add_goods");
		// The route starts MainActivity_ again. main is paused as a real launch would do, and the
		// chooser is then expected as the latest popup.
		main.pause();
		next(MainActivity_.class);
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertTrue(pop.getContentView().findViewById(R.id.release_layout).isShown());
	}

	@Test
	public void aPostTakesNinePicturesEvenAfterAScreenThatTakesThree() throws Exception {
		album(50, 51, 52, 53);
		ActivityController<MainActivity_> main = loggedIn("13800000089");
		// rating an order takes 3 pictures at most; the order screen opens it with these extras
		launch(new Intent(app, CommitScore_.class).putExtra("order_id", "1").putExtra("goods_img_url", "")).finish();
		chooser(main).findViewById(R.id.release_layout).performClick();
		AddTableToImgActivity_ tags = pick(next(ImageGridShowActivity.class), 1, 2, 3, 4);
		ViewGroup thumbs = (ViewGroup) ((ViewGroup) tags.findViewById(R.id.imgs_scroll)).getChildAt(0);
		// Four pictures and the add tile, as the test's own comment on the two-picture case puts
		// it.
		assertEquals(5, thumbs.getChildCount()); // four pictures and the add tile
	}

	@Test
	public void pickInThePreviewAfterChoosingTheAlbumInItsPopup() throws Exception {
		album(50, 60);
		ActivityController<MainActivity_> main = loggedIn("13800000090");
		chooser(main).findViewById(R.id.release_layout).performClick();
		ImageGridShowActivity grid = next(ImageGridShowActivity.class);
		// photos_layout opens the popup that lists the albums.
		click(grid, R.id.photos_layout);
		ListView albums = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.photo_list);
		assertEquals(2, albums.getAdapter().getCount()); // all pictures, then the camera's album
		shadowOf(albums).performItemClick(1);
		final GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		waitFor("the album's pictures", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Three children: the camera tile plus the album's two pictures.
				return gridView.getChildCount() == 3;
			}
		});
		// Tapping the image of child 2, not its check box, opens the preview at the second
		// picture, shown as 2/2.
		gridView.getChildAt(2).findViewById(R.id.image).performClick();
		PhotoShowActivity preview = next(PhotoShowActivity.class);
		assertEquals("2/2", ((TextView) preview.findViewById(R.id.position_tv)).getText().toString());
		click(preview, R.id.selected_img_iv);
		assertEquals("确认(1张)", ((TextView) preview.findViewById(R.id.sure_num_tv)).getText().toString());
		click(preview, R.id.sure_num_tv);
		// Once the preview is confirmed, its result goes back to the grid, which then opens the
		// tag screen with that one picture.
		shadowOf(grid).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		AddTableToImgActivity_ tags = next(AddTableToImgActivity_.class);
		hotTag(tags, "核桃").performClick();
		click(tags, R.id.ok_butt);
		AddGoods_ add = next(AddGoods_.class);
		waitForText(add, R.id.city_tv, "四川省成都市");
		JsonObject good = publish(add, R.id.goods_desc, "一张");
		assertEquals(1, good.getAsJsonArray("images").size());
		// The width the server stores identifies the picture: it is the album's second, the
		// 60-wide one.
		assertEquals(60, good.getAsJsonArray("images").get(0).getAsJsonObject().getAsJsonObject("middle").get("width").getAsInt());
	}
}

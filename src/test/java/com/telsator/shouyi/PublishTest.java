package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.home.CommunityRules_;
import com.telsator.shouyi.activity.shop.AddGoods_;
import com.telsator.shouyi.pictures.ImageGridShowActivity;
import com.telsator.shouyi.qupai.activity.AddLable_;
import com.telsator.shouyi.qupai.activity.AddTableToImgActivity_;
import com.telsator.shouyi.qupai.activity.SendVideo_;
import com.telsator.shouyi.qupai.result.RecordResult;
import com.telsator.shouyi.utils.URLRouteUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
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
		private AMapLocationListener listener;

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

		@Implementation
		protected void startLocation() {
			final AMapLocation fix = new AMapLocation("gps");
			fix.setErrorCode(0);
			fix.setLatitude(30.66);
			fix.setLongitude(104.06);
			fix.setProvince("四川省");
			fix.setCity("成都市");
			fix.setDistrict("青羊区");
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

	/** Photos of these widths put into the device's media store (DCIM/Camera), as a camera app does. */
	private void album(int... widths) throws Exception {
		ContentResolver store = app.getContentResolver();
		for (int i = 0; i < widths.length; i++) {
			ContentValues photo = new ContentValues();
			photo.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
			photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			photo.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
			Cursor file = store.query(store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			file.moveToFirst();
			new File(file.getString(0)).getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(widths[i], 60, BufferedImage.TYPE_INT_RGB), "jpg", new File(file.getString(0)));
			file.close();
		}
	}

	/** A new user, logged in, and the main screen as the next start of the app opens it, its first-visit guide tapped away. */
	private ActivityController<MainActivity_> loggedIn(String phone) throws Exception {
		registerUser(phone, "secret1");
		logIn(phone, "secret1");
		ActivityController<MainActivity_> main = Robolectric.buildActivity(MainActivity_.class, new Intent(app, MainActivity_.class)).setup();
		PopupWindow guide = shadowOf(app).getLatestPopupWindow();
		assertTrue(guide.isShowing());
		guide.getContentView().performClick();
		return main;
	}

	/** The add button: the first time the community rules, agreed to, then the chooser on the main screen. */
	private View chooser(ActivityController<MainActivity_> main) throws Exception {
		click(main.get(), R.id.iv_add);
		main.pause();
		CommunityRules_ rules = next(CommunityRules_.class);
		click(rules, R.id.agree_butt);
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
				return gridView.getChildCount() == gridView.getAdapter().getCount();
			}
		});
		for (int p : positions)
			gridView.getChildAt(p).findViewById(R.id.isselected).performClick();
		click(grid, R.id.grid_sure_text);
		return next(AddTableToImgActivity_.class);
	}

	/** The hot tag chip of that name (the row around its name) on a tag screen, once the hot tags are shown. */
	private View hotTag(final Activity a, final String name) {
		final ViewGroup hot = (ViewGroup) a.findViewById(R.id.hot_table_layout);
		final TextView[] chip = new TextView[1];
		waitFor("hot tag " + name, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				chip[0] = withText(hot, name);
				return chip[0] != null;
			}
		});
		return (View) chip[0].getParent();
	}

	/** The TextView under root that shows this text, or null. */
	private TextView withText(View root, String text) {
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

	private void rightButton(Activity a) {
		((MyMultipleTopBar) a.findViewById(R.id.topBar)).right_text.performClick();
	}

	private void waitFinished(final Activity a) {
		waitFor(a.getClass().getSimpleName() + " to finish", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	private JsonArray goods(String... params) throws Exception {
		return new JsonParser().parse(api("GET", "/goods.json", params)).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list");
	}

	private static String tagNames(JsonObject good, int image) {
		StringBuilder s = new StringBuilder();
		JsonObject middle = good.getAsJsonArray("images").get(image).getAsJsonObject().getAsJsonObject("middle");
		for (com.google.gson.JsonElement t : middle.getAsJsonArray("tags"))
			s.append(t.getAsJsonObject().get("tag_name").getAsString()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void postPhotosPickedFromTheAlbumWithTagsOnEach() throws Exception {
		album(80, 90, 100);
		ActivityController<MainActivity_> main = loggedIn("13800000081");
		chooser(main).findViewById(R.id.release_layout).performClick();
		AddTableToImgActivity_ tags = pick(next(ImageGridShowActivity.class), 1, 3);

		// the first picture keeps no tag; the second gets a new tag made on the tag screen
		final ViewGroup thumbs = (ViewGroup) ((ViewGroup) tags.findViewById(R.id.imgs_scroll)).getChildAt(0);
		assertEquals(3, thumbs.getChildCount()); // two pictures and the add tile
		thumbs.getChildAt(1).performClick();
		hotTag(tags, "核桃");
		ViewGroup hot = (ViewGroup) tags.findViewById(R.id.hot_table_layout);
		hot.getChildAt(hot.getChildCount() - 1).performClick();
		AddLable_ addLabel = next(AddLable_.class);
		type(addLabel, R.id.input_lable_et, "木雕");
		click(addLabel, R.id.add_lable_tv);
		waitFinished(addLabel);
		shadowOf(tags).receiveResult(addLabel.getIntent(), shadowOf(addLabel).getResultCode(), shadowOf(addLabel).getResultIntent());
		click(tags, R.id.ok_butt);

		AddGoods_ add = next(AddGoods_.class);
		final TextView city = (TextView) add.findViewById(R.id.city_tv);
		waitFor("the place", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return city.getText().toString().equals("四川省成都市");
			}
		});
		type(add, R.id.goods_desc, "新做的两件");
		rightButton(add);
		waitFinished(add);

		JsonObject good = goods().get(0).getAsJsonObject();
		assertEquals("新做的两件", good.get("desc").getAsString());
		assertEquals(2, good.getAsJsonArray("images").size());
		assertEquals("", tagNames(good, 0));
		assertEquals("木雕", tagNames(good, 1));
		assertTrue(good.get("is_show_only").getAsBoolean());
		assertEquals("成都市", good.getAsJsonObject("location").get("city").getAsString());
		// the picked pictures themselves were uploaded
		assertEquals(80, good.getAsJsonArray("images").get(0).getAsJsonObject().getAsJsonObject("middle").get("width").getAsInt());
	}

}

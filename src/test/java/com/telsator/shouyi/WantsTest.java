package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import com.telsator.shouyi.activity.shop.AddApplyBuy_;
import com.telsator.shouyi.activity.shop.ApplyBuyDeail_;
import com.telsator.shouyi.activity.shop.ApplyBuyList_;
import com.telsator.shouyi.activity.shop.ApplyToBuyGood_;
import com.telsator.shouyi.utils.MyAlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.concurrent.Callable;

/**
 * Wants (求购): post, browse and view, edit and manage holders, hold and quote in the chat, buy the
 * offer, want messages, my wants.
 */
public class WantsTest extends AppTestBase {
	private static final String OWNER = "13900000001", SELLER = "13900000002", OTHER = "13900000003", PASSWORD = "secret1";

	@Before
	public void users() throws Exception {
		// api() calls then carry the session of the last apiAs()
		CookieHandler.setDefault(new CookieManager());
		registerUser(OWNER, PASSWORD);
		registerUser(SELLER, PASSWORD);
	}

	@After
	public void noCookies() {
		CookieHandler.setDefault(null);
	}

	private void apiAs(String phone) throws Exception {
		api("POST", "/login.json", "phone", phone, "password", PASSWORD);
	}

	private static JSONObject data(String reply) throws Exception {
		return new JSONObject(reply).getJSONObject("data");
	}

	/** A want of OWNER's, posted through the API: its want_id. */
	private String postWant(String title) throws Exception {
		apiAs(OWNER);
		return data(api("POST", "/wants.json", "title", title, "desc", "要老的", "category_id", "101", "min_price", "100",
				"max_price", "200", "province", "北京市", "city", "北京市")).getString("want_id");
	}

	private JSONObject want(String id) throws Exception {
		return data(api("GET", "/wants/" + id + ".json"));
	}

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
		waitFor(a.getResources().getResourceEntryName(id) + " shown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.findViewById(id) != null && a.findViewById(id).isShown();
			}
		});
		click(a, id);
	}

	private void waitForRows(final ListView list, final int rows) {
		waitFor(rows + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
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
		return launch(new Intent(app, cls).putExtra("want_id", wantId).putExtra("targetId", targetId));
	}

	@Test
	public void postAWantFromMyWants() throws Exception {
		MainActivity_ main = logIn(OWNER, PASSWORD);
		click(main, R.id.me_tab_layout);
		clickWhenShown(main, R.id.my_apply_buy_layout);
		MyApplyBuyList_ mine = next(MyApplyBuyList_.class);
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
		shadowOf(add).receiveResult(table.getIntent(), shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
		assertEquals("核桃", ((TextView) add.findViewById(R.id.choice_cate_tv)).getText().toString());

		// the place search is the AMap search SDK's screen: its answer as that screen gives it
		click(add, R.id.location_layout);
		Intent place = new Intent().putExtra("province", "北京市").putExtra("city", "北京市").putExtra("address", "东城区")
				.putExtra("longitude", 116.4).putExtra("latitude", 39.9);
		shadowOf(add).receiveResult(new Intent(add, PoiKeywordSearchActivity_.class), Activity.RESULT_OK, place);

		topBarRight(add);
		SureApplyBuy_ sure = next(SureApplyBuy_.class);
		waitForText(sure, R.id.goods_price_tv, "￥100-300");
		// the map's marker window (the app's own view) carries the publish button
		final SureApplyBuy_ shown = sure;
		waitFor("the marker window", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown.findViewById(R.id.marker_apply_layout) != null;
			}
		});
		sure.findViewById(R.id.marker_apply_layout).performClick();
		waitForToast("发布成功");
		assertTrue(sure.isFinishing());
		shadowOf(add).receiveResult(sure.getIntent(), shadowOf(sure).getResultCode(), shadowOf(sure).getResultIntent());
		assertTrue(add.isFinishing());

		apiAs(OWNER);
		JSONObject posted = data(api("GET", "/user/wants.json")).getJSONArray("list").getJSONObject(0);
		assertEquals("老核桃", posted.getString("title"));
		assertEquals("要一对狮子头", posted.getString("desc"));
		assertEquals("300", posted.getString("max_price"));
		assertEquals("101", posted.getJSONObject("category").getString("category_id"));
		assertEquals("北京市", posted.getJSONObject("location").getString("city"));
	}
}

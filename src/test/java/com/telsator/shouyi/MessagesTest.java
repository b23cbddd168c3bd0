package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AlertDialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.activity.AlertDiglog_;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.WebViewActivity;
import com.telsator.shouyi.activity.WebViewActivity_;
import com.telsator.shouyi.activity.im.BuyChat_;
import com.telsator.shouyi.activity.im.MyUserInfoProvider;
import com.telsator.shouyi.activity.im.OnlyToChat_;
import com.telsator.shouyi.activity.me.ReportUser_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.news.CareNews_;
import com.telsator.shouyi.activity.news.CommentNews_;
import com.telsator.shouyi.activity.news.NoticeNews_;
import com.telsator.shouyi.activity.news.OrderNews_;
import com.telsator.shouyi.activity.news.ChatNews_;
import com.telsator.shouyi.activity.news.ZanNews_;
import com.telsator.shouyi.activity.shop.BuyGood_;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.activity.shop.OrderLog_Buyer_Seller_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.service.ShowDialogIntentService;
import com.telsator.shouyi.application.ProjectApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;

/**
 * The message tab and IM: notices with their badges, the notice lists, order messages, chats, the
 * web pages and pushed alerts.
 */
public class MessagesTest extends AppTestBase {

	// ---------------------------------------------------------------- helpers

	/** api() keeps the session of its last log-in, as a client's cookie jar does. */
	@Before
	public void keepApiSession() {
		CookieHandler.setDefault(new CookieManager());
		MyUserInfoProvider.userInfoHashMap.clear(); // a new process knows nobody yet
	}

	@After
	public void dropApiSession() {
		CookieHandler.setDefault(null);
		// the loading dialog of a request still under way belongs to this test's windows
		AlertDialogUtil.Dismiss();
	}

	private void apiLogIn(String phone) throws Exception {
		api("POST", "/login.json", "phone", phone, "password", "secret1");
	}

	/** Registers the phone, makes it api()'s logged-in user and returns its uid. */
	private String apiUser(String phone) throws Exception {
		registerUser(phone, "secret1");
		apiLogIn(phone);
		return data(api("GET", "/user.json")).get("uid").getAsString();
	}

	private static JsonObject data(String reply) {
		return new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data");
	}

	/** A good for sale by api()'s user; returns its id. */
	private String sellGood(String title, String price) throws Exception {
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		String code = data(api("POST", "/images.json", "image", Base64.getEncoder().encodeToString(png.toByteArray())))
				.get("code").getAsString();
		return data(api("POST", "/goods.json", "image_codes", code, "title", title, "desc", title, "sale_price", price,
				"shipping_fee", "10")).get("goods_id").getAsString();
	}

	/** A good of the owner's, with the other user made api()'s user; returns the good's id. */
	private String goodSeenBy(String owner, String title, String other) throws Exception {
		apiUser(owner);
		String good = sellGood(title, "99");
		apiUser(other);
		return good;
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_list)).getRefreshableView();
	}

	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The text of the view with this id in row i of the list, as the app draws it. */
	private static String text(ListView list, int i, int id) {
		return ((TextView) rows(list).getView(i, null, list).findViewById(id)).getText().toString();
	}

	private void waitForRows(final ListView list, final int count) {
		waitFor(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list).getCount() == count;
			}
		});
	}

	private void clickRow(ListView list, int i) {
		list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
	}

	/** A finger pulls the list down from its top and lets go. */
	private void pullDown(PullToRefreshListView v) {
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 20; y <= 600; y += 20)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	private Intent started(Class<?> expected) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the news list the message tab opened and waits for its rows. */
	private ListView newsRows(Class<? extends Activity> screen, int count) throws Exception {
		ListView rows = list(launch(started(screen)));
		waitForRows(rows, count);
		return rows;
	}

	/** The message tab's header row (the news entries and their badges), as the list draws it now. */
	private static View header(MainActivity_ main) {
		ListView list = list(main);
		return rows(list).getView(0, null, list);
	}

	private MainActivity_ messageTab(String phone) throws Exception {
		MainActivity_ main = logIn(phone, "secret1");
		click(main, R.id.message_tab_layout);
		return main;
	}

	private void waitForBadge(final MainActivity_ main, final int id, final String count) {
		waitFor("badge " + count, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count.equals(((TextView) header(main).findViewById(id)).getText().toString());
			}
		});
	}

	private void waitForIm(final String uid) {
		waitFor("IM connected as " + uid, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return uid.equals(RongIM.getInstance().getCurrentUserId());
			}
		});
	}

	/** Types into the conversation screen of the chat activity and presses its send button. */
	private void send(Activity chat, String text) {
		ConversationFragment f = (ConversationFragment) ((android.support.v4.app.FragmentActivity) chat).getSupportFragmentManager()
				.findFragmentById(R.id.chat_frag);
		ViewGroup bar = (ViewGroup) ((ViewGroup) f.getView()).getChildAt(1);
		((EditText) bar.getChildAt(0)).setText(text);
		((Button) bar.getChildAt(1)).performClick();
	}

	private static ListView conversation(Activity chat) {
		ConversationFragment f = (ConversationFragment) ((android.support.v4.app.FragmentActivity) chat).getSupportFragmentManager()
				.findFragmentById(R.id.chat_frag);
		return (ListView) ((ViewGroup) f.getView()).getChildAt(0);
	}

	// ---------------------------------------------------------------- jobs

	/** Message tab + J27: a like and follows by others show as badges and in the like and follow lists. */
	@Test
	public void noticesFromOthersShowTheirBadgesAndOpenWhatTheyPointAt() throws Exception {
		String a = apiUser("13811100001");
		String good = sellGood("核桃手串", "88");
		apiUser("13811100002");
		api("POST", "/goods/" + good + "/collect.json");
		api("POST", "/users/" + a + "/follow.json");

		final MainActivity_ main = messageTab("13811100001");
		waitForBadge(main, R.id.message_zan_tv, "1");
		waitForBadge(main, R.id.message_care_tv, "1");

		// a new follower shows on the next refresh of the tab
		String c = apiUser("13811100003");
		api("POST", "/users/" + a + "/follow.json");
		pullDown((PullToRefreshListView) main.findViewById(R.id.pull_list));
		waitForBadge(main, R.id.message_care_tv, "2");

		header(main).findViewById(R.id.message_care_layout).performClick();
		ListView follows = newsRows(CareNews_.class, 2);
		assertEquals("用户0003", text(follows, 0, R.id.name_tv));
		assertEquals("关注了你", text(follows, 0, R.id.desc_tv));
		clickRow(follows, 0);
		assertEquals(c, started(UserInfo_.class).getStringExtra("userId"));

		header(main).findViewById(R.id.message_zan_layout).performClick();
		ListView likes = newsRows(ZanNews_.class, 1);
		assertEquals("用户0002", text(likes, 0, R.id.comment_name_tv));
		clickRow(likes, 0);
		assertEquals(good, started(GoodDetails_.class).getStringExtra("good_id"));

		// the other news lists open from the tab too
		header(main).findViewById(R.id.message_notice_layout).performClick();
		started(NoticeNews_.class);
		click(main, R.id.comment_news_layout);
		started(CommentNews_.class);

		// read now: the counts the tab shows are back to zero
		apiLogIn("13811100001");
		JsonObject counts = data(api("GET", "/user/unread_system_message_count.json"));
		assertEquals(0, counts.get("unread_follow_count").getAsInt());
		assertEquals(0, counts.get("unread_praise_count").getAsInt());
	}

	/** A pushed notice while the main screen is open: the message tab's dot shows and the tab fetches its counts again. */
	@Test
	public void aPushedNoticeShowsTheMessageDotAndTheNewCount() throws Exception {
		String a = apiUser("13811100101");
		apiUser("13811100102");
		api("POST", "/users/" + a + "/follow.json");
		final MainActivity_ main = messageTab("13811100101");
		waitForBadge(main, R.id.message_care_tv, "1");
		assertEquals(View.GONE, main.findViewById(R.id.message_tab_news).getVisibility());

		apiUser("13811100103");
		api("POST", "/users/" + a + "/follow.json");
		push("unread_follow_news", "用户0103关注了你");
		waitFor("the message tab's dot", () -> main.findViewById(R.id.message_tab_news).getVisibility() == View.VISIBLE);
		waitForBadge(main, R.id.message_care_tv, "2");
	}

	/** J27: another user's comment on my good shows its badge, lists in the comment notices and opens the good. */
	@Test
	public void aCommentOnMyGoodListsInTheCommentNotices() throws Exception {
		String good = goodSeenBy("13811100081", "紫檀笔筒", "13811100082");
		api("POST", "/goods/" + good + "/comments.json", "content", "包邮吗");

		final MainActivity_ main = messageTab("13811100081");
		waitFor("the comment badge", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(((TextView) main.findViewById(R.id.comment_news_tv)).getText().toString());
			}
		});
		click(main, R.id.comment_news_layout);
		ListView comments = newsRows(CommentNews_.class, 1);
		assertEquals("用户0082", text(comments, 0, R.id.comment_name_tv));
		assertEquals("包邮吗", text(comments, 0, R.id.comment_content_tv));
		clickRow(comments, 0);
		assertEquals(good, started(GoodDetails_.class).getStringExtra("good_id"));
	}

	/** J27 system notices: a report of my good comes as a notice whose 申诉 button sends an appeal for the good. */
	@Test
	public void aReportOfMyGoodComesAsANoticeToAppeal() throws Exception {
		String good = goodSeenBy("13811100091", "沉香手串", "13811100092");
		api("POST", "/goods/" + good + "/complaint.json", "reason", "假货");
		String reporter = data(api("GET", "/user.json")).get("uid").getAsString();

		MainActivity_ main = messageTab("13811100091");
		waitForBadge(main, R.id.message_notice_tv, "1");
		header(main).findViewById(R.id.message_notice_layout).performClick();
		ListView list = newsRows(NoticeNews_.class, 1);
		View row = rows(list).getView(0, null, list);
		assertEquals("你的宝贝「沉香手串」被举报：假货", ((TextView) row.findViewById(R.id.notice_desc_tv)).getText().toString());
		row.findViewById(R.id.notice_comment_layout).performClick();
		assertEquals(good, started(GoodDetails_.class).getStringExtra("good_id"));
		// the avatar is the sender's: a notice with no chat button opens the sender's page too
		row.findViewById(R.id.header_img_iv).performClick();
		assertEquals(reporter, started(UserInfo_.class).getStringExtra("userId"));

		TextView appeal = (TextView) row.findViewById(R.id.status_tv);
		assertEquals("申诉", appeal.getText().toString());
		appeal.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_right).performClick();
		waitForToast("请输入申诉原因");
		((EditText) dialog.findViewById(R.id.dialog_content)).setText("正品，有鉴定证书");
		dialog.findViewById(R.id.dialog_right).performClick();
		waitForToast("申诉成功");
		assertTrue(!dialog.isShowing());

		// the server's refusal shows and keeps the dialog open: the good is gone
		apiLogIn("13811100091");
		api("DELETE", "/goods/" + good + ".json");
		appeal.performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_content)).setText("再次申诉");
		dialog.findViewById(R.id.dialog_right).performClick();
		waitForToast("商品不存在");
		assertTrue(dialog.isShowing());
	}

	/** J30: a 1:1 chat is stored, listed, and reaches the other user with a badge and a notification. */
	@Test
	public void aChatMessageReachesTheOtherUserWithItsBadges() throws Exception {
		final String aUid = apiUser("13811100011");
		String bUid = apiUser("13811100012");

		MainActivity_ bMain = logIn("13811100012", "secret1");
		waitForIm(bUid);
		final OnlyToChat_ chat = launch(new Intent(app, OnlyToChat_.class).putExtra("targetId", aUid));
		waitFor("the other user's name", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "用户0011".equals(((MyMultipleTopBar) chat.findViewById(R.id.topBar)).title_text.getText().toString());
			}
		});
		send(chat, "你好，在吗");
		assertEquals(1, conversation(chat).getAdapter().getCount());
		assertEquals(1, RongIM.getInstance().getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, aUid).size());

		// the chat list has the conversation; a tap opens the plain chat again
		ChatNews_ chats = launch(new Intent(app, ChatNews_.class));
		ListView conversations = (ListView) chats.getSupportFragmentManager().findFragmentById(R.id.conversationlist).getView();
		assertEquals(1, conversations.getAdapter().getCount());
		final ListView shown = conversations;
		waitFor("the other user's name in the chat list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "用户0011".equals(((TextView) ((ViewGroup) shown.getAdapter().getView(0, null, shown)).getChildAt(0)).getText().toString());
			}
		});
		assertEquals("你好，在吗", ((TextView) ((ViewGroup) conversations.getAdapter().getView(0, null, conversations)).getChildAt(1)).getText().toString());
		conversations.performItemClick(null, 0, 0);
		assertEquals(aUid, started(OnlyToChat_.class).getStringExtra("targetId"));
		// nothing was addressed to the sender
		assertEquals(false, ProjectApplication.myPrefs.have_msg_tab_chat_news().get());

		// the other user logs in: the message arrives, with its badges and a notification
		final MainActivity_ aMain = messageTab("13811100011");
		waitForIm(aUid);
		waitFor("the message tab badge", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return aMain.findViewById(R.id.message_tab_news).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(1, (int) ProjectApplication.myPrefs.unread_chat_news_num().get());
		waitForBadge(aMain, R.id.message_chat_tv, "1");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("你好，在吗", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
		// a tap on the notification opens the main screen on the message tab
		final MainActivity_ fromNotification = launch(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent());
		waitFor("the message tab", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !fromNotification.getSupportFragmentManager().findFragmentByTag("MessageFragment").isHidden();
			}
		});

		// opening the conversation reads it
		header(aMain).findViewById(R.id.message_chat_layout).performClick();
		ChatNews_ aChats = launch(started(ChatNews_.class));
		ListView aConversations = (ListView) aChats.getSupportFragmentManager().findFragmentById(R.id.conversationlist).getView();
		aConversations.performItemClick(null, 0, 0);
		Intent toChat = started(OnlyToChat_.class);
		assertEquals(bUid, toChat.getStringExtra("targetId"));
		OnlyToChat_ aChat = launch(toChat);
		assertEquals(1, conversation(aChat).getAdapter().getCount());
		assertEquals(0, (int) ProjectApplication.myPrefs.unread_chat_news_num().get());
		// the sender's name is the portrait: it opens the sender's page
		final ListView messages = conversation(aChat);
		waitFor("the sender's name", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "用户0012".equals(((TextView) ((ViewGroup) messages.getAdapter().getView(0, null, messages)).getChildAt(0)).getText().toString());
			}
		});
		((ViewGroup) messages.getAdapter().getView(0, null, messages)).getChildAt(0).performClick();
		assertEquals(bUid, started(UserInfo_.class).getStringExtra("userId"));

		// block the other user from the top bar's menu
		((MyMultipleTopBar) aChat.findViewById(R.id.topBar)).right_text.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.black_butt).performClick();
		waitForToast("加入黑名单成功");
		// and report them from the same menu
		((MyMultipleTopBar) aChat.findViewById(R.id.topBar)).right_text.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.report_butt).performClick();
		assertEquals(bUid, started(ReportUser_.class).getStringExtra("uid"));
	}

	/** J9: the buyer's chat about a good shows its card, tags the messages with it and starts the buying. */
	@Test
	public void chatAboutAGoodShowsItsCardAndStartsTheBuying() throws Exception {
		String seller = apiUser("13811100021");
		final String good = sellGood("和田玉吊坠", "88");
		apiUser("13811100022");
		logIn("13811100022", "secret1");
		// as GoodDetails' chat button opens it
		final BuyChat_ chat = launch(new Intent(app, BuyChat_.class).putExtra("good_id", good).putExtra("chat_type", "buy")
				.putExtra("targetId", seller).putExtra("title", "用户0021"));
		waitFor("the good's card", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "￥88".equals(((TextView) chat.findViewById(R.id.buy_good_price_tv)).getText().toString());
			}
		});
		assertEquals("含邮费:￥10元", ((TextView) chat.findViewById(R.id.buy_good_youfei_tv)).getText().toString());
		// the seller's name comes by its own request
		waitFor("the seller's name", () -> "用户0021".equals(((MyMultipleTopBar) chat.findViewById(R.id.topBar)).title_text.getText().toString()));

		send(chat, "还在吗");
		ChatNews_ chats = launch(new Intent(app, ChatNews_.class));
		ListView conversations = (ListView) chats.getSupportFragmentManager().findFragmentById(R.id.conversationlist).getView();
		conversations.performItemClick(null, 0, 0);
		Intent again = started(BuyChat_.class);
		assertEquals(good, again.getStringExtra("good_id"));
		assertEquals(seller, again.getStringExtra("targetId"));

		click(chat, R.id.buy_buy_tv);
		GoodListEntity goods = (GoodListEntity) started(BuyGood_.class).getSerializableExtra("goods");
		assertEquals(good, goods.getGoods_id());
		click(chat, R.id.buy_layout);
		assertEquals(good, started(GoodDetails_.class).getStringExtra("good_id"));
	}

	/** J9, the seller's side: the price change form opens with the good's price, needs a price and saves it. */
	@Test
	public void aSellerChangesThePriceOnlyWithAPrice() throws Exception {
		String seller = apiUser("13811100031");
		String good = sellGood("唐卡", "120");
		String buyer = apiUser("13811100032");
		logIn("13811100031", "secret1");
		final BuyChat_ chat = launch(new Intent(app, BuyChat_.class).putExtra("good_id", good).putExtra("targetId", buyer));
		waitFor("the seller's button", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "修改价格".equals(((TextView) chat.findViewById(R.id.buy_buy_tv)).getText().toString());
			}
		});
		click(chat, R.id.buy_buy_tv);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.sell_modify_layout).getVisibility());
		assertEquals("120", ((TextView) chat.findViewById(R.id.sell_modify_price_et)).getText().toString());
		type(chat, R.id.sell_modify_price_et, "");
		click(chat, R.id.sell_modify_tv);
		waitForToast("请填写商品价格！");

		type(chat, R.id.sell_modify_price_et, "99");
		type(chat, R.id.sell_modify_youfei_et, "0");
		click(chat, R.id.sell_modify_tv);
		waitForToast("修改成功");
		JsonObject stored = data(api("GET", "/goods/" + good + ".json"));
		assertEquals("99", stored.get("sale_price").getAsString());
		assertEquals("0", stored.get("shipping_fee").getAsString());
	}

	/** J30, customer service: the order log's intervention opens the plain chat by its action and a rong:// uri. */
	@Test
	public void customerServiceChatOpensFromItsUri() throws Exception {
		String service = apiUser("13811100071");
		String user = apiUser("13811100072");
		logIn("13811100072", "secret1");
		waitForIm(user);
		// the intent OrderLog_Buyer_Seller.startConversation makes
		Intent intent = new Intent("android.intent.action.VIEW.OnlyToChat", android.net.Uri.parse("rong://" + app.getApplicationInfo().processName
				+ "/conversation/private?targetId=" + service + "&title=客服"));
		assertEquals(OnlyToChat_.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		OnlyToChat_ chat = launch(intent.setClassName(app, OnlyToChat_.class.getName()));
		assertEquals("客服", ((MyMultipleTopBar) chat.findViewById(R.id.topBar)).title_text.getText().toString());
		send(chat, "订单有问题");
		assertEquals(1, conversation(chat).getAdapter().getCount());
		assertEquals(1, RongIM.getInstance().getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, service).size());
	}

	/** J30's error path: a chat with someone who does not exist says so and opens no conversation. */
	@Test
	public void aChatWithAnUnknownUserSaysSo() throws Exception {
		apiUser("13811100041");
		logIn("13811100041", "secret1");
		OnlyToChat_ chat = launch(new Intent(app, OnlyToChat_.class).putExtra("targetId", "99999"));
		waitForToast("用户不存在");
		assertEquals("", ((MyMultipleTopBar) chat.findViewById(R.id.topBar)).title_text.getText().toString());
	}

	/** J28: a paid order tells the seller in the order messages, whose row opens the order's log. */
	@Test
	public void orderMessagesOpenFromTheMessageTab() throws Exception {
		apiUser("13811100051");
		String good = sellGood("紫砂壶", "88");
		apiUser("13811100052");
		String address = data(api("POST", "/user/shipping_addresses.json", "name", "张三", "phone", "13700000000", "province", "广东省",
				"city", "广州市", "detail", "体育西路1号")).get("address_id").getAsString();
		JsonObject order = data(api("POST", "/user/buyer/orders.json", "goods_id", good, "address_id", address, "remark", ""));
		// what the payment provider reports to notify_url once the buyer has paid
		api("POST", "/pay/notify.json", "out_trade_no", order.get("order_sn").getAsString(), "total_fee", order.get("pay_price").getAsString());

		MainActivity_ main = messageTab("13811100051");
		waitForBadge(main, R.id.message_order_tv, "1");
		header(main).findViewById(R.id.message_order_layout).performClick();
		OrderNews_ orders = launch(started(OrderNews_.class));
		ListView list = list(orders);
		waitForRows(list, 1);
		assertEquals("紫砂壶", text(list, 0, R.id.name_tv));
		assertEquals("￥ 88", text(list, 0, R.id.price_tv));
		assertEquals("买家已付款，请尽快发货", text(list, 0, R.id.desc_tv));
		clickRow(list, 0);
		final OrderLog_Buyer_Seller_ log = launch(started(OrderLog_Buyer_Seller_.class));
		assertEquals(order.get("order_id").getAsString(), log.getIntent().getStringExtra("order_id"));
		waitFor("the order's good", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "紫砂壶".equals(((TextView) log.findViewById(R.id.goods_name_tv)).getText().toString());
			}
		});
	}

	/** J31: a web page opens from a banner, is served by the stand-in, and its bridge sets the title and opens app screens. */
	@Test
	public void aWebPageOpensAndItsBridgeOpensAGood() throws Exception {
		apiUser("13811100061");
		String good = sellGood("橄榄核", "66");
		// the message tab's banner of the platform rules opens its page
		MainActivity_ main = messageTab("13811100061");
		final ListView list = list(main);
		waitForRows(list, 3);
		rows(list).getView(2, null, list).findViewById(R.id.message_img_iv).performClick();
		Intent opened = started(WebViewActivity_.class);
		assertEquals(URL_SH.platformRule, opened.getStringExtra("url"));
		WebViewActivity_ page = launch(opened);
		WebView web = (WebView) page.findViewById(R.id.web);
		assertEquals(URL_SH.platformRule, shadowOf(web).getLastLoadedUrl());
		assertTrue(fetch(URL_SH.platformRule).contains("BUYAO.setTopBarTitle('平台规则')"));

		// the good's share page links to the good through the bridge
		String link = "http://m.shop.example/goods/" + good + ".html";
		assertTrue(fetch(link).contains("BUYAO.goodDeail('" + good + "',false)"));
		WebViewActivity bridge = (WebViewActivity) shadowOf(web).getJavascriptInterface("BUYAO");
		bridge.setTopBarTitle("用户0061的宝贝");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("用户0061的宝贝", ((TextView) page.findViewById(R.id.topbar_title_tv)).getText().toString());
		bridge.goodDeail(good, false);
		assertEquals(good, started(GoodDetails_.class).getStringExtra("good_id"));

		// a link to another site opens in the browser, not in this view with its bridge
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page.html");
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
		assertEquals(URL_SH.platformRule, shadowOf(web).getLastLoadedUrl());
		click(page, R.id.black_iv);
		assertTrue(page.isFinishing());

		// a page of another site opened by a route gets no bridge
		page = launch(new Intent(app, WebViewActivity_.class).putExtra("url", "http://other.example/page.html"));
		assertEquals(null, shadowOf((WebView) page.findViewById(R.id.web)).getJavascriptInterface("BUYAO"));
	}

	/** What JPush's SDK does with a pushed custom message: a broadcast to the app's receiver. */
	private void push(String type, String text) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName()).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, text).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** J32: a pushed alert goes through the alert service to the alert dialog, which closes on its button. */
	@Test
	public void aPushedAlertShowsItsText() throws Exception {
		push("alert", "您的订单已发货");
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ShowDialogIntentService.class.getName(), service.getComponent().getClassName());
		assertTrue(app.getPackageManager().resolveService(service, 0) != null);
		Robolectric.buildIntentService(ShowDialogIntentService.class, service).create().handleIntent();
		AlertDiglog_ alert = next(AlertDiglog_.class);
		assertEquals("您的订单已发货", ((TextView) alert.findViewById(R.id.dialog_content_tv)).getText().toString());
		click(alert, R.id.dialog_right_tv);
		assertTrue(alert.isFinishing());
	}

	private static String fetch(String url) throws Exception {
		return new java.util.Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}
}

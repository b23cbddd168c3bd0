/*
 * End-to-end tests of the article, video-topic and learning screens against the StubServer. Each
 * test logs a user in through the UI (registerUser, then logIn), launches a screen with its
 * extras, and waits through waitFor and FindTest's rows and waitForRows until the loaded data
 * shows. Server state is read back through apiAs, which logs in as the test's user on a private
 * cookie session. Shares are checked through server.shares() and the share log. page and find
 * locate fragments by class simple name, also inside nested child fragment managers.
 */
package com.telsator.shouyi;

import static com.telsator.shouyi.FindTest.rows;
import static com.telsator.shouyi.FindTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AlertDialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.android.emoji.EmojiUtil;
import com.telsator.shouyi.activity.find.BuYao_Info_;
import com.telsator.shouyi.activity.find.BuYao_TV_Info_;
import com.telsator.shouyi.activity.info.ArticleAnswer_;
import com.telsator.shouyi.activity.info.ArticleCommentDeail_;
import com.telsator.shouyi.activity.info.ArticleCommentList_;
import com.telsator.shouyi.activity.info.ArticleInfoLearn_;
import com.telsator.shouyi.activity.info.ArticleInfo_;
import com.telsator.shouyi.activity.info.ArticleVideoPlay_;
import com.telsator.shouyi.activity.info.Info_Search_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.entity.ArticleCommentEntity;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.entity.TopicEntity;
import com.telsator.shouyi.entity.UserEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Articles, topic videos and learning: the news and TV lists, reading and commenting an article,
 * the comment list and thread, a video topic, the learning sections with their quiz, info search.
 */
public class ArticlesTest extends AppTestBase {

	/** The view of the page (fragment) of that class once it is made. */
	private View page(final FragmentActivity a, final String fragment) {
		// A one-slot array lets the anonymous Callable hand the found view back, since it can only
		// capture effectively final locals.
		final View[] found = new View[1];
		waitFor(fragment, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				found[0] = find(a.getSupportFragmentManager(), fragment);
				return found[0] != null;
			}
		});
		return found[0];
	}

	private View find(FragmentManager fm, String fragment) {
		View v = null;
		// Depth-first over fragments that already have a view: the first match wins, and a
		// fragment without a view is skipped together with its children.
		for (Fragment f : fm.getFragments())
			if (f != null && f.getView() != null)
				v = v != null ? v : f.getClass().getSimpleName().equals(fragment) ? f.getView() : find(f.getChildFragmentManager(), fragment);
		return v;
	}

	private void waitForText(final View v, final String text) {
		waitFor("\"" + text + "\"", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The whole text must match, so a prefix or a longer text keeps the wait going.
				return text.equals(((TextView) v).getText().toString());
			}
		});
	}

	/** What the stand-in tells that user (password secret1) on a GET of the path. */
	private String apiAs(String phone, String path) throws Exception {
		// A fresh cookie manager makes the login's session cookie go with the GET that follows;
		// clearing the default in finally keeps later api calls of the test from running as this
		// user.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		try {
			api("POST", "/login.json", "phone", phone, "password", "secret1");
			return api("GET", path);
		} finally {
			CookieHandler.setDefault(null);
		}
	}

	/** A section is shown once the app has recorded it as read (its quiz button shows from the start). */
	private void waitForSectionRead(final String phone, final int section) {
		waitFor("section " + section + " read", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Each poll logs in again and reads category 101 as that user, so this waits on
				// the server having recorded the view, not on anything on screen.
				return apiAs(phone, "/categories/101.json").contains("\"latest_viewed_section_id\":" + section);
			}
		});
	}

	private ArticleInfo_ openArticle(String phone, String topicId) throws Exception {
		registerUser(phone, "secret1");
		logIn(phone, "secret1");
		ArticleInfo_ article = launch(new Intent(app, ArticleInfo_.class).putExtra("topic_id", topicId));
		// A non-empty title is the sign that the topic detail has arrived.
		waitFor("the article", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) article.findViewById(R.id.title_tv)).length() > 0;
			}
		});
		return article;
	}

	private void send(Activity a, String text) {
		type(a, R.id.content_et, text);
		click(a, R.id.send_tv);
	}

	private ListView commentsOf(ArticleInfo_ article) {
		// The search starts at R.id.second, so it returns the pull_list of that pane rather than
		// another pull_list in the screen.
		return (ListView) article.findViewById(R.id.second).findViewById(R.id.pull_list);
	}

	private ArticleCommentEntity comment(View list, int i) {
		// rows skips list headers, so i counts comments from the first one.
		return (ArticleCommentEntity) rows(list).getItem(i);
	}

	private void clickRow(View list, int i, int id) {
		// The row is built fresh from the adapter, not taken from the screen, so the click reaches
		// the listener that getView sets on that child.
		rows(list).getView(i, null, (ViewGroup) list).findViewById(id).performClick();
	}

	@Test
	public void theNewsAndTvListsShowTheTopicsAndOpenArticlesAndVideos() throws Exception {
		BuYao_Info_ info = launch(new Intent(app, BuYao_Info_.class));
		View news = page(info, "Info_HomeFragment_").findViewById(R.id.pull_list);
		// The news page holds four topics; row 0 is a video topic and row 3 an article, so the two
		// taps check both ways a topic opens.
		waitForRows(this, news, 4);
		assertEquals("和田玉的抛光", ((TopicEntity) rows(news).getItem(0)).getTitle());
		ListView list = (ListView) ((PullToRefreshListView) news).getRefreshableView();
		// The inner ListView of the pull list serves as the parent of the new row.
		rows(news).getView(0, null, list).findViewById(R.id.info_home_layout).performClick();
		// The tap starts the screen at once, so the intent is read without waiting; a video topic
		// goes to ArticleVideoPlay_ with its topic_id.
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(ArticleVideoPlay_.class.getName(), video.getComponent().getClassName());
		assertEquals("4", video.getStringExtra("topic_id"));
		rows(news).getView(3, null, list).findViewById(R.id.info_home_layout).performClick();
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(ArticleInfo_.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("topic_id"));

		// the learning tab lists the categories
		View learn = page(info, "Info_LearnFragment_").findViewById(R.id.one_cate_list);
		// The learning page lists five top categories.
		waitForRows(this, learn, 5);

		// With filter video the TV screen lists two topics, and row 1 is expected to carry a
		// video.
		BuYao_TV_Info_ tv = launch(new Intent(app, BuYao_TV_Info_.class).putExtra("filter", "video"));
		View videos = tv.findViewById(R.id.pull_list);
		waitForRows(this, videos, 2);
		assertTrue(((TopicEntity) rows(videos).getItem(1)).getVideo() != null);
	}

	@Test
	public void commentReplyPraiseAndSortAnArticle() throws Exception {
		final ArticleInfo_ article = openArticle("13700000001", "1");
		assertEquals("新核桃怎么盘", ((TextView) article.findViewById(R.id.title_tv)).getText().toString());
		// The first opening counts one view.
		assertEquals("1", ((TextView) article.findViewById(R.id.see_num_tv)).getText().toString());

		click(article, R.id.send_tv);
		// The empty comment's toast is already up when the click returns, so no wait is needed.
		assertEquals("请先输入评论内容！", ShadowToast.getTextOfLatestToast());

		click(article, R.id.comment_num_iv);
		final ListView comments = commentsOf(article);
		send(article, "先刷后盘");
		waitForToast("评论成功");
		waitForRows(this, comments, 1);
		send(article, "第二条");
		waitForRows(this, comments, 2);
		// The newest comment is row 0; contents are compared after EmojiUtil.toUnicode, in the
		// form they were typed in.
		assertEquals("第二条", EmojiUtil.toUnicode(comment(comments, 0).getContent()));

		// a tap on a comment answers it
		shadowOf(comments).performItemClick(1);
		// Row 1 is the older comment, by user 0001, so the input hint names that user and the next
		// send answers it.
		assertEquals("回复用户0001 :", ((TextView) article.findViewById(R.id.content_et)).getHint().toString());
		send(article, "同意");
		waitFor("the reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The reply shows as a sub-comment of row 1, not as a new row.
				ArticleCommentEntity first = comment(comments, 1);
				return first.getSub_comments() != null && first.getSub_comments().size() == 1;
			}
		});
		assertEquals("同意", EmojiUtil.toUnicode(comment(comments, 1).getSub_comments().get(0).getContent()));

		// praise the newest comment, then the oldest first
		clickRow(comments, 0, R.id.like_iv);
		waitFor("the praise", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return comment(comments, 0).isPraised();
			}
		});
		// The sort control sits inside row 0; after the tap the first comment written comes first.
		clickRow(comments, 0, R.id.sort_tv);
		waitFor("oldest first", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "先刷后盘".equals(EmojiUtil.toUnicode(comment(comments, 0).getContent()));
			}
		});
	}

	@Test
	public void commentWithAnEmojiDeletedWholeOrByCharacter() throws Exception {
		ArticleInfo_ article = openArticle("13700000008", "2");
		TextView input = (TextView) article.findViewById(R.id.content_et);
		click(article, R.id.express_iv);
		View panel = article.findViewById(R.id.emoji_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		ViewPager faces = (ViewPager) panel.findViewById(R.id.face_viewpager);
		// Page 0 of the face pager is built through its adapter to reach its grid.
		AdapterView<?> grid = (AdapterView<?>) ((View) faces.getAdapter().instantiateItem(faces, 0)).findViewById(R.id.msg_face_gv);
		// The last cell of the grid is the delete key.
		int delete = grid.getAdapter().getCount() - 1;
		grid.performItemClick(null, 0, 0);
		String face = input.getText().toString();
		// A face goes in as one bracketed code, and the delete key below removes the whole code at
		// once.
		assertTrue(face, face.startsWith("[") && face.endsWith("]"));
		grid.performItemClick(null, delete, 0);
		assertEquals("", input.getText().toString());
		// a "]" with no "[" before it goes one character at a time
		input.setText("a]");
		((EditText) input).setSelection(2);
		// With the cursor at 2 in "a]", only the "]" is removed.
		grid.performItemClick(null, delete, 0);
		assertEquals("a", input.getText().toString());
		// a touch on the input hides the panel
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN hides the panel; no ACTION_UP follows.
		input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.GONE, panel.getVisibility());

		grid.performItemClick(null, 0, 0);
		click(article, R.id.send_tv);
		waitForToast("评论成功");
		// The comment sent with a face reaches the server: topic 2's comment list, read without a
		// login, now holds a comment_id.
		assertTrue(api("GET", "/recommended_topics/2/comments.json").contains("\"comment_id\""));
	}

	@Test
	public void collectAndReportAnArticleOnlyOnce() throws Exception {
		ArticleInfo_ article = openArticle("13700000002", "2");
		PopupWindow share = openShare(article);
		share.getContentView().findViewById(R.id.share_collect_layout).performClick();
		waitForToast("收藏成功");
		// The collected flag is read as that user, since apiAs logs in before the GET.
		assertTrue(apiAs("13700000002", "/recommended_topics/2.json").contains("\"collected\":true"));

		// Each action opens the popup again through the top bar.
		openShare(article).getContentView().findViewById(R.id.share_jubao_layout).performClick();
		waitForToast("举报成功");
		openShare(article).getContentView().findViewById(R.id.share_jubao_layout).performClick();
		// The test expects the server to remember the first report, so a second one gets the
		// already-reported toast.
		waitForToast("你已经举报过了");
	}

	private PopupWindow openShare(ArticleInfo_ article) {
		((MyMultipleTopBar) article.findViewById(R.id.topBar)).right_text.performClick();
		// The popup is asserted to be showing, so a tap that opened nothing fails here.
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		assertTrue(share.isShowing());
		return share;
	}

	/** Taps that platform in the share popup the screen shows and waits for the share log it sends. */
	private void share(int platform, final String logged) {
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(platform).performClick();
		// The expected entry reads uid, platform and topic, e.g. "<uid> qq topic 3"; waiting on
		// server.shares() covers the request the app sends.
		waitFor(logged, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.shares().contains(logged);
			}
		});
	}

	private String lastShareText() {
		List<LogItem> posted = ShadowLog.getLogsForTag("UMSocialService");
		// Only the last message under the tag counts; with none logged, get throws.
		return posted.get(posted.size() - 1).msg;
	}

	@Test
	public void shareAnArticleAndAVideoTopicWithTheirShareTextsLoggingEachTopic() throws Exception {
		ArticleInfo_ article = openArticle("13700000009", "1");
		// The user id saved in prefs at login is the one the server's share log records.
		String uid = ProjectApplication.myPrefs.userId().get();
		openShare(article);
		share(R.id.share_wechat_layout, uid + " wechat topic 1");
		// The logged text is title / summary followed by the topic image URL.
		assertEquals("not posted to WEIXIN: 新核桃怎么盘 / 刷、揉、盘三步 http://shop.example/static/topic_1.png", lastShareText());

		// a video topic opened by its route (topic_id only), then a past video
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage is set mounted, and the video's media info (95000 ms) is registered
		// with ShadowMediaPlayer before the screen opens that data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://shop.example/static/topic_3.mp4"), new ShadowMediaPlayer.MediaInfo(95000, 0));
		ArticleVideoPlay_ video = launch(new Intent(app, ArticleVideoPlay_.class).putExtra("topic_id", "3"));
		// The play count appears once the topic has loaded.
		waitForText(video.findViewById(R.id.paly_num_tv), "1次播放");
		click(video, R.id.send_iv);
		share(R.id.share_qq_layout, uid + " qq topic 3");
		assertEquals("not posted to QQ: 木雕开坯 / 从一块料到一个坯 http://shop.example/static/topic_3.png", lastShareText());
		click(video, R.id.tab_two_layout);
		View before = page(video, "Info_VideoBeforeFragment_").findViewById(R.id.pull_list);
		waitForRows(this, before, 2);
		ListView past = (ListView) ((PullToRefreshListView) before).getRefreshableView();
		// The first row after the header views is topic 4, which the screen opens in place, so the
		// next share names topic 4.
		shadowOf(past).performItemClick(past.getHeaderViewsCount());
		click(video, R.id.send_iv);
		share(R.id.share_friends_layout, uid + " timeline topic 4");
		assertEquals("not posted to WEIXIN_CIRCLE: 和田玉的抛光 / 由粗到细 http://shop.example/static/topic_4.png", lastShareText());
	}

	@Test
	public void aLearningSectionsShareControlCollectsAndSharesTheSection() throws Exception {
		registerUser("13700000010", "secret1");
		logIn("13700000010", "secret1");
		ArticleInfoLearn_ section = launch(new Intent(app, ArticleInfoLearn_.class).putExtra("category_id", "101"));
		// Opening the section records section 1 as read on the server.
		waitForSectionRead("13700000010", 1);
		click(section, R.id.more_iv);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_collect_layout).performClick();
		waitForToast("收藏成功");
		// The collected flag sits on the section itself, inside category 101's JSON.
		assertTrue(apiAs("13700000010", "/categories/101.json").contains("\"section_id\":\"1\",\"title\":\"第一章 认识核桃\",\"content_html\":\"<p>文玩核桃分麻核桃、铁核桃两类。</p>\",\"collected\":true"));
		click(section, R.id.more_iv);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat_layout).performClick();
		// The share text takes the section title and its content without the <p> tags, then the
		// category image URL.
		assertEquals("not posted to WEIXIN: 第一章 认识核桃 / 文玩核桃分麻核桃、铁核桃两类。 http://shop.example/static/category_101_image.png", lastShareText());
	}

	@Test
	public void theWholeCommentListOpensAThreadToReplyIn() throws Exception {
		ArticleInfo_ article = openArticle("13700000003", "1");
		send(article, "问个问题");
		waitForToast("评论成功");
		// the count shows when the article is opened again
		article = launch(new Intent(app, ArticleInfo_.class).putExtra("topic_id", "1"));
		// The comment count comes with a fresh load of the article, so the screen is launched anew
		// and waited on.
		waitForText(article.findViewById(R.id.comment_num_tv), "1");
		click(article, R.id.comment_num_tv);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ArticleCommentList_.class.getName(), started.getComponent().getClassName());
		ArticleCommentList_ list = launch(started);
		View pull = list.findViewById(R.id.pull_list);
		waitForRows(this, pull, 1);
		ListView rowsView = (ListView) ((PullToRefreshListView) pull).getRefreshableView();
		// Position getHeaderViewsCount() is the first comment below the headers.
		shadowOf(rowsView).performItemClick(rowsView.getHeaderViewsCount());
		ArticleCommentDeail_ thread = next(ArticleCommentDeail_.class);
		assertEquals("问个问题", ((TextView) thread.findViewById(R.id.comment_content_tv)).getText().toString());
		send(thread, "答案");
		View replies = thread.findViewById(R.id.pull_list);
		// The reply lands in the thread's own list as its first row.
		waitForRows(this, replies, 1);
		assertEquals("答案", EmojiUtil.toUnicode(((ArticleCommentEntity) rows(replies).getItem(0)).getContent()));
	}

	@Test
	public void watchAVideoTopicCollectAndComment() throws Exception {
		registerUser("13700000004", "secret1");
		logIn("13700000004", "secret1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// As in the share test, the media info must be registered before launch.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://shop.example/static/topic_3.mp4"), new ShadowMediaPlayer.MediaInfo(95000, 0));
		final ArticleVideoPlay_ video = launch(new Intent(app, ArticleVideoPlay_.class).putExtra("topic_id", "3"));
		waitForText(video.findViewById(R.id.paly_num_tv), "1次播放");
		// it plays by itself a second later; a tap pauses it, another goes on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		View paused = video.findViewById(R.id.previre_play);
		click(video, R.id.surfaceView);
		// previre_play is the paused overlay: shown after one tap, gone after the next; the third
		// tap pauses again before full screen.
		assertEquals(View.VISIBLE, paused.getVisibility());
		click(video, R.id.surfaceView);
		assertEquals(View.GONE, paused.getVisibility());
		click(video, R.id.surfaceView);
		click(video, R.id.quanping_iv);
		// Full screen turns the activity landscape; a second tap returns it to portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
		click(video, R.id.quanping_iv);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
		click(video, R.id.collect_iv);
		waitForToast("收藏成功");
		click(video, R.id.collect_iv);
		// A second tap on the collect icon undoes the collection.
		waitForToast("取消收藏成功");

		click(video, R.id.tab_two_layout);
		View before = page(video, "Info_VideoBeforeFragment_").findViewById(R.id.pull_list);
		waitForRows(this, before, 2);
		ListView past = (ListView) ((PullToRefreshListView) before).getRefreshableView();
		shadowOf(past).performItemClick(past.getHeaderViewsCount());
		// Opening a past video loads it in place; this one has no plays yet.
		assertEquals("0次播放", ((TextView) video.findViewById(R.id.paly_num_tv)).getText().toString());

		click(video, R.id.tab_three_layout);
		View comments = page(video, "Info_VideoCommentFragment_");
		// type searches the whole activity for content_et, while send_tv is clicked inside the
		// comment page itself.
		type(video, R.id.content_et, "好视频");
		comments.findViewById(R.id.send_tv).performClick();
		waitForRows(this, comments.findViewById(R.id.pull_list), 1);
	}

	@Test
	public void learnASectionCollectItAndAnswerItsQuizOnce() throws Exception {
		registerUser("13700000005", "secret1");
		logIn("13700000005", "secret1");
		BuYao_Info_ info = launch(new Intent(app, BuYao_Info_.class));
		View learn = page(info, "Info_LearnFragment_");
		waitForRows(this, learn.findViewById(R.id.one_cate_list), 5);
		View subs = learn.findViewById(R.id.two_cate_list);
		waitFor("the sub categories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait lasts until the list has an adapter, is non-empty and its row 0 is
				// category 101.
				return rows(subs) != null && rows(subs).getCount() > 0 && "101".equals(((CategoryEntity) rows(subs).getItem(0)).getCategory_id());
			}
		});
		AdapterView<?> grid = (AdapterView<?>) ((PullToRefreshBase<?>) subs).getRefreshableView();
		// The grid's first child is passed as the clicked view; position 0 opens category 101's
		// section screen.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ArticleInfoLearn_ section = next(ArticleInfoLearn_.class);
		// answer_tv is looked up now so its visibility can be checked after the chapter changes.
		final View answer = section.findViewById(R.id.answer_tv);
		waitForSectionRead("13700000005", 1);
		// the web view finishes the page: the loading dialog goes and the text shows
		WebView content = (WebView) section.findViewById(R.id.content_wv);
		// Robolectric's WebView does not load pages, so the page-finished callback is called by
		// hand; the 600 ms idle runs what the screen posts after it.
		shadowOf(content).getWebViewClient().onPageFinished(content, "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, content.getVisibility());
		click(section, R.id.collect_iv);
		waitForToast("收藏成功");
		String category = apiAs("13700000005", "/categories/101.json");
		// Reading the section and collecting it both show in the category JSON.
		assertTrue(category.contains("\"latest_viewed_section_id\":1"));
		assertTrue(category.contains("\"section_id\":\"1\",\"title\":\"第一章 认识核桃\",\"content_html\":\"<p>文玩核桃分麻核桃、铁核桃两类。</p>\",\"collected\":true"));

		// night and a larger font, kept for the next time
		click(section, R.id.word_iv);
		View words = shadowOf(app).getLatestPopupWindow().getContentView();
		words.findViewById(R.id.night_tv).performClick();
		// The night choice is saved in prefs as "night".
		assertEquals("night", ProjectApplication.myPrefs.DayNight().get());
		((SeekBar) words.findViewById(R.id.word_size_sb)).setProgress(30);
		assertEquals(30, (int) ProjectApplication.myPrefs.textSize().get());
		// Progress 30 is stored in prefs and also pushed into the page as javascript:textsize(30).
		assertEquals("javascript:textsize(30)", shadowOf(content).getLastLoadedUrl());

		// the chapter list opens a sub-section, which counts as read
		click(section, R.id.chapter_iv);
		ExpandableListView chapters = (ExpandableListView) shadowOf(app).getLatestPopupWindow()
				.getContentView().findViewById(R.id.chapter_eplist);
		chapters.expandGroup(0);
		// Flat positions count group rows too; position 2 here marks section 3 as read and hides
		// the quiz button.
		chapters.performItemClick(null, 2, 0);
		waitForSectionRead("13700000005", 3);
		assertEquals(View.GONE, answer.getVisibility());
		// a chapter below an opened one opens that chapter
		click(section, R.id.chapter_iv);
		chapters = (ExpandableListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chapter_eplist);
		chapters.expandGroup(0);
		chapters.performItemClick(null, 3, 0);
		waitForSectionRead("13700000005", 4);
		click(section, R.id.chapter_iv);
		chapters = (ExpandableListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chapter_eplist);
		// Flat position 0, the first group, brings the quiz button back, which the click below
		// asserts.
		chapters.performItemClick(null, 0, 0);

		click(section, R.id.answer_tv);
		ArticleAnswer_ quiz = next(ArticleAnswer_.class);
		assertEquals("文玩核桃多为哪一类？", ((TextView) quiz.findViewById(R.id.question_title_tv)).getText().toString());
		// The explanation stays hidden until an option is chosen.
		assertEquals(View.GONE, quiz.findViewById(R.id.answer_layout).getVisibility());
		ListView answers = (ListView) quiz.findViewById(R.id.question_list_view);
		// Options are tapped on rows built from the adapter; option 1's explanation names the
		// right answer.
		answers.getAdapter().getView(1, null, answers).findViewById(R.id.question_tv).performClick();
		final View explained = quiz.findViewById(R.id.answer_layout);
		waitFor("the explanation", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return explained.getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(((TextView) quiz.findViewById(R.id.answer_tv)).getText().toString().contains("麻核桃"));
		answers.getAdapter().getView(0, null, answers).findViewById(R.id.question_tv).performClick();
		// A second answer to the same question is refused with a toast.
		waitForToast("这道题已经答过了");
		click(quiz, R.id.back_iv);
		// back_iv finishes the quiz screen.
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void theMoreTabRecommendsUsersAndSearchesTopicsKeepingEachTermOnce() throws Exception {
		registerUser("13700000006", "secret1");
		// Two users exist so that the logged-in user 0007 has someone, user 0006, to be
		// recommended.
		registerUser("13700000007", "secret1");
		logIn("13700000007", "secret1");
		BuYao_Info_ info = launch(new Intent(app, BuYao_Info_.class));
		((ViewPager) info.findViewById(R.id.moretab_viewPager)).setCurrentItem(2);
		// Page 2 of the pager holds InfoFragment_, with the recommend and search entries.
		View more = page(info, "InfoFragment_");
		more.findViewById(R.id.recommend_layout).performClick();
		View users = page(info, "Info_RecommendFragment_").findViewById(R.id.pull_list);
		waitForRows(this, users, 1);
		assertEquals("用户0006", ((UserEntity) rows(users).getItem(0)).getNickname());

		more.findViewById(R.id.info_search_iv).performClick();
		Info_Search_ search = next(Info_Search_.class);
		TextView input = (TextView) search.findViewById(R.id.search_content_et);
		input.setText("核桃");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View results = search.findViewById(R.id.pull_list);
		waitForRows(this, results, 1);
		assertEquals("新核桃怎么盘", ((TopicEntity) rows(results).getItem(0)).getTitle());
		input.setText("新核桃");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		input.setText("核桃");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// History is newest first, "#"-prefixed and without repeats: searching 核桃, 新核桃, 核桃 leaves
		// #核桃#新核桃.
		assertEquals("#核桃#新核桃", ProjectApplication.myPrefs.info_search_histroy().get());
		waitFor("the last search", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The test ends only after the last search's dialog is gone.
				return AlertDialogUtil.getMydialog() == null;
			}
		});
	}
}

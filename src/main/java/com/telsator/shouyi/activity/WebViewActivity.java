/*
 * Shows the web page named by the url extra in a WebView under a top bar, and lets that page drive
 * the bar, sharing and native screens. afterView sets up the bar first, then the web view. The web
 * view step copies one stored cookie into CookieManager, tags the user agent, loads the url, and
 * exposes this activity's @JavascriptInterface methods under JS_Name, but only when the starting
 * host equals OWN_HOST. Page calls arrive on a background thread, so methods that touch views post
 * their work through runOnUiThread. topSnsShareEntity and labelInfo_Json carry data from those
 * page calls to later taps handled in onClick.
 */
package com.telsator.shouyi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.home.SearchLabel_;
import com.telsator.shouyi.activity.home.ZanList_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.utils.ActivityRouteUtil;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.telsator.shouyi.utils.ShareInterFaceUtil;
import com.telsator.shouyi.utils.ShareUtils;
import com.orhanobut.logger.Logger;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.PersistentCookieStoreUtil;
import com.umeng.socialize.controller.UMSocialService;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Serves two purposes: it is the script-side name of the bridge object, and it is the suffix
	 * added to the user agent.
	 */
	private final static String JS_Name = "BUYAO";
	/** The host of the shop's own web pages (the rule and notice pages of URL_SH). */
	private final static String OWN_HOST = Uri.parse(URL_SH.platformRule).getHost();

	@ViewById
	WebView web;
	@Extra
	String title = "";
	@Extra
	String url = "";
	@ViewById
	ImageView black_iv, share_iv;
	@ViewById
	TextView topbar_title_tv;

	/**
	 * onClick dismisses this for the three popup rows, so those rows can only be tapped after
	 * choicePhotoVideo has built it.
	 */
	private PopupWindowUtil popWindowUtil = null;
	/**
	 * Passed unchanged to the image-grid or video-record screen, whichever popup row is tapped.
	 */
	private String labelInfo_Json = "";
	/**
	 * Stays null until setTopShareSns parses it; share_iv is only made visible when the parse gave
	 * a non-null entity.
	 */
	SnsShareEntity topSnsShareEntity;
	private UMSocialService mController = null;

	@Override
	public void onBackPressed() {
		// Steps back through the page history first and closes the activity only when no history
		// is left.
		HanlderOnBack();
	}

	@AfterViews
	public void afterView() {
		initTopBar();
		initWebView();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })

	public void initWebView() {
		if (LogUtil.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		if (LogUtil.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			web.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}

		web.setWebViewClient(myWebViewClient);
		web.getSettings().setJavaScriptEnabled(true); // 支持js

		// The suffix is appended with no separator, so "...Safari/537.36" becomes
		// "...Safari/537.36BUYAO", which lets the page detect the app.
		String userAgent = web.getSettings().getUserAgentString();
		userAgent += JS_Name;
		web.getSettings().setUserAgentString(userAgent);

		String setCookieValue = getCookieValue();
		Logger.e("setCookieValue set");

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// This is set before loadUrl so that the very first request already carries the cookie.
		cookieManager.setCookie(url, setCookieValue);

		web.loadUrl(url);

		// Only the shop's own pages get the bridge; shouldOverrideUrlLoading keeps other sites out
		// of this view.
		if (isOwnPage(url))
			web.addJavascriptInterface(this, JS_Name);
	}

	/**
	 * Only the host is compared, so scheme, port and path are ignored. A url with no host gives
	 * null, and the check returns false.
	 */
	private static boolean isOwnPage(String url) {
		return OWN_HOST.equals(Uri.parse(url).getHost());
	}

	/**
	 * Every stored cookie is scanned, and each one whose name lacks "PHP" overwrites the previous
	 * pick, so the last match wins. For example, a cookie named t with value v, domain D and path
	 * / gives "t=v;domain=D;path=/". If nothing matches, the result is "=;domain=;path=".
	 */
	private String getCookieValue() {
		Logger.e("加载的网页url :" + url);
		List<Cookie> cookies = PersistentCookieStoreUtil.getPersistentCookieStore(context).getCookies();

		String cookieValue = "";
		String cookieName = "";
		String domain = "";
		String path = "";
		
		SimpleDateFormat sdf = new SimpleDateFormat("E;dd MMM yyyy HH mm ss");

		for (Cookie cookie : cookies) {

			if (!cookie.getName().contains("PHP")) {
				cookieValue = cookie.getValue();
				cookieName = cookie.getName();
				domain = cookie.getDomain();
				path = cookie.getPath();
			}
		}
		return cookieName + "=" + cookieValue + ";domain=" + domain + ";path=" + path;
	}

	WebViewClient myWebViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link to another site opens in the browser, out of reach of the bridge.
			if (isOwnPage(url))
				view.loadUrl(url);
			else
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The failed page is replaced with an empty document, so the failure content does not
			// stay on screen.
			super.onReceivedError(view, errorCode, description, failingUrl);
			// 加载失败时清空页面
			web.loadDataWithBaseURL(null, "", "text/html; charset=utf-8", "UTF-8", null);
		}
	};

	@JavascriptInterface
	public void setTopBarTitle(final String topBarTitle) {
		// This runs on the bridge thread, and the TextView may only be changed on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				topbar_title_tv.setText(topBarTitle);
			}
		});
	}

	// 设置页面分享
	@JavascriptInterface
	public void setTopShareSns(String sns_Json) {
		// A null result hides the share button, and any other result shows it. The entity is kept
		// for topShare.
		topSnsShareEntity = GsonUtil.GetFromJson(sns_Json, SnsShareEntity.class);
		if (null != topSnsShareEntity) {
			Logger.e("顶部栏分享  ");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					share_iv.setVisibility(View.VISIBLE);
				}
			});

		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					share_iv.setVisibility(View.GONE);
				}
			});
		}
	}

	// 图片浏览
	@JavascriptInterface
	public void imgsShow(int position, String imgs_json) {

		Logger.e("图片浏览  :" + position + "  " + imgs_json);
		// Every backslash is removed before parsing, which turns escaped quotes such as \" back
		// into plain quotes that Gson can read.
		String s = imgs_json.replace("\\", "");
		ArrayList<String> imgUrls = GsonUtil.getInstall().fromJson(s, new TypeToken<ArrayList<String>>() {
		}.getType());

		// The viewer opens only for a non-empty list with a position below its size. For example,
		// with three urls, position 3 opens nothing.
		if (imgUrls.size() > 0 && position < imgUrls.size())
			ActivityRouteUtil.toImgShowActivity(context, position, imgUrls);
	}

	// 查看点赞列表
	@JavascriptInterface
	public void toZanList(String goodId) {
		// This starts the activity straight from the bridge thread, because no view of this
		// activity is touched here.
		Intent intent = new Intent(context, ZanList_.class);
		intent.putExtra("good_id", goodId);
		context.startActivity(intent);
	}

	// 标签
	@JavascriptInterface
	public void toSearchLabel(String tag_id, String tagName_) {
		Intent intent = new Intent(context, SearchLabel_.class);
		intent.putExtra("tag_id", tag_id);
		intent.putExtra("tagName_", tagName_);
		context.startActivity(intent);
	}

	// 用户详情
	@JavascriptInterface
	public void toUserInfo(String userId) {
		Intent intent = new Intent(context, UserInfo_.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void Toast(String message) {
		Logger.e("调试信息  :" + message);
	}

	// 发布笔记：弹出拍照和录制的选择
	@JavascriptInterface
	public void sendNote(String labelInfo_Json) {
		// The JSON is stored before the popup appears, so onClick can forward it from whichever
		// row is tapped.
		this.labelInfo_Json = labelInfo_Json;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				choicePhotoVideo();
			}
		});
	}

	/**
	 * 拍照和录制的选择页面
	 */
	private void choicePhotoVideo() {
		// The layout is inflated with no parent, and PopupWindowUtil anchors it to topbar_title_tv
		// and shows it from the bottom.
		View currentView = LayoutInflater.from(this).inflate(R.layout.activity_choice_photo_video, null);

		final LinearLayout content_layout = (LinearLayout) currentView.findViewById(R.id.content_layout);

		currentView.findViewById(R.id.top_layout).setOnClickListener(this);
		currentView.findViewById(R.id.release_layout).setOnClickListener(this);
		currentView.findViewById(R.id.video_layout).setOnClickListener(this);

		popWindowUtil = new PopupWindowUtil(this, currentView, topbar_title_tv);
		popWindowUtil.showViewFromBottom(false);

		final android.view.animation.Animation anim = android.view.animation.AnimationUtils.loadAnimation(context,
				R.anim.choice_send_video);

		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(android.view.animation.Animation animation) {

				content_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(android.view.animation.Animation animation) {
			}

			@Override
			public void onAnimationEnd(android.view.animation.Animation animation) {
			}
		});

		// content_layout becomes visible when the slide-in animation starts.
		content_layout.startAnimation(anim);

	}

	@Override
	public void onClick(View v) {
		// One listener handles both the top-bar buttons and the popup rows. Tapping top_layout
		// closes the popup without choosing anything.
		switch (v.getId()) {
		case R.id.top_layout:
			popWindowUtil.dismiss();
			break;
		case R.id.black_iv:
			HanlderOnBack();
			break;
		case R.id.release_layout:
			popWindowUtil.dismiss();
			ActivityRouteUtil.toImageGridShowActivity(context, false, labelInfo_Json);
			break;
		case R.id.video_layout:
			popWindowUtil.dismiss();
			ActivityRouteUtil.toVideoRecord(context, labelInfo_Json);
			break;

		case R.id.share_iv:
			topShare();
			break;
		default:
			break;
		}
	}

	// 商品详情
	@JavascriptInterface
	public void goodDeail(String goodId, boolean isComment) {
		Logger.e("商品详情  :" + goodId + "  " + isComment);
		Intent intent = new Intent(context, GoodDetails_.class);
		// The target screen receives isComment under the key "isScoller".
		intent.putExtra("isScoller", isComment);
		intent.putExtra("good_id", goodId);
		context.startActivity(intent);
	}

	// 分享商品
	@JavascriptInterface
	public void shareGood(String sns_Json) {
		Logger.e("分享  :" + sns_Json);
		final SnsShareEntity snsShareEntity = GsonUtil.GetFromJson(sns_Json, SnsShareEntity.class);
		// If the JSON does not parse to an entity, nothing happens.
		if (null != snsShareEntity)
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A fresh UMSocialService is created for each share, before it is handed to
					// GoodShareInterFace.
					initShare();
					ShareUtils.sendVideoShare(context, topbar_title_tv,
							new GoodShareInterFace(mController, snsShareEntity, context, ""));
				}
			});
	}

	private void initShare() {
		mController = ShareUtils.initUmengShare(this);
	}

	/**
	 * 初始化标题
	 */
	public void initTopBar() {
		// The title extra is shown first. A non-empty web_view_title preference overrides it and
		// is then cleared, so the override applies to one opening only.
		topbar_title_tv.setText(this.title);

		if (!TextUtils.isEmpty(myPrefs.web_view_title().get())) {
			topbar_title_tv.setText(myPrefs.web_view_title().get());
			myPrefs.web_view_title().put("");
		}

		black_iv.setOnClickListener(this);
		share_iv.setOnClickListener(this);
	}

	/**
	 * 顶部分享
	 */
	private void topShare() {
		initShare();
		// This is reached only by tapping share_iv, which setTopShareSns makes visible only after
		// a non-null parse.
		ShareUtils.sendVideoShare(context, topbar_title_tv, new GoodShareInterFace(mController, topSnsShareEntity, context, ""));
	}

	private void HanlderOnBack() {
		if (web.canGoBack())
			web.goBack();
		else
			finish();
	}

	/**
	 * Picks the last non-PHP cookie in the same way as getCookieValue, but hands it to the page's
	 * own getCookie(name, value) script function instead. It does nothing when the value is empty.
	 */
	private void setH5Cookie() {
		List<Cookie> cookies = PersistentCookieStoreUtil.getPersistentCookieStore(context).getCookies();

		String cookieValue = "";
		String cookieName = "";

		for (Cookie cookie : cookies) {

			if (!cookie.getName().contains("PHP")) {
				cookieValue = cookie.getValue();
				cookieName = cookie.getName();
			}
		}

		if (!TextUtils.isEmpty(cookieValue)) {
			Logger.e("setH5Cookie  cookie set");
			Logger.e("setH5Cookie  cookieName :" + cookieName);
			web.loadUrl("javascript:getCookie('" + cookieName + "','" + cookieValue + "')");
		}

	}

	// 分享 -》商品分享
	class GoodShareInterFace extends ShareInterFaceUtil {

		/**
		 * Passes all four arguments straight to ShareInterFaceUtil. The collect, report and delete
		 * hooks in this class have empty bodies, so those actions do nothing from this screen.
		 */
		public GoodShareInterFace(UMSocialService mController, SnsShareEntity snsShareEntity, Context context, String obj_id) {
			super(mController, snsShareEntity, context, obj_id);
		}

		// 收藏
		@Override
		public void share_collect() {

		}

		// 举报
		@Override
		public void share_report() {

		}

		@Override
		public void share_del() {

		}
	}

}

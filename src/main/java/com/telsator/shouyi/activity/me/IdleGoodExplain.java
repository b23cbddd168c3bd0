/*
 * Displays an explanation page in a web view with one button that closes the screen. Opening the
 * screen clears the first-visit preference at once, so it counts as seen even if the user leaves
 * without tapping the button.
 */
package com.telsator.shouyi.activity.me;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.cyromex.mayi.ui.MyMultipleTopBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 闲置交易说明：第一次进入闲置物品时显示一次
 */
@EActivity(R.layout.activity_idle_good_explain)
public class IdleGoodExplain extends BaseActivity {
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	WebView web;
	@ViewById
	Button know_butt;

	@AfterViews
	public void initView() {
		topBar.title_text.setText("闲置交易说明");
		know_butt.setText("我知道了");
		initTopBar(topBar);
		// The page is loaded from a server URL, so its content needs network access and can change
		// without an app update.
		web.loadUrl(URL_SH.first_into_idle_goods);
		// 看过一次说明后，再进闲置物品不再打开本页
		myPrefs.is_first_good_idle().put(false);
	}

	@Click({ R.id.know_butt })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.know_butt:
			finish();
			break;
		default:
			break;
		}
	}
}

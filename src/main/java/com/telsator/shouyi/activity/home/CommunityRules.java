/*
 * Shows the rules in a WebView and, on agreement, records the choice in prefs and sets a
 * MainActivity flag before closing.
 */
package com.telsator.shouyi.activity.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.MainActivity;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.cyromex.mayi.ui.MyMultipleTopBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 社区规则：第一次发帖前显示，同意后不再显示
 */
@EActivity(R.layout.activity_community_rules)
public class CommunityRules extends BaseActivity {
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	WebView web;
	@ViewById
	Button agree_butt;

	@AfterViews
	public void initView() {
		// @AfterViews runs this once views are injected, so topBar, web and agree_butt are ready.
		topBar.title_text.setText("社区规则");
		agree_butt.setText("我已阅读并同意");
		// The top bar's left button closes the page without agreeing.
		initTopBar(topBar);
		web.loadUrl(URL_SH.communityRule);
	}

	@Click({ R.id.agree_butt })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agree_butt:
			// 同意后以后点发布直接弹出拍照/录制选择；回到主界面时 MainActivity.onResume 读到 "true" 就弹出选择
			myPrefs.is_first_send_note().put(false);
			MainActivity.before_add_goods = "true";
			// Only this button writes the flag; leaving through the top bar keeps
			// is_first_send_note unchanged.
			finish();
			break;
		default:
			break;
		}
	}
}

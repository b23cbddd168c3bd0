/*
 * Gives FragmentActivity pages the same fields, EventBus handling, top bar and navigation as
 * NoUmengBaseActivity through its package-level static helpers, plus MobclickAgent statistics as
 * in BaseActivity.
 */
package com.telsator.shouyi.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.ToastUtils;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.umeng.analytics.MobclickAgent;

/**
 * 含 Fragment 的页面基类
 */
public class BaseFragmentActivity extends FragmentActivity {
	protected final String TAG = getClass().getSimpleName();
	/**
	 * The field initializer runs during construction, so context is this activity from the start.
	 */
	protected Context context = this;
	protected HS_Prefs_ myprefs = ProjectApplication.myPrefs;
	protected int page = 0;
	protected int limit = 20;
	protected String result_json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers only when a public method name starts with onEvent; onDestroy unregisters
		// before the superclass runs.
		NoUmengBaseActivity.registerEventBus(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		NoUmengBaseActivity.unregisterEventBus(this);
		super.onDestroy();
	}

	public void initTopBar(MyMultipleTopBar topBar) {
		// The left button finishes this activity; the right button and the title do nothing.
		NoUmengBaseActivity.finishOnLeft(this, topBar);
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		startActivity(NoUmengBaseActivity.intentOf(this, cls, bundle));
	}

	public void showToastInfo(String msg) {
		ToastUtils.show(context, msg);
	}

	public void showToastInfo(BaseEntity entity) {
		// Shows the server's error_description from the parsed reply.
		ToastUtils.show(context, entity.getError_description());
	}
}

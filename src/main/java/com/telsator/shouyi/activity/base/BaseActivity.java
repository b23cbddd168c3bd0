/*
 * Adds MobclickAgent page statistics to NoUmengBaseActivity, each call made after the matching
 * superclass lifecycle step.
 */
package com.telsator.shouyi.activity.base;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面基类：NoUmengBaseActivity 加友盟页面统计
 */
public class BaseActivity extends NoUmengBaseActivity {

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
}

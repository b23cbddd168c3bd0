/*
 * Gives fragments the same fields, EventBus handling and navigation as NoUmengBaseActivity by
 * reusing its static helpers.
 */
package com.telsator.shouyi.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telsator.shouyi.R;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.utils.HS_Prefs_;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {
	protected final String TAG = getClass().getSimpleName();
	protected Context context;
	protected HS_Prefs_ myPrefs = ProjectApplication.myPrefs;
	protected int page = 0;
	protected int limit = 20;
	protected String result_json;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// context stays null until onAttach, so openActivity only works while the fragment is
		// attached.
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregisterEventBus in onDestroy, which runs before the superclass teardown.
		NoUmengBaseActivity.registerEventBus(this);
	}

	@Override
	public void onDestroy() {
		NoUmengBaseActivity.unregisterEventBus(this);
		super.onDestroy();
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		startActivity(NoUmengBaseActivity.intentOf(context, cls, bundle));
	}

	/**
	 * 从底部弹出的页面
	 */
	public void openActivity_Bottom(Class<?> cls) {
		openActivity(cls);
		// Must follow startActivity directly so the new page slides in from the bottom; 0 gives
		// the current page no exit animation.
		getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
	}
}

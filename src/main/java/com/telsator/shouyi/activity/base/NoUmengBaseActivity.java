/*
 * Gives pages shared fields, navigation, toasts and EventBus wiring; the static helpers are
 * package-level so BaseFragment and BaseFragmentActivity share the same behavior.
 */
package com.telsator.shouyi.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.ToastUtils;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.HS_Prefs_;

import de.greenrobot.event.EventBus;

/**
 * 页面基类（不做友盟统计）：公共字段、页面跳转、提示，有 onEvent 方法的页面注册 EventBus
 */
public class NoUmengBaseActivity extends Activity {
	/**
	 * getClass runs on the runtime subclass, so each page logs under its own class name.
	 */
	protected final String TAG = getClass().getSimpleName();
	protected Context context = this;
	protected HS_Prefs_ myPrefs = ProjectApplication.myPrefs;
	//分页
	protected int page = 0;
	protected int limit = 20;
	protected String result_json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy before the superclass, so events stop
		// before teardown.
		registerEventBus(this);
	}

	@Override
	protected void onDestroy() {
		unregisterEventBus(this);
		super.onDestroy();
	}

	/**
	 * 默认顶栏：左键返回
	 */
	public void initTopBar(MyMultipleTopBar topBar) {
		finishOnLeft(this, topBar);
	}

	static void finishOnLeft(final Activity activity, MyMultipleTopBar topBar) {
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void leftBtnClick() {
				// Only the left button acts; right and title clicks are ignored.
				activity.finish();
			}

			@Override
			public void rightBtnClick() {
			}

			@Override
			public void titleClick() {
			}
		});
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		startActivity(intentOf(this, cls, bundle));
	}

	public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
		// requestCode comes back in onActivityResult so results can be told apart.
		startActivityForResult(intentOf(this, cls, bundle), requestCode);
	}

	static Intent intentOf(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// Extras are copied only when a bundle is given; with null the page opens without extras.
		if (bundle != null)
			intent.putExtras(bundle);
		return intent;
	}

	public void showToastInfo(String msg) {
		ToastUtils.show(context, msg);
	}

	public void showToastInfo(int resId) {
		ToastUtils.show(context, resId);
	}

	public void showToastInfo(BaseEntity entity) {
		ToastUtils.show(context, entity.getError_description());
	}

	/**
	 * 解析只有 error_code / error_description 的回复
	 */
	public BaseEntity getBaseParse(String responseString) {
		return GsonUtil.GetFromJson(responseString, BaseEntity.class);
	}

	public void Log(String msg) {
		LogUtil.e(TAG, msg);
	}

	/**
	 * EventBus 2 拒绝没有 onEvent 方法的订阅者，只注册有处理方法的对象
	 */
	static void registerEventBus(Object subscriber) {
		// getMethods lists public methods, inherited ones included, so onEvent, onEventMainThread
		// or the like in any superclass counts; the first hit registers once and stops the loop.
		for (java.lang.reflect.Method m : subscriber.getClass().getMethods()) {
			if (m.getName().startsWith("onEvent")) {
				EventBus.getDefault().register(subscriber);
				return;
			}
		}
	}

	static void unregisterEventBus(Object subscriber) {
		// Called for every subscriber, whether it was registered or not.
		EventBus.getDefault().unregister(subscriber);
	}
}

/*
 * Shows the user's balance and pending balance and controls the way to withdrawal. Each onResume
 * fetches balance, pending balance, payment-setup flags and phone, and stores the flags and phone
 * in fields. The withdraw button checks those flags before opening the withdrawal screen. The top
 * bar's right button opens wallet settings with the same values. Until the first fetch completes,
 * both flags are false, so withdrawal is refused.
 */
package com.telsator.shouyi.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.WebViewActivity_;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我的钱包
 * 
 *
 */
@EActivity(R.layout.activity_my_wallet)
public class MyWallet extends BaseActivity {
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	Button getcash_butt;
	@ViewById
	TextView money_tv,wait_money_tv;
	
	/**
	 * Both flags and phone are overwritten on each successful fetch and passed on to MyWalletSet_.
	 */
	private boolean is_set_pay_password = false;//是否设置支付密码
	private boolean is_set_payment = false;//是否绑定了支付账户
	private String phone = "";

	@AfterViews
	public void initView() {
		initTopBar(topBar);
	}

	/**
	 * Overrides the base top bar so the right button opens wallet settings and the left button
	 * closes the screen.
	 */
	@Override
	public void initTopBar(MyMultipleTopBar topBar) {
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void titleClick() {

			}

			@Override
			public void rightBtnClick() {
				walletSet();
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on resume picks up changes made in MyWalletSet_ or GetCash_ when the user
		// comes back.
		getUserInfo();

	}
	// 所有触发项添加onClick并实现
	@Click({ R.id.getcash_butt,R.id.get_cash_about_tv})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcash_butt:
			// The payment account is checked before the password. With neither set, only the
			// account message appears.
			if(!is_set_payment){
				showToastInfo("请先设置提现账号！");
				return;
			}else if(!is_set_pay_password){
				showToastInfo("请先设置提现密码！");
				return;
			}else{
				openActivity(GetCash_.class);
			}
			break;
		case R.id.get_cash_about_tv:
			Bundle bundle = new Bundle();
			// The web view gets an empty title and the withdrawal-notice URL.
			bundle.putString("title", "");
			bundle.putString("url", URL_SH.getCaseNotice);
			openActivity(WebViewActivity_.class, bundle);
			break;
		}
	}
	// 进入设置
	private void walletSet() {
		// Passes the last fetched flags and phone so the settings screen starts from the current
		// state.
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_set_pay_password", is_set_pay_password);
		bundle.putBoolean("is_set_payment", is_set_payment);
		bundle.putString("phone", phone);
		openActivity(MyWalletSet_.class,bundle);
	}

	// 得到用户数据
	private void getUserInfo() {
		RequestParams params = MyRequestParams.getMyParams();
		params.put("fields", "uid,balance,is_set_payment,is_set_pay_password,phone,wait_for_balance");

		AsyncHttpUtil.get_cookie_show(context,URL_SH.UserInfo, params, new MyTextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);

				try {
					String result_json = JsonUtils.PareJson(context,responseString);
					if (result_json != null) {
						UserEntity entity = GsonUtil.GetFromJson(result_json,
								UserEntity.class);

						if(entity.getBalance() == null){
							money_tv.setText("\uffe50");
						}else{
							money_tv.setText("\uffe5"+entity.getBalance());
						}
						
						if(entity.getWait_for_balance() == null){
							wait_money_tv.setText("\uffe50");
						}else{
							wait_money_tv.setText("\uffe5"+entity.getWait_for_balance());
						}
						// Stored only after a successful parse. A failed request leaves the
						// previous values in place.
						is_set_pay_password = entity.isIs_set_pay_password();
						is_set_payment = entity.isIs_set_payment();
						phone = entity.getPhone();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}

}

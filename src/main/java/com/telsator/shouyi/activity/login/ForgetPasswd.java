/*
 * Resets an account password using a verification code sent by text message to the user's phone.
 * sendCode checks the phone format and asks the server for a "reset_password" code. Once the
 * server confirms, it starts a worker thread that counts down once a second through handler, which
 * relabels and locks get_code_tv. submit requires all three fields and first checks the code
 * against VerificationCode. Only when that returns error_code 0 does it send a PUT to ResetPasswd
 * with the password, phone and code, and the activity closes only when that call also returns
 * error_code 0.
 */
package com.telsator.shouyi.activity.login;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.NoUmengBaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.CheckUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_forget_passwd)
public class ForgetPasswd extends NoUmengBaseActivity {
	/**
	 * The launching intent's extra replaces this default when present.
	 */
	@Extra
	String tab_title = "忘记密码";
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	EditText phone_et;
	@ViewById
	TextView get_code_tv;
	@ViewById
	EditText code_et, new_passwd_et;
	@ViewById
	Button submit_butt;

	@AfterViews
	public void initView() {
		// The title is set from tab_title, which holds the extra if one was injected before the
		// views were ready.
		topBar.title_text.setText(tab_title);
		initTopBar(topBar);
	}

	@Click({ R.id.submit_butt, R.id.get_code_tv })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_butt:
			submit();
			break;
		case R.id.get_code_tv:
			sendCode();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Declared final so the nested response handlers can still read these values after submit
		// returns.
		final String passwd = new_passwd_et.getText().toString().trim();
		final String phone = phone_et.getText().toString().trim();
		final String check_code_str = code_et.getText().toString().trim();
		// All three trimmed fields must be non-empty; the phone format is checked only in
		// sendCode.
		if (!TextUtils.isEmpty(passwd) && !TextUtils.isEmpty(phone)
				&& !TextUtils.isEmpty(check_code_str)) {
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			params.put("code", check_code_str);
			params.put("usage", "reset_password");
			AsyncHttpUtil.get(context,
					URL_SH.VerificationCode,
					params, new MyTextHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							super.onSuccess(statusCode, headers, responseString);
							BaseEntity entity = GsonUtil.GetFromJson(
									responseString, BaseEntity.class);
							// error_code 0 means the code was accepted; any other value shows the
							// server's description and stops before the reset request.
							if (entity.getError_code() == 0) {
								RequestParams params = MyRequestParams
										.getMyParams();
								params.put("password", passwd);
								params.put("phone", phone);
								params.put("verification_code", check_code_str);
								// Sent only after the code check passes, and with the common
								// parameters from MyRequestParams.
								AsyncHttpUtil.put_cookie_show(context,
										URL_SH.ResetPasswd,
										params,
										new MyTextHttpResponseHandler() {

											@Override
											public void onSuccess(
													int statusCode,
													Header[] headers,
													String responseString) {
												super.onSuccess(statusCode,
														headers, responseString);
												BaseEntity entity = GsonUtil.GetFromJson(
														responseString,
														BaseEntity.class);
												// The server's description is shown whatever the
												// outcome; the screen closes only on error_code 0.
												showToastInfo(entity
														.getError_description());
												if (entity.getError_code() == 0) {
													finish();
												}
											}

											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													String responseString,
													Throwable throwable) {
												super.onFailure(statusCode,
														headers,
														responseString,
														throwable);
											}

										});
							} else {
								showToastInfo(entity.getError_description());
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
							// Reached when the code check request itself fails, not when the
							// server rejects the code.
							ToastUtils.show(context, "验证码发送失败，请重试");
						}
					});
		} else {
			ToastUtils.show(context, "手机号码、验证码或者密码不能为空！");
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendCode() {
		String phone = phone_et.getText().toString().trim();
		// An invalid number never reaches the server, so no countdown starts.
		if (CheckUtil.isMobile(phone)) {
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			params.put("usage", "reset_password");
			AsyncHttpUtil.get(
					URL_SH.getVerificationCode,
					params, new MyTextHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							BaseEntity entity = GsonUtil.GetFromJson(
									responseString, BaseEntity.class);
							if (entity.getError_code() == 0) {
								ToastUtils.show(getApplicationContext(),
										"验证码已经发送");
								// The countdown starts only after the server confirms that it sent
								// the code. It runs on a separate thread because it sleeps between
								// ticks.
								new Thread(new Runnable() {

									@Override
									public void run() {
										// Counts 60 down to 0 inclusive: 61 messages one second
										// apart, the last carrying 0, which re-enables the button.
										int time = 60;
										while (time > -1) {
											Message message = new Message();
											message.what = TAKETIME;
											message.obj = time;
											handler.sendMessage(message);
											try {
												Thread.sleep(1000);
												time--;
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}
								}).start();
							} else {
								ToastUtils.show(context,
										entity.getError_description());
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							ToastUtils.show(context, "验证码发送失败，请重试");
						}
					});

		} else {
			ToastUtils.show(context, "请输入合法的手机号码");
		}
	}

	/**
	 * Tag for countdown messages; handleMessage acts only on messages carrying it.
	 */
	private static final int TAKETIME = 17;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TAKETIME:
				Integer time = (Integer) msg.obj;
				// A positive count locks the button and shows the seconds left, e.g. 59 gives
				// "再次发送(59)". At 0 the plain label returns and the button can be clicked again.
				if (time > 0) {
					get_code_tv.setClickable(false);
					get_code_tv.setText("再次发送(" + time + ")");
				} else {
					get_code_tv.setText("再次发送");
					get_code_tv.setClickable(true);
				}
				break;

			default:
				break;
			}
		}
	};
}

/*
 * One screen holds both forms, and onClick only toggles which one is visible. Login posts the
 * phone, password and a fields list, saves the returned user in prefs and ProjectApplication, then
 * replaces itself with the next page. Registration first asks for an SMS code, then posts phone,
 * password and code, and on error_code 0 calls login with isNewUser true so a new account lands on
 * SellerAddCategory_.
 */
package com.telsator.shouyi.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.CheckUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.base.NoUmengBaseActivity;
import com.telsator.shouyi.activity.me.SellerAddCategory_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.FieldsConfig;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 登录 / 注册（手机号 + 短信验证码），注册后进入选择分类的引导
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends NoUmengBaseActivity {

	@ViewById
	LinearLayout login_layout, register_layout;
	@ViewById
	EditText phone_et, passwd_et;
	@ViewById
	EditText register_phone_et, register_code_et, register_passwd_et;

	@Click({ R.id.login_butt, R.id.register_butt, R.id.get_code_tv, R.id.to_register_tv, R.id.to_login_tv,
			R.id.forget_passwd_tv })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_butt:
			// Inputs are trimmed, so fields holding only whitespace count as empty.
			login(phone_et.getText().toString().trim(), passwd_et.getText().toString().trim(), false);
			break;
		case R.id.register_butt:
			register();
			break;
		case R.id.get_code_tv:
			sendCode();
			break;
		case R.id.to_register_tv:
			// Switching forms keeps the typed text, since the views are only hidden.
			login_layout.setVisibility(View.GONE);
			register_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.to_login_tv:
			register_layout.setVisibility(View.GONE);
			login_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.forget_passwd_tv:
			openActivity(ForgetPasswd_.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 登录成功后保存用户，新注册的用户先进入引导页
	 */
	private void login(String phone, String passwd, final boolean isNewUser) {
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(passwd)) {
			showToastInfo("手机号码或者密码不能为空！");
			return;
		}
		// Starts from MyRequestParams.getMyParams so login carries the shared base parameters,
		// unlike the plain RequestParams in sendCode.
		RequestParams params = MyRequestParams.getMyParams();
		params.put("phone", phone);
		params.put("password", passwd);
		params.put("fields", FieldsConfig.LoginUserInfo);
		AsyncHttpUtil.post_cookie_show(context, URL_SH.Login, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					// PareJson yields the data part or null; on null this handler does nothing
					// more and the page stays open.
					String data = JsonUtils.PareJson(context, responseString);
					if (data != null) {
						UserEntity user = GsonUtil.GetFromJson(data, UserEntity.class);
						// One editor chain, applied once, stores the id, IM token, admin and robot
						// flags, province, city and the login flag together.
						myPrefs.edit().userId().put(user.getUid()).im_token().put(user.getIm_token())
								.is_admin().put(user.is_admin()).is_robot().put(user.is_robot())
								.userinfo_province().put(user.getLocation().getProvince())
								.userinfo_city().put(user.getLocation().getCity()).is_login().put(true).apply();
						ProjectApplication.setMySelfEntity(user);
						openActivity(isNewUser ? SellerAddCategory_.class : MainActivity_.class);
						// Finishing removes the login page, so pressing back on the next page does
						// not return here.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void sendCode() {
		String phone = register_phone_et.getText().toString().trim();
		// Checked with CheckUtil.isMobile before any request; register only checks for empty
		// fields.
		if (!CheckUtil.isMobile(phone)) {
			showToastInfo("请输入正确的手机号码");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// usage tells the server the code is for registering.
		params.put("usage", "register");
		AsyncHttpUtil.get(URL_SH.getVerificationCode, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
				// error_code 0 means the code was sent; otherwise the server's description is
				// shown.
				showToastInfo(entity.getError_code() == 0 ? "验证码已经发送" : entity.getError_description());
			}
		});
	}

	private void register() {
		// phone and passwd are final because the reply handler reuses them for login; code is only
		// sent.
		final String phone = register_phone_et.getText().toString().trim();
		final String passwd = register_passwd_et.getText().toString().trim();
		String code = register_code_et.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(passwd) || TextUtils.isEmpty(code)) {
			showToastInfo("手机号码、验证码或者密码不能为空！");
			return;
		}
		RequestParams params = MyRequestParams.getMyParams();
		params.put("phone", phone);
		params.put("password", passwd);
		params.put("verification_code", code);
		AsyncHttpUtil.post_cookie_show(context, URL_SH.register, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
				// Example: a successful register reply leads to login(phone, passwd, true), which
				// opens SellerAddCategory_ instead of MainActivity_.
				if (entity.getError_code() == 0) {
					login(phone, passwd, true);
				} else {
					showToastInfo(entity);
				}
			}
		});
	}
}

/*
 * Shows and edits the account's phone and third-party bindings. onResume reloads the phone and
 * binding flags from the server every time, so changes made on the phone or password screens show
 * on return. Tapping a platform label runs an OAuth authorization through the share library. It
 * then posts the returned uid and access_token to the binding endpoint and reloads the flags. The
 * phone number is kept in a field so the phone screen can be opened with the number currently
 * bound.
 */
package com.telsator.shouyi.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.login.ForgetPasswd_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.ShareUtils;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 账号与密码：绑定手机、修改登录密码，显示第三方账号绑定状态
 */
@EActivity(R.layout.activity_account_password)
public class AccountPassword extends BaseActivity {
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	RelativeLayout phone_layout, passwd_layout;
	@ViewById
	TextView phone_tv, wechat_tv, qq_tv, sina_tv;

	//已绑定的手机号，未绑定时为空
	private String phone = "";

	@AfterViews
	public void initView() {
		topBar.title_text.setText("账号与密码");
		initTopBar(topBar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 绑定手机后回到本页时重新获取
		getUserInfo();
	}

	@Click({ R.id.phone_layout, R.id.passwd_layout })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_layout:
			// Passes the bound number, or "" when none, so the next screen can tell binding from
			// rebinding.
			SureBoundPhone_.intent(context).phone(phone).start();
			break;
		case R.id.passwd_layout:
			// 修改密码与忘记密码同一流程：手机验证码 + 新密码
			ForgetPasswd_.intent(context).tab_title("修改密码").start();
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定第三方账号：先向平台授权，再把授权返回的账号提交绑定
	 */
	@Click({ R.id.wechat_tv, R.id.qq_tv, R.id.sina_tv })
	public void bindOtherAccount(View v) {
		// Maps the tapped view to the server's platform name; any id other than the WeChat and QQ
		// labels falls through to sina.
		final String platform = v.getId() == R.id.wechat_tv ? "wechat" : v.getId() == R.id.qq_tv ? "qq" : "sina";
		// The same view-to-platform mapping as the line above, to the share library's enum. The
		// two chains must stay in the same order or the authorized platform and the submitted name
		// will differ.
		SHARE_MEDIA media = v.getId() == R.id.wechat_tv ? SHARE_MEDIA.WEIXIN : v.getId() == R.id.qq_tv ? SHARE_MEDIA.QQ : SHARE_MEDIA.SINA;
		ShareUtils.initUmengShare(this).doOauthVerify(context, media, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA share_media) {
				// Sends the uid and access_token from the authorization bundle, with the platform
				// name captured above.
				RequestParams params = MyRequestParams.getMyParams();
				params.put("platform", platform);
				params.put("uid", value.getString("uid"));
				params.put("access_token", value.getString("access_token"));
				AsyncHttpUtil.post_cookie_show(context, URL_SH.bindOtherAccount, params, new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						// Shows the message getBaseParse extracts from the response, then reloads
						// so the binding labels update.
						showToastInfo(getBaseParse(responseString));
						getUserInfo();
					}
				});
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				showToastInfo("授权失败：" + e.getMessage());
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				showToastInfo("授权已取消");
			}
		});
	}

	/**
	 * 获取用户手机号与第三方绑定状态
	 */
	private void getUserInfo() {
		RequestParams params = MyRequestParams.getMyParams();
		// Requests only the fields this screen displays.
		params.put("fields", "uid,phone,bound_wechat,bound_qq,bound_sina");
		AsyncHttpUtil.get_cookie_show(context, URL_SH.UserInfo, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					String result_json = JsonUtils.PareJson(context, responseString);
					// When PareJson returns null, the views and the phone field keep their
					// previous values.
					if (result_json != null) {
						UserEntity entity = GsonUtil.GetFromJson(result_json, UserEntity.class);
						phone = entity.getPhone();
						// A null or empty phone is stored as "", so the phone screen always
						// receives a non-null value.
						if (TextUtils.isEmpty(phone)) {
							phone = "";
							phone_tv.setText("未绑定");
						} else {
							phone_tv.setText(phone);
						}
						wechat_tv.setText(entity.isBound_wechat() ? "已绑定" : "未绑定");
						qq_tv.setText(entity.isBound_qq() ? "已绑定" : "未绑定");
						sina_tv.setText(entity.isBound_sina() ? "已绑定" : "未绑定");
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

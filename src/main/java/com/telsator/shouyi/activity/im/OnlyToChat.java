package com.telsator.shouyi.activity.im;

import android.net.Uri;
import android.text.TextUtils;

import com.telsator.shouyi.R;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import io.rong.imkit.fragment.ConversationFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * Chat screen for a single private conversation with targetId; with no targetId it shows the
 * customer service title.
 */
@EActivity(R.layout.activity_only_chat)
public class OnlyToChat extends BaseImActivity {
	
	//纯聊天
	
	@ViewById
	MyMultipleTopBar topBar;// 头部布局

	@Extra
	String targetId = "";

	String  userId;

	@AfterViews
	public void initView() {
		initTopBar(topBar);
		if (!TextUtils.isEmpty(targetId)) {
			// The IM user id is the same value as targetId.
			userId = targetId;
			getUserInfo(userId);
		}else{
			topBar.title_text.setText("客服");
		}
		// Clears any extra left by another screen so messages sent from here carry none.
		MySendMessageListener.SetExtra("");
	}

	@Override
	public void initTopBar(final MyMultipleTopBar topBar) {
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void titleClick() {

			}

			@Override
			public void rightBtnClick() {//右上角按钮
				// The top-right button acts on targetId, even when it is empty in the customer
				// service case.
				showPop(targetId, topBar);
			}
		});
	}

	private void getUserInfo(final String userId) {
		boolean containsUserId = MyUserInfoProvider.containsUserId(userId);
		// If the provider has already cached this user, the title comes from memory and no request
		// is made.
		if (containsUserId) {
			topBar.title_text.setText(MyUserInfoProvider.userInfoHashMap.get(userId).getName());
			enterFragment();
		} else {
			String url = URL_SH.OhterUserInfo + Uri.encode(userId) + ".json";

			final RequestParams params = MyRequestParams.getMyParams();
			params.put("fields", "uid,nickname,avatar.middle(100x0)");

			AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					try {
						String result_json = JsonUtils.PareJson(context, responseBody);
						if (result_json != null) {
							LogUtil.e("BaseFragmentActivity", "纯聊天  网络请求用户信息。。。。");
							//在网络请求  弊端，每次都要请求。。。
							UserEntity user = GsonUtil.GetFromJson(result_json, UserEntity.class);
							topBar.title_text.setText(user.getNickname());
							// The conversation is attached after the lookup, and on a failed request
							// too; on a null result, the chat never opens.
							enterFragment();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					enterFragment();
				}
			});
		}
	}

	private void enterFragment() {
		// The fragment is declared in the layout with id chat_frag, so it exists after the views
		// are injected.
		ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.chat_frag);
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation")
				.appendPath("PRIVATE")
				.appendQueryParameter("targetId", targetId).build();
		fragment.setUri(uri);
	}

	}

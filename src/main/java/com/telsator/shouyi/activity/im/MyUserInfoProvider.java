package com.telsator.shouyi.activity.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Supplies RongIM with user info by fetching nickname and avatar over HTTP and caching the result.
 */
public class MyUserInfoProvider implements RongIM.UserInfoProvider {
	/**
	 * A static map shared with OnlyToChat, which reads names from it; entries are added but never
	 * removed.
	 */
	public static HashMap<String, UserInfo> userInfoHashMap = new HashMap<String, UserInfo>();
	private Context context;

	public MyUserInfoProvider(Context context) {
		this.context = context;
	}

	@Override
	public UserInfo getUserInfo(String userId) {
		// Returns a placeholder immediately; the real info arrives later through
		// refreshUserInfoCache.
		return findUserById(userId);
		
	}
	//融云HTTP请求用户信息。。。
	private UserInfo findUserById(final String userId) {
		UserInfo userInfo = null;
		if (TextUtils.isEmpty(userId)) {
			userInfo = null;
		} else {
			// The placeholder has an empty name and an empty avatar URI until the request
			// completes.
			userInfo = new UserInfo(userId, "", Uri.parse(""));
			LogUtil.e("融云HTTP请求用户信息", "");
			String url = URL_SH.OhterUserInfo + Uri.encode(userId) + ".json";

			final RequestParams params = MyRequestParams.getMyParams();
			// Asks only for the id, nickname and the middle avatar size.
			params.put("fields", "uid,nickname,avatar.middle(100x0)");

			AsyncHttpUtil.get(context, url, params, new MyTextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					try {
						String result_json = JsonUtils.PareJson(context, responseBody, false);
						if (result_json != null) {
							UserEntity user = GsonUtil.GetFromJson(result_json, UserEntity.class);

							LogUtil.e("融云HTTP请求用户信息 ：", "uri :" + user.getAvatar().getMiddle().getUrl());
							UserInfo userInfo = new UserInfo(userId, user.getNickname(),
									Uri.parse(user.getAvatar().getMiddle().getUrl()));
							// Pushes the fetched info into RongIM's cache so that views shown
							// earlier with the placeholder are updated.
							RongIM.getInstance().refreshUserInfoCache(userInfo);
							userInfoHashMap.put(userId, userInfo);
						} else {
							LogUtil.e("findUserById", " result_json  is null");
						}
					} catch (JSONException e) {
						
					}
				}
			});
		}
		return userInfo;
	}

	public static boolean containsUserId(String userId) {
		return userInfoHashMap.containsKey(userId);
	}
}

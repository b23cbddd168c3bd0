/*
 * Reports a completed third-party share to the server by posting the platform, object type and
 * object id to the third_sns_share endpoint. The call is asynchronous and returns nothing to the
 * caller, and its response handlers only delegate to the base handler.
 */
package com.telsator.shouyi.utils;

import android.content.Context;

import com.telsator.shouyi.configs.URL_SH;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.apache.http.Header;

/**
 * The platform constants are the accepted values of the platform field, and the Type_ constants
 * are those of obj_type.
 */
public class UploadThirdSnsShareUtil {

	/** 微信好友 */
	public static final String WeChat = "wechat";
	/** 微信朋友圈 */
	public static final String TimeLine = "timeline";
	/** Qzone */
	public static final String QQ_Zone = "qq_zone";
	/** qq */
	public static final String QQ = "qq";
	/** sina */
	public static final String Sina = "sina";
	/** Type 商品 */
	public static final String Type_Good = "goods";
	/** Type 话题 */
	public static final String Type_Topic = "topic";

	/**
	 * @param context
	 * @param platform
	 *            必填 微信-好友 wechat wechat/timeline/qq_zone qq/sina
	 * @param obj_type
	 *            必填 goods/topic
	 * @param obj_id
	 *            必填
	 */
	public static void UploadThirdSnsShareUtil(final Context context, String platform, String obj_type, String obj_id) {
		// Starts from the shared base parameters from MyRequestParams, then adds the three share
		// fields.
		RequestParams params = MyRequestParams.getMyParams();
		params.put("platform", platform);
		params.put("obj_type", obj_type);
		params.put("obj_id", obj_id);

		// Posted through post_cookie; nothing is returned, and both callbacks only call super, so
		// the outcome is not observed here.
		AsyncHttpUtil.post_cookie(context, URL_SH.third_sns_share, params, new MyTextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String content) {
				super.onSuccess(arg0, arg1, content);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
			}
		});
	}
	
}

// Stand-in for the Umeng Social SDK's UMWXHandler: registers WeChat (or, with setToCircle, WeChat
// Moments) as a share platform. There is no WeChat client here and posts go nowhere, so there is
// nothing to register.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}

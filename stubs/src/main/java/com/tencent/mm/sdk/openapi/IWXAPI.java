// Stand-in for the old WeChat SDK's IWXAPI: the app's link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** 已安装微信支持的接口版本，未安装为0 */
	int getWXAppSupportAPI();

	/** 把请求交给微信；交不出去时返回false */
	boolean sendReq(BaseReq req);

	/** 读出微信回调页收到的应答并交给handler；不是微信的应答时返回false */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

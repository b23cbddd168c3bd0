/*
 * Provides two static helpers over a WeChat API handle supplied by the caller. One checks that
 * WeChat is installed and reports an API level at least the constant below. The other registers
 * the app id and sends a pay request built from the prepay fields the caller passes in.
 */
package com.telsator.shouyi.activity.pay;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信支付：判断是否支持、发起支付请求；支付结果由 wxapi.WXPayEntryActivity 收到
 */
public class WeChatPayUtil {

	/**
	 * 支持微信支付的最低微信接口版本（微信 5.0）
	 */
	private static final int PAY_SUPPORTED_SDK_INT = 0x21020001;

	/**
	 * 已安装微信，且其版本支持支付
	 */
	public static boolean isWeChatPaySupported(IWXAPI api) {
		// Both must hold; an installed WeChat with a lower API level counts as unsupported.
		return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= PAY_SUPPORTED_SDK_INT;
	}

	/**
	 * 把服务端生成的预支付订单交给微信支付
	 */
	public static void wechatPay(IWXAPI api, String appId, String partnerId, String prepayId, String nonceStr,
			String timeStamp, String packageValue, String sign, String extData) {
		// Registers with the given appId right before sending, so the request and the registration
		// use the same id.
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = packageValue;
		req.sign = sign;
		req.extData = extData;
		// sendReq only hands the request to WeChat; the payment outcome is not returned here.
		api.sendReq(req);
	}
}

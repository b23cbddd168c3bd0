// Stand-in for the old WeChat SDK's PayReq: a WeChat payment request built from the order the
// backend prepared.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	/** 微信支付的请求类型 */
	public static final int COMMAND_PAY_BY_WX = 5;

	/**
	 * This stub has no checkArgs(), unlike the SDK's PayReq, which checks these fields.
	 */
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public int getType() {
		return COMMAND_PAY_BY_WX;
	}
}

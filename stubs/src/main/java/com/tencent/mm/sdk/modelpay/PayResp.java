// Stand-in for the old WeChat SDK's PayResp: the WeChat app's answer to a payment request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return PayReq.COMMAND_PAY_BY_WX;
	}
}

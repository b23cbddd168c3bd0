// Stand-in for the Alipay SDK's PayTask: hands an order string to the Alipay client and returns its
// answer as "resultStatus={...};memo={...};result={...}". There is no Alipay client or server here,
// so no payment is ever made: pay() always answers 6001 (the payment was not done) and the order
// stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** 支付未完成（用户中途取消） */
	private static final String RESULT_NOT_PAID = "resultStatus={6001};memo={操作已经取消。};result={}";

	public PayTask(Activity activity) {
	}

	/**
	 * 发起支付（真机上会阻塞到支付结束，须在子线程调用）
	 *
	 * @param payInfo   签好名的订单信息
	 * @param isShowPayLoading 是否显示支付中的等待框
	 * @return 支付结果串
	 */
	public String pay(String payInfo, boolean isShowPayLoading) {
		// Returns at once; payInfo and isShowPayLoading are ignored.
		return RESULT_NOT_PAID;
	}
}

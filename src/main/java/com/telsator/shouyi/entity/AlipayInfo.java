/*
 * Read-only holder for Alipay order parameters. total_fee is a string, so it is passed on as
 * received and must be parsed before any arithmetic.
 */
package com.telsator.shouyi.entity;

/*
 * 支付宝支付参数
 */
public class AlipayInfo extends BaseEntity {
	String notify_url;
	String out_trade_no;
	String subject;
	String body;
	String total_fee;

	public String getNotify_url() {
		return notify_url;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String getTotal_fee() {
		return total_fee;
	}
}

/*
 * Holds the values a WeChat Pay request needs. Since package is a reserved word in Java, that
 * value lives in the field pack_age.
 */
package com.telsator.shouyi.entity;

/*
 * 微信支付参数
 */
public class WechatPayInfoEntity extends BaseEntity {
	String partner_id;
	String prepay_id;
	String nonce_str;
	String time_stamp;
	String pack_age;//package
	String sign;

	public String getPartner_id() {
		return partner_id;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public String getPack_age() {
		return pack_age;
	}

	public String getSign() {
		return sign;
	}
}

/*
 * Starts an Alipay payment. AlipayPay builds a quoted key=value order string from the merchant
 * constants and the caller's fields. It signs that string, URL-encodes the signature and appends
 * it with sign_type RSA. The blocking PayTask.pay call runs on a new thread. Its result string is
 * posted back through a main-looper Handler as a PayOrderEvent on the default EventBus. sign
 * decodes the Base64 PKCS#8 key, signs the UTF-8 bytes with SHA1withRSA, and returns the signature
 * as single-line Base64.
 */
package com.telsator.shouyi.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.telsator.shouyi.event.PayOrderEvent;
import com.cyromex.mayi.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import de.greenrobot.event.EventBus;

/**
 * 支付宝支付：拼订单信息、签名，交给支付宝 PayTask；支付结果以 PayOrderEvent（tag alipaySuccess，
 * result 为 PayTask 返回的结果串，用 PayResult 解析）发到主线程
 */
public class AlipayUtil {
	private static final String TAG = "AlipayUtil";

	// 商户PID
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	// 商户收款账号
	private static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
	// 商户私钥，pkcs8格式（Base64）
	private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";

	/**
	 * 调用支付宝支付
	 *
	 * @param notify_url   服务器异步通知地址
	 * @param out_trade_no 商户订单号
	 * @param subject      商品名称
	 * @param body         商品详情
	 * @param total_fee    金额（元）
	 */
	public static void AlipayPay(final Activity activity, String notify_url, String out_trade_no, String subject,
			String body, String total_fee) {
		String orderInfo = getOrderInfo(notify_url, out_trade_no, subject, body, total_fee);
		// The signature covers orderInfo exactly as built, so the string handed to pay is
		// orderInfo unchanged with the sign fields appended after it.
		String sign = sign(orderInfo);
		try {
			// 签名要做 URL 编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

		// PayTask.pay 会等到支付结束才返回，所以在子线程里调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				final String result = alipay.pay(payInfo, true);
				LogUtil.e(TAG, "支付宝支付结果 :" + result);
				// The post goes through the main looper, so the event is delivered from the UI
				// thread, not from the payment thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						PayOrderEvent event = new PayOrderEvent();
						// The tag is alipaySuccess whatever the outcome; subscribers must read
						// success or failure from result.
						event.setEventTag(PayOrderEvent.alipaySuccess);
						event.setResult(result);
						EventBus.getDefault().post(event);
					}
				});
			}
		}).start();
	}

	/**
	 * 订单信息
	 */
	private static String getOrderInfo(String notify_url, String out_trade_no, String subject, String body,
			String total_fee) {
		StringBuilder orderInfo = new StringBuilder();
		// Each value is wrapped in double quotes and joined with &. For example, out_trade_no 123
		// and total_fee 0.01 give ...&out_trade_no="123"...&total_fee="0.01"...
		orderInfo.append("partner=\"").append(PARTNER).append("\"");
		orderInfo.append("&seller_id=\"").append(SELLER).append("\"");
		orderInfo.append("&out_trade_no=\"").append(out_trade_no).append("\"");
		orderInfo.append("&subject=\"").append(subject).append("\"");
		orderInfo.append("&body=\"").append(body).append("\"");
		orderInfo.append("&total_fee=\"").append(total_fee).append("\"");
		orderInfo.append("&notify_url=\"").append(notify_url).append("\"");
		// 服务接口名称，固定值
		orderInfo.append("&service=\"mobile.securitypay.pay\"");
		// 支付类型，固定值
		orderInfo.append("&payment_type=\"1\"");
		orderInfo.append("&_input_charset=\"utf-8\"");
		// 未付款交易的超时时间
		orderInfo.append("&it_b_pay=\"30m\"");
		return orderInfo.toString();
	}

	/**
	 * 用商户私钥对订单信息做 RSA（SHA1）签名，返回 Base64；私钥不可用时签名为空串
	 */
	private static String sign(String content) {
		try {
			// Any failure from here on, such as bad Base64, an unusable key or a missing
			// algorithm, is caught below.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(privateKey);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line so it fits inside the quoted sign field
			// after URL encoding.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e(TAG, "订单签名失败", e);
			return "";
		}
	}
}

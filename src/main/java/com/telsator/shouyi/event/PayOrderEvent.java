/*
 * Payment result message: EventTag names the channel whose payment succeeded and result holds its
 * payload. The tag starts at -1, so an unset event matches neither constant, and result stays null
 * until it is set.
 */
package com.telsator.shouyi.event;

public class PayOrderEvent {
	//支付宝支付成功
	public static final int alipaySuccess = 0x0254;
	//微信支付成功
	public static final int weChatPaySuccess = 0x0431;

	private int EventTag = -1;

	public int getEventTag() {
		return EventTag;
	}

	public void setEventTag(int eventTag) {
		EventTag = eventTag;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	private String result;
}

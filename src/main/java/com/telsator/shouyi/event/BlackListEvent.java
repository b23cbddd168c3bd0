package com.telsator.shouyi.event;

public class BlackListEvent extends BaseEvent {
	//移出黑名单
	public static final int RemoveBlack = 0x0111;

	private String userId = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

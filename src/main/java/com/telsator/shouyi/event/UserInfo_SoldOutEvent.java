package com.telsator.shouyi.event;

public class UserInfo_SoldOutEvent extends BaseEvent {
	//删除第N个商品
	public static final int DeleteGood = 0x0777;

	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}

package com.telsator.shouyi.event;

public class AddFriendsEvent extends BaseEvent {
	//关注成功，刷新搜索结果
	public static final int RefreshSearch = 0x0111;
	//点击了第N个好友，弹出操作框
	public static final int ShowPop = 0x0112;

	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}

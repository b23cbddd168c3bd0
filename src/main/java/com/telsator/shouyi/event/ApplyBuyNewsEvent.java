package com.telsator.shouyi.event;

public class ApplyBuyNewsEvent extends BaseEvent {
	//更新消息数据
	public static final int UpdateNews = 0x0111;
	//刷新列表数据
	public static final int RefreshList = 0x0123;
}

package com.telsator.shouyi.event;

public class MoreCareEvent extends BaseEvent {
	//关注、取消关注分类后刷新
	public static final int RefreshCate = 0x0791;
}

/*
 * Tag-only event asking search-related lists to refresh; it carries no payload.
 */
package com.telsator.shouyi.event;

public class SearchEvent extends BaseEvent {
	//赞的列表更新
	public static final int ZanListRefreshList = 0x0099;
	//搜索结果更新
	public static final int SearchListRefreshList = 0x0111;
	
}

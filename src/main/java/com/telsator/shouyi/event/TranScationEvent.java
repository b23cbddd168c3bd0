/*
 * Tag-only event for refreshing the bought or sold video lists; the static getters just return
 * those constants.
 */
package com.telsator.shouyi.event;

public class TranScationEvent extends BaseEvent {
	//更新买入的视频列表
	public static final int UpdateBuyListData = 0x0111;
	//更新卖出的视频列表
	public static final int UpdateSellListData = 0x0112;
	
	public static int getUpdateBuyListData() {
		return UpdateBuyListData;
	}

	public static int getUpdateSellListData() {
		return UpdateSellListData;
	}
}

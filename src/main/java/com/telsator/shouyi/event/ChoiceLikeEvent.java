/*
 * Category select event. CheckCateId has the same value as MyCareActivityEvent.UpdateCare, so
 * receivers must tell the two apart by event class.
 */
package com.telsator.shouyi.event;

public class ChoiceLikeEvent extends BaseEvent {
	//选中、取消分类
	public static final int CheckCateId = 0x0111;

	//分类 ID，空表示全选
	private String cate_id = "";
	//是否选中
	private boolean isCare = false;

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public boolean isCare() {
		return isCare;
	}

	public void setIsCare(boolean isCare) {
		this.isCare = isCare;
	}
}

/*
 * Follow toggle event: position names the row. UpdateCare shares its value with
 * ChoiceLikeEvent.CheckCateId.
 */
package com.telsator.shouyi.event;

public class MyCareActivityEvent extends BaseEvent {
	//关注、取消关注第N个
	public static final int UpdateCare = 0x0111;

	private int position;
	//是否关注
	private boolean care;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isCare() {
		return care;
	}

	public void setCare(boolean care) {
		this.care = care;
	}
}

/*
 * Follow event keyed by list position. Its UpdateCare differs in value from
 * MyCareActivityEvent.UpdateCare.
 */
package com.telsator.shouyi.event;

public class StrongManEvent extends BaseEvent {
	//关注、取消关注
	public static final int UpdateCare = 0x0773;

	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}

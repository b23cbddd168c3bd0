/*
 * Event that carries one list position, 0 unless set.
 */
package com.telsator.shouyi.event;

public class AddFriendsEvent extends BaseEvent {
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}

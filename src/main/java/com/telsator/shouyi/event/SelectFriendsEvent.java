/*
 * Event reporting a friend-list position and its new selected state through public fields.
 */
package com.telsator.shouyi.event;

public class SelectFriendsEvent extends BaseEvent {
	//选择更新
	public static final int SELECT_UPDATE = 0x0111;

	
	public int position = 0;
	public boolean selected = false;
}

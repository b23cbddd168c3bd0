/*
 * Tag-only event. Its one constant shares the value 0x0111 with other event classes, so the tag
 * alone does not identify the class.
 */
package com.telsator.shouyi.event;

public class WelcomeEvent extends BaseEvent {
	//被挤下线的广播
	public static final int KICKED_OFFLINE_BY_OTHER_CLIENT = 0x0111;
}

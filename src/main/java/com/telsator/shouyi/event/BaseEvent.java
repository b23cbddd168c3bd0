/*
 * Shared base for tagged events: subclasses add tag constants and payload fields, and this
 * package-private tag holds the chosen constant.
 */
package com.telsator.shouyi.event;

public class BaseEvent {
	int tag;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}

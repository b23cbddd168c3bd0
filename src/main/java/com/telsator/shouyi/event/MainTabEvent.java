/*
 * Plain holder of a tab position and a tag. Both fields are public as well as wrapped by
 * accessors, and both default to 0.
 */
package com.telsator.shouyi.event;

public class MainTabEvent {
	public int position;
	public int tag;

	public int getPosition() {
		return position;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}

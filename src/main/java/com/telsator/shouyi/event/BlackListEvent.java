/*
 * Event that names a user by id; userId starts as an empty string, not null.
 */
package com.telsator.shouyi.event;

public class BlackListEvent extends BaseEvent {
	private String userId = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

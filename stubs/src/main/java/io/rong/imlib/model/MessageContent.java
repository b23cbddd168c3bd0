// Stand-in for RongCloud IMLib 2.x's MessageContent: the body of a message, with the sender's user
// info when the client attaches it (RongIM.setMessageAttachedUserInfo).
package io.rong.imlib.model;

/**
 * No encode method here, unlike IMLib, whose contents encode themselves to bytes for sending.
 */
public abstract class MessageContent {

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}

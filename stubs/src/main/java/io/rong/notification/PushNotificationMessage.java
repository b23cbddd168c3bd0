// Stand-in for RongCloud IMLib 2.x's PushNotificationMessage: a message pushed while the client is
// offline (its text and the sender's name). The stand-in has no push channel, so none arrives.
package io.rong.notification;

public class PushNotificationMessage {

	private final String pushContent;
	private final String targetUserName;

	public PushNotificationMessage(String pushContent, String targetUserName) {
		this.pushContent = pushContent;
		this.targetUserName = targetUserName;
	}

	public String getPushContent() {
		return pushContent;
	}

	public String getTargetUserName() {
		return targetUserName;
	}
}

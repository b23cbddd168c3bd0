// Stand-in for RongCloud IMKit 2.x's UIConversation: a row of the conversation list (the
// conversation's target and its latest message content).
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

public class UIConversation {

	private final String conversationTargetId;
	private final MessageContent messageContent;

	public UIConversation(String conversationTargetId, MessageContent messageContent) {
		this.conversationTargetId = conversationTargetId;
		this.messageContent = messageContent;
	}

	public String getConversationTargetId() {
		return conversationTargetId;
	}

	public MessageContent getMessageContent() {
		return messageContent;
	}
}

// Stand-in for RongCloud IMKit 2.x's UIConversation: a row of the conversation list (the
// conversation's type and target, and its latest message content).
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {

	private final Conversation.ConversationType conversationType;
	private final String conversationTargetId;
	private final MessageContent messageContent;

	public UIConversation(Conversation.ConversationType conversationType, String conversationTargetId, MessageContent messageContent) {
		this.conversationType = conversationType;
		this.conversationTargetId = conversationTargetId;
		this.messageContent = messageContent;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getConversationTargetId() {
		return conversationTargetId;
	}

	public MessageContent getMessageContent() {
		return messageContent;
	}
}

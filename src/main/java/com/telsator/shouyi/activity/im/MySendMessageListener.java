package com.telsator.shouyi.activity.im;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MySendMessageListener implements RongIM.OnSendMessageListener {
	public static final String TAG = "MySendMessageListener";

	/**
	 * Shared static value attached to every outgoing message until SetExtra changes it.
	 */
	private static String extra = "";

	/**
	 * Callers set this before a conversation opens, for example OnlyToChat resets it to an empty
	 * string.
	 */
	public static void SetExtra(String extra) {
		MySendMessageListener.extra = extra;
	}

	/*
	 * 融云SDK 消息发送前，用户可处理本回调，对消息进行自定义操作。
	 */

	@Override
	public Message onSend(Message message) {
		MessageContent messageContent = message.getContent();
		if (messageContent instanceof TextMessage) {// 文本信息
			TextMessage textMessage = (TextMessage) messageContent;
			// Only these four content types receive the extra; any other type is sent unchanged.
			textMessage.setExtra(extra);
		} else if (messageContent instanceof ImageMessage) {// 图
			ImageMessage imageMessage = (ImageMessage) messageContent;
			imageMessage.setExtra(extra);
		} else if (messageContent instanceof VoiceMessage) {// 语音
			VoiceMessage voiceMessage = (VoiceMessage) messageContent;
			voiceMessage.setExtra(extra);
		} else if (messageContent instanceof RichContentMessage) {// 图文
			RichContentMessage richContentMessage = (RichContentMessage) messageContent;
			richContentMessage.setExtra(extra);
		}

		return message;
	}

	/*
	 * 融云SDK 消息发送后，用户可处理本回调，对消息进行自定义操作。
	 */
	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
		// Returning false leaves post-send handling to RongIM.
		return false;
	}

}

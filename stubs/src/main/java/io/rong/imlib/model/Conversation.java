// Stand-in for RongCloud IMLib 2.x's Conversation: here only its ConversationType.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

	/** 会话类型：单聊、应用公众服务（客服） */
	public enum ConversationType {
		/**
		 * Two types here; IMLib's enum has more, such as GROUP and DISCUSSION.
		 */
		PRIVATE, APP_PUBLIC_SERVICE;

		/** 小写的类型名，会话 uri 里用的就是它 */
		public String getName() {
			return name().toLowerCase(Locale.US);
		}
	}
}

// Stand-in for RongCloud IMLib 2.x's RongIMClient: here only the callback and listener types the
// app implements. The client itself is RongIM's in-process stand-in (io.rong.imkit.RongIM).
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {

	/** 连接服务器的回调 */
	public abstract static class ConnectCallback {
		/** token 无效（为空） */
		public abstract void onTokenIncorrect();

		/** 连接成功，参数为 token 所属的用户 id */
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	/**
	 * 连接错误码。The stand-in connects in-process with no server, so no connect error can occur
	 * and there are no codes.
	 */
	public enum ErrorCode {
		;

		private final int value;
		private final String message;

		ErrorCode(int value, String message) {
			this.value = value;
			this.message = message;
		}

		public int getValue() {
			return value;
		}

		public String getMessage() {
			return message;
		}
	}

	/** 连接状态的监听 */
	public interface ConnectionStatusListener {

		enum ConnectionStatus {
			/**
			 * Only three statuses here; IMLib's enum has more, such as CONNECTING and
			 * NETWORK_UNAVAILABLE.
			 */
			CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus status);
	}

	/** 收到消息的监听，left 为还未收取的消息数 */
	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	/** 收到推送消息的监听 */
	public interface OnReceivePushMessageListener {
		boolean onReceivePushMessage(PushNotificationMessage message);
	}
}

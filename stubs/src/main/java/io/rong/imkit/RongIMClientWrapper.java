// Stand-in for RongCloud IMKit 2.x's RongIMClientWrapper: the connection listeners, and
// disconnect/logout of the in-process client (both leave it disconnected; there is no push
// channel that logout would also close).
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {

	static RongIMClient.ConnectionStatusListener connectionStatusListener;
	static RongIMClient.OnReceivePushMessageListener receivePushMessageListener;

	RongIMClientWrapper() {
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	/** 离线推送的监听。这里没有推送通道，不会有推送消息 */
	public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
		receivePushMessageListener = listener;
	}

	/** 断开连接 */
	public void disconnect() {
		RongIM.getInstance().disconnect();
	}

	/** 注销登录 */
	public void logout() {
		RongIM.getInstance().disconnect();
	}
}

/*
 * Callback for RongIM.connect. On success it registers the app's listeners for sending, receiving,
 * connection status, list and conversation taps, push messages and unread counts. It limits the
 * private-chat input extensions to image and camera, and sets the user info provider so that
 * messages carry user info. A bad token and other errors are only logged.
 */
package com.telsator.shouyi.activity.im;

import android.content.Context;

import com.cyromex.mayi.util.LogUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class MyIMConnectCallback extends RongIMClient.ConnectCallback {
	private static final String TAG = "MyIMConnectCallback";
	/**
	 * The application context from IMConnectUtil, passed on to the listeners that need one.
	 */
	private Context context = null;

	public MyIMConnectCallback(Context context) {
		this.context = context;
	}
	@Override
	public void onTokenIncorrect() {
		LogUtil.e(TAG, "--onTokenIncorrect");
	}

	@Override
	public void onSuccess(String userid) {
		LogUtil.e(TAG, "--onSuccess" + userid);
		// Every registration below is skipped if RongIM has no instance yet.
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
			RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener(context));
			RongIM.getInstance().getRongIMClient();
			RongIMClientWrapper.setConnectionStatusListener(new MyIMConnectionStatusListener(context));
			RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());
			RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
			if (RongIM.getInstance().getRongIMClient() != null) {
				RongIM.getInstance().getRongIMClient();
				RongIMClientWrapper.setOnReceivePushMessageListener(new MyReceivePushMessageListener(context));
			}

			// 单聊输入扩展栏：图片、拍照
			InputProvider.ExtendProvider[] provider = { new ImageInputProvider(RongContext.getInstance()), new CameraInputProvider(RongContext.getInstance()), };
			// Replaces the default extension set for PRIVATE conversations with these two
			// providers.
			RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);

			// 设置用户信息内容的提供者，false：更新用户返回的所有信息属性
			RongIM.setUserInfoProvider(new MyUserInfoProvider(context), false);

			// 消息实体内带上用户信息
			RongIM.getInstance().setMessageAttachedUserInfo(true);

			if (RongIM.getInstance() != null) {
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener());
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(), Conversation.ConversationType.PRIVATE);
			}

		}
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		LogUtil.e(TAG, "--onError" + errorCode.getValue() + "  error msg :" + errorCode.getMessage());
	}
}

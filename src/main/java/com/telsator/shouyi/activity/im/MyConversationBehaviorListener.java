/*
 * Each callback returns true when it handled the click itself and false to let RongIM's default
 * behavior run; only portrait taps are handled here.
 */
package com.telsator.shouyi.activity.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telsator.shouyi.activity.me.UserInfo_;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 会话界面的点击监听：点头像进入该用户的个人主页，其他点击交给融云默认处理
 */
public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		// Public service accounts and null user info fall through to the default.
		if (userInfo != null && !Conversation.ConversationType.APP_PUBLIC_SERVICE.equals(conversationType)) {
			Intent intent = new Intent(context, UserInfo_.class);
			// The given context is not known to be an Activity, and starting a page from a
			// non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Passes the tapped user's id as the userId extra.
			intent.putExtra("userId", userInfo.getUserId());
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		return false;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String link) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}
}

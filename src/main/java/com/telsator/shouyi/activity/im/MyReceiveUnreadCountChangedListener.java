package com.telsator.shouyi.activity.im;

import com.telsator.shouyi.application.ProjectApplication;
import com.cyromex.mayi.util.LogUtil;

import io.rong.imkit.RongIM;

/**
 * 监听所有未读聊天消息数
 */
public class MyReceiveUnreadCountChangedListener  implements RongIM.OnReceiveUnreadCountChangedListener {
	private static final String TAG = "MyReceiveUnreadCountChangedListener";

	@Override
	public void onMessageIncreased(int count) {
		LogUtil.e(TAG, "所有未读聊天消息数 ：" + count);
		// Stores the latest total unread count reported by RongIM, overwriting the previous value.
		ProjectApplication.myPrefs.unread_chat_news_num().put(count);
	}
}

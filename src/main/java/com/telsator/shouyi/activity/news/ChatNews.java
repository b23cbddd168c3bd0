/*
 * Hosts the IM conversation list declared in the layout. Once views are bound, it points the list
 * at a conversation-list URI built from the app's package name, so only private one-to-one
 * conversations are listed.
 */
package com.telsator.shouyi.activity.news;

import android.net.Uri;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragmentActivity;
import com.cyromex.mayi.ui.MyMultipleTopBar;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 聊天消息：融云的会话列表，点击会话由 MyConversationListBehaviorListener 按消息的 extra 进入对应的聊天页面
 */
@EActivity(R.layout.activity_news_chat)
public class ChatNews extends BaseFragmentActivity {

	@ViewById
	MyMultipleTopBar topBar;

	@AfterViews
	public void initView() {
		initTopBar(topBar);
		topBar.setTopBarTitleText("聊天");
		enterFragment();
	}

	private void enterFragment() {
		// 会话列表 fragment 写在布局里（id conversationlist）
		ConversationListFragment fragment = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.conversationlist);
		// 只显示单聊会话，false：不聚合，每个会话一行
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
				.build();
		fragment.setUri(uri);
	}
}

/*
 * Handles taps in the RongIM conversation list. A tap on a portrait opens the UserInfo_ profile. A
 * tap on a conversation clears the chat-news flag, refreshes the main activity and reads the extra
 * of the message shown in the list. The prefix of that extra picks the chat screen: goods,
 * wanted-buy and order ids lead to BuyChat_, ApplyBuyChat_ and OrderChat_, and anything else leads
 * to OnlyToChat_.
 */
package com.telsator.shouyi.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.utils.MyEventBusUtil;
import com.cyromex.mayi.util.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {
	
	private static final String TAG = "MyConversationListBehaviorListener";

	@Override
	public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String userId) {
		// Empty ids and public service accounts are skipped. NEW_TASK is set because the context
		// passed in may not be an activity. The method returns false, so the tap is not marked as
		// handled.
		if(!TextUtils.isEmpty(userId) && !Conversation.ConversationType.APP_PUBLIC_SERVICE.equals(conversationType)) {  
			
			Intent intent = new Intent(context,UserInfo_.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("userId", userId);
			context.startActivity(intent);
		}
		return false;
	}

	@Override
	public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String userId) {
		return false;
	}

	@Override
	public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
		return false;
	}

	@Override
	public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
		// The news flag is cleared and the main activity refreshed before the chat opens.
		ProjectApplication.myPrefs.have_msg_tab_chat_news().put(false);
		MyEventBusUtil.RefefshMainActivityNewsEvent();
		
		String targetId = uiConversation.getConversationTargetId();
		if (!TextUtils.isEmpty(targetId)) {
			MessageContent msgContent = uiConversation.getMessageContent();
			String extra = getExtra(msgContent);
			Intent intent = handlerExtra(context, extra, targetId);
			context.startActivity(intent);
		}

		// Returning true marks the click as handled, so only the intent built here opens.
		return true;  
	}

	private Intent handlerExtra(Context context, String extra, String targetId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The checks use contains and the first match wins. For example, the extra "goods_id:88"
		// puts good_id "88" into the bundle and opens BuyChat_. replace strips every copy of the
		// prefix.
		if (!TextUtils.isEmpty(extra)) {
			if (extra.contains("goods_id:")) {
				bundle.putSerializable("good_id", extra.replace("goods_id:", ""));  // 商品详情 id

				bundle.putSerializable("targetId",  targetId  );
				intent.setClass(context, BuyChat_.class);
				intent.putExtras(bundle);
			} else if (extra.contains("qiugou_id:")) {
				bundle.putSerializable("want_id", extra.replace("qiugou_id:", ""));  // 求购
				bundle.putSerializable("targetId",  targetId  );
				intent.setClass(context, ApplyBuyChat_.class);
				intent.putExtras(bundle);
			} else if (extra.contains("order_id:")) {
				bundle.putSerializable("order_id", extra.replace("order_id:", ""));// 订单号 

				bundle.putSerializable("targetId",  targetId  );
				intent.setClass(context, OrderChat_.class);
				intent.putExtras(bundle);
			} else {
				intent.setClass(context, OnlyToChat_.class);
				bundle.putSerializable("targetId",   targetId);
				intent.putExtras(bundle);
			}

		} else {
			intent.setClass(context, OnlyToChat_.class);
			bundle.putSerializable("targetId",  targetId);
			intent.putExtras(bundle);

		}
		return intent;
	}
	
	/**
	 * Only text, image, voice and rich-content messages give an extra. Other types give "", and so
	 * does a null extra, since isEmpty treats both the same; either way the tap opens OnlyToChat_.
	 */
	private String getExtra(MessageContent msgContent) {
		String extra = "";
		if (msgContent instanceof TextMessage) {
			TextMessage msg = (TextMessage) msgContent;
			extra = msg.getExtra();
		} else if (msgContent instanceof ImageMessage) {
			ImageMessage msg = (ImageMessage) msgContent;
			extra = msg.getExtra();
		} else if (msgContent instanceof VoiceMessage) {
			VoiceMessage msg = (VoiceMessage) msgContent;
			extra = msg.getExtra();
		} else if (msgContent instanceof RichContentMessage) {
			RichContentMessage msg = (RichContentMessage) msgContent;
			extra = msg.getExtra();
		} else {
			LogUtil.d(TAG, "---其他消息，自己来判断处理");
		}
		
		LogUtil.e(TAG, "receive extra :"+extra);
		return extra;
	}

}

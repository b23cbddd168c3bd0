// Stand-in for RongCloud IMKit 2.x's RongIM: an in-process IM client with no server. connect()
// accepts any non-empty token, whose user part (before the first ':'; the whole token if it has
// none) becomes the connected user, and reports CONNECTED to the connection status listener. Sent
// messages go into an in-memory store (for the life of the process). A message addressed to the
// connected user is delivered to the receive listener (at once, or when its addressee connects) and
// stays unread, counted by the unread count listener, until its conversation is opened
// (clearMessagesUnreadStatus). The conversation screen is
// io.rong.imkit.fragment.ConversationFragment; the conversation list (one row per other party, built
// from the stored messages) is io.rong.imkit.fragment.ConversationListFragment. Callbacks run on
// the main thread after the call returns.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIM {

	private static final RongIM instance = new RongIM();

	private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
	private static ConversationListBehaviorListener conversationListBehaviorListener;
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static UserInfoProvider userInfoProvider;
	private static boolean cacheUserInfo;

	private final RongIMClientWrapper client = new RongIMClientWrapper();
	private final List<Message> messages = new ArrayList<Message>();
	private final List<Message> undelivered = new ArrayList<Message>();
	private final List<Message> unread = new ArrayList<Message>();
	private OnReceiveUnreadCountChangedListener unreadCountListener;
	private final List<Runnable> userInfoWatchers = new ArrayList<Runnable>();
	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
	private String currentUserId;
	private OnSendMessageListener sendMessageListener;
	private boolean messageAttachedUserInfo;

	private RongIM() {
	}

	/** 初始化（在 Application 里调用），之后 RongContext.getInstance() 才有值；a process starts with an empty client and store */
	public static void init(Context context) {
		RongContext.init(context);
		receiveMessageListener = null;
		conversationListBehaviorListener = null;
		conversationBehaviorListener = null;
		userInfoProvider = null;
		instance.messages.clear();
		instance.undelivered.clear();
		instance.unread.clear();
		instance.userInfoCache.clear();
		instance.currentUserId = null;
		instance.sendMessageListener = null;
		instance.unreadCountListener = null;
		instance.userInfoWatchers.clear();
	}

	public static RongIM getInstance() {
		return instance;
	}

	/** 用服务端发的 token 连接 */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					callback.onTokenIncorrect();
					return;
				}
				int end = token.indexOf(':');
				String userId = end < 0 ? token : token.substring(0, end);
				instance.currentUserId = userId;
				callback.onSuccess(userId);
				instance.notifyStatus(ConnectionStatus.CONNECTED);
				instance.deliver();
			}
		});
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		conversationListBehaviorListener = listener;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	/** 会话界面的点击监听（供 ConversationFragment 用） */
	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	/** 会话列表界面的点击监听（供 ConversationListFragment 用） */
	public static ConversationListBehaviorListener getConversationListBehaviorListener() {
		return conversationListBehaviorListener;
	}

	/** isCacheUserInfo 为 false 时每次都向 provider 要用户信息，只缓存 refreshUserInfoCache 给的 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	public RongIMClientWrapper getRongIMClient() {
		return client;
	}

	/** 会话界面只有文字输入，没有扩展栏，所以这些入口不显示 */
	public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
	}

	public void setMessageAttachedUserInfo(boolean attached) {
		messageAttachedUserInfo = attached;
	}

	/** 未读消息数的监听（连接的用户收到的、还没打开会话看过的消息数）；后设的替换先设的 */
	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener, Conversation.ConversationType... types) {
		// The types argument is ignored in this stub: every unread message to the connected user
		// is counted, whatever its conversation type, unlike IMKit, which counts only the
		// conversation types passed here.
		unreadCountListener = listener;
	}

	/** 会话打开后，对方发来的消息都算已读 */
	public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		boolean changed = false;
		for (int i = unread.size() - 1; i >= 0; i--) {
			Message message = unread.get(i);
			if (message.getConversationType() == type && TextUtils.equals(message.getSenderUserId(), targetId)
					&& TextUtils.equals(message.getTargetId(), currentUserId)) {
				unread.remove(i);
				changed = true;
			}
		}
		if (changed && unreadCountListener != null) {
			unreadCountListener.onMessageIncreased(unreadCount());
		}
	}

	private int unreadCount() {
		int count = 0;
		for (Message message : unread) {
			if (TextUtils.equals(message.getTargetId(), currentUserId)) {
				count++;
			}
		}
		return count;
	}

	/** 把发给当前用户、还没收到的消息交给接收监听（left 为这之后还剩的条数） */
	private void deliver() {
		List<Message> toMe = new ArrayList<Message>();
		for (Message message : undelivered) {
			if (currentUserId != null && TextUtils.equals(message.getTargetId(), currentUserId)) {
				toMe.add(message);
			}
		}
		undelivered.removeAll(toMe);
		unread.addAll(toMe);
		if (!toMe.isEmpty() && unreadCountListener != null) {
			unreadCountListener.onMessageIncreased(unreadCount());
		}
		for (int i = 0; i < toMe.size(); i++) {
			if (receiveMessageListener != null) {
				receiveMessageListener.onReceived(toMe.get(i), toMe.size() - 1 - i);
			}
		}
	}

	/** 刷新用户信息缓存，显示用户信息的界面随之重画 */
	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
		for (Runnable redraw : new ArrayList<Runnable>(userInfoWatchers)) {
			redraw.run();
		}
	}

	/** The stand-in's screens that show user names register here while shown (not an IMKit API). */
	public void watchUserInfo(Runnable redraw, boolean watch) {
		if (watch) {
			userInfoWatchers.add(redraw);
		} else {
			userInfoWatchers.remove(redraw);
		}
	}

	/** 用户信息：先查缓存，没有时问 UserInfoProvider */
	public UserInfo getUserInfo(String userId) {
		UserInfo userInfo = userInfoCache.get(userId);
		if (userInfo == null && userInfoProvider != null) {
			userInfo = userInfoProvider.getUserInfo(userId);
			if (cacheUserInfo && userInfo != null) {
				userInfoCache.put(userId, userInfo);
			}
		}
		return userInfo;
	}

	/** 当前连接的用户，未连接时为 null */
	public String getCurrentUserId() {
		return currentUserId;
	}

	/**
	 * 发送消息：未连接时不发送，返回 null。OnSendMessageListener.onSend may change the message or
	 * cancel it (null); the message is then stored, onSent is told (no error code: nothing here
	 * rejects a message), and it waits for its addressee to be the connected user.
	 */
	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
		if (currentUserId == null) {
			return null;
		}
		Message message = Message.obtain(targetId, type, content);
		message.setSenderUserId(currentUserId);
		if (messageAttachedUserInfo) {
			content.setUserInfo(getUserInfo(currentUserId));
		}
		if (sendMessageListener != null) {
			message = sendMessageListener.onSend(message);
			if (message == null) {
				return null;
			}
		}
		messages.add(message);
		undelivered.add(message);
		if (sendMessageListener != null) {
			sendMessageListener.onSent(message, null);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
		return message;
	}

	/** 当前用户和 targetId 之间这种会话的全部消息，按发送顺序 */
	public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
		List<Message> result = new ArrayList<Message>();
		for (Message message : messages) {
			if (message.getConversationType() != type) {
				continue;
			}
			boolean sentByMe = TextUtils.equals(message.getSenderUserId(), currentUserId)
					&& TextUtils.equals(message.getTargetId(), targetId);
			boolean sentToMe = TextUtils.equals(message.getSenderUserId(), targetId)
					&& TextUtils.equals(message.getTargetId(), currentUserId);
			if (sentByMe || sentToMe) {
				result.add(message);
			}
		}
		return result;
	}

	/**
	 * 当前用户的会话列表：types 中每种会话、每个对方一条（带最新一条消息），最近有消息的在前；未连接时为空
	 */
	public List<UIConversation> getConversationList(Conversation.ConversationType... types) {
		List<UIConversation> result = new ArrayList<UIConversation>();
		if (currentUserId == null) {
			return result;
		}
		List<Conversation.ConversationType> typeList = Arrays.asList(types);
		Set<String> listed = new HashSet<String>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			Message message = messages.get(i);
			if (!typeList.contains(message.getConversationType())) {
				continue;
			}
			String otherId;
			if (TextUtils.equals(message.getSenderUserId(), currentUserId)) {
				otherId = message.getTargetId();
			} else if (TextUtils.equals(message.getTargetId(), currentUserId)) {
				otherId = message.getSenderUserId();
			} else {
				continue;
			}
			if (listed.add(message.getConversationType().getName() + "/" + otherId)) {
				result.add(new UIConversation(message.getConversationType(), otherId, message.getContent()));
			}
		}
		return result;
	}

	void disconnect() {
		if (currentUserId != null) {
			currentUserId = null;
			notifyStatus(ConnectionStatus.DISCONNECTED);
		}
	}

	private void notifyStatus(ConnectionStatus status) {
		if (RongIMClientWrapper.connectionStatusListener != null) {
			RongIMClientWrapper.connectionStatusListener.onChanged(status);
		}
	}

	/** 用户信息的提供者 */
	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	/** 发送消息的监听：onSend 在发送前（可改消息，返回 null 则不发），onSent 在发送后 */
	public interface OnSendMessageListener {
		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
	}

	/**
	 * 发送失败的原因（成功时为 null）。Nothing here rejects a message (no blacklist, groups or
	 * discussions), so there are no codes.
	 */
	public enum SentMessageErrorCode {
	}

	/** 未读消息数变化的监听 */
	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}

	/** 会话列表界面的点击监听，返回 true 表示已处理 */
	public interface ConversationListBehaviorListener {
		boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);

		boolean onConversationClick(Context context, View view, UIConversation conversation);
	}

	/** 会话界面的点击监听，返回 true 表示已处理 */
	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}
}

// Stand-in for RongCloud IMKit 2.x's ConversationFragment: the conversation screen, for the
// conversation named by setUri (rong://<app>/conversation/<type>?targetId=<id>), or else by the
// data uri of the intent that opened its activity. A simple view: the
// stored messages of that conversation (sender, then text) above a text input and a send button.
// Opening it marks the other party's messages read (RongIM.clearMessagesUnreadStatus).
// Taps go to RongIM's ConversationBehaviorListener: the sender line is the portrait, a text with a
// web link is a link click, anything else a message click; long presses likewise.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * setUri reads the conversation type from the last path segment, upper-cased and passed to
 * Enum.valueOf, so a name that is not a ConversationType constant throws IllegalArgumentException.
 * It then calls refresh, which does nothing until onCreateView has made the adapter and a type is
 * set, so a setUri that comes before the view is applied at the next onResume. Each onResume
 * reloads the history, clears unread status and registers redraw with watchUserInfo, and onPause
 * removes it. The send button is ignored while no type is set or the trimmed input is empty. If
 * sendMessage returns null, a toast is shown and the typed text is kept.
 */
public class ConversationFragment extends Fragment {

	private Conversation.ConversationType conversationType;
	private String targetId;
	private final List<Message> shownMessages = new ArrayList<Message>();
	private MessageAdapter adapter;
	private EditText input;

	public void setUri(Uri uri) {
		List<String> segments = uri.getPathSegments();
		conversationType = Conversation.ConversationType.valueOf(segments.get(segments.size() - 1).toUpperCase(Locale.US));
		targetId = uri.getQueryParameter("targetId");
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		ListView listView = new ListView(context);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMessageClick(view, shownMessages.get(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				return listener != null && listener.onMessageLongClick(getActivity(), view, shownMessages.get(position));
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputBar = new LinearLayout(context);
		inputBar.setOrientation(LinearLayout.HORIZONTAL);
		input = new EditText(context);
		input.setHint("请输入消息");
		inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		inputBar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// as IMKit does: a screen opened with a rong:// conversation uri shows that conversation
		Uri data = getActivity().getIntent().getData();
		if (conversationType == null && data != null && "rong".equals(data.getScheme())) {
			setUri(data);
		}
		return root;
	}

	private final Runnable redraw = new Runnable() {
		@Override
		public void run() {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		refresh();
		RongIM.getInstance().watchUserInfo(redraw, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		RongIM.getInstance().watchUserInfo(redraw, false);
	}

	private void send() {
		String text = input.getText().toString().trim();
		// 还没有打开会话（setUri）或没有输入时不发送
		if (conversationType == null || text.length() == 0) {
			return;
		}
		Message message = RongIM.getInstance().sendMessage(conversationType, targetId, new TextMessage(text));
		if (message == null) {
			Toast.makeText(getActivity(), "消息未发送", Toast.LENGTH_SHORT).show();
			return;
		}
		input.setText("");
		refresh();
	}

	private void refresh() {
		if (adapter == null || conversationType == null) {
			return;
		}
		shownMessages.clear();
		shownMessages.addAll(RongIM.getInstance().getHistoryMessages(conversationType, targetId));
		RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
		adapter.notifyDataSetChanged();
	}

	private void onMessageClick(View view, Message message) {
		RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
		if (listener == null) {
			return;
		}
		String link = findLink(message.getContent());
		if (link != null) {
			listener.onMessageLinkClick(getActivity(), link);
		} else {
			listener.onMessageClick(getActivity(), view, message);
		}
	}

	private void onPortraitClick(Message message, boolean longClick) {
		RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
		if (listener == null) {
			return;
		}
		UserInfo userInfo = senderInfo(message);
		if (longClick) {
			listener.onUserPortraitLongClick(getActivity(), message.getConversationType(), userInfo);
		} else {
			listener.onUserPortraitClick(getActivity(), message.getConversationType(), userInfo);
		}
	}

	private static String findLink(MessageContent content) {
		if (!(content instanceof TextMessage)) {
			return null;
		}
		Matcher matcher = Patterns.WEB_URL.matcher(((TextMessage) content).getContent());
		return matcher.find() ? matcher.group() : null;
	}

	/** 消息带的发送者信息，没带或没有名字时问 RongIM */
	private static UserInfo senderInfo(Message message) {
		UserInfo userInfo = message.getContent().getUserInfo();
		return userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo : RongIM.getInstance().getUserInfo(message.getSenderUserId());
	}

	/** 发送者的名字，没有时用 id */
	private static String senderName(Message message) {
		UserInfo userInfo = senderInfo(message);
		return userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : message.getSenderUserId();
	}

	static String contentText(MessageContent content) {
		if (content instanceof TextMessage) {
			return ((TextMessage) content).getContent();
		} else if (content instanceof ImageMessage) {
			// Images and voice messages appear as fixed bracketed words in this stub, whereas
			// IMKit renders the picture or voice bubble itself.
			return "[图片]";
		} else if (content instanceof VoiceMessage) {
			return "[语音]";
		} else if (content instanceof RichContentMessage) {
			return ((RichContentMessage) content).getContent();
		}
		return "";
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shownMessages.size();
		}

		@Override
		public Message getItem(int position) {
			return shownMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Message message = shownMessages.get(position);
			Context context = parent.getContext();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView sender = new TextView(context);
			sender.setText(senderName(message));
			sender.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPortraitClick(message, false);
				}
			});
			sender.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					onPortraitClick(message, true);
					return true;
				}
			});
			TextView text = new TextView(context);
			text.setText(contentText(message.getContent()));
			row.addView(sender);
			row.addView(text);
			return row;
		}
	}
}

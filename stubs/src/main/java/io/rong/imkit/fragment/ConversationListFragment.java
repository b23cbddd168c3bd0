// Stand-in for RongCloud IMKit 2.x's ConversationListFragment: the list of the connected user's
// conversations, of the types named by setUri (rong://<app>/conversationlist?private=false: each
// query parameter is a conversation type). A simple view: one row per other party (name, then the
// latest message), newest first, from RongIM's in-memory messages, reloaded on resume, redrawn when
// RongIM gets a user's info. Taps go to
// RongIM's ConversationListBehaviorListener: the name line is the portrait, the rest of the row the
// conversation; long presses likewise.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * setUri replaces the type list and refreshes, but refresh does nothing before onCreateView has
 * made the adapter, so the list first fills at onResume. Each resume asks RongIM for the
 * conversations of the stored types. It also registers redraw with watchUserInfo, so rows re-read
 * names when user info arrives, and onPause unregisters it. Row names come from RongIM's user
 * info, with the target id when no name is known.
 */
public class ConversationListFragment extends Fragment {

	private final List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
	private final List<UIConversation> shownConversations = new ArrayList<UIConversation>();
	private ConversationAdapter adapter;

	public void setUri(Uri uri) {
		types.clear();
		// Only each parameter's name is read and its value is ignored, so private=false still adds
		// PRIVATE. IMKit reads that value to decide whether the type is shown aggregated.
		for (String name : uri.getQueryParameterNames()) {
			types.add(Conversation.ConversationType.valueOf(name.toUpperCase(Locale.US)));
		}
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(inflater.getContext());
		adapter = new ConversationAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
				if (listener != null) {
					listener.onConversationClick(getActivity(), view, shownConversations.get(position));
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
				return listener != null && listener.onConversationLongClick(getActivity(), view, shownConversations.get(position));
			}
		});
		return listView;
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

	private void refresh() {
		if (adapter == null) {
			return;
		}
		shownConversations.clear();
		shownConversations.addAll(RongIM.getInstance().getConversationList(
				types.toArray(new Conversation.ConversationType[types.size()])));
		adapter.notifyDataSetChanged();
	}

	private void onPortraitClick(UIConversation conversation, boolean longClick) {
		RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
		if (listener == null) {
			return;
		}
		if (longClick) {
			listener.onConversationPortraitLongClick(getActivity(), conversation.getConversationType(), conversation.getConversationTargetId());
		} else {
			listener.onConversationPortraitClick(getActivity(), conversation.getConversationType(), conversation.getConversationTargetId());
		}
	}

	/** 对方的名字：RongIM 的用户信息，没有时用 id */
	private static String targetName(String targetId) {
		UserInfo userInfo = RongIM.getInstance().getUserInfo(targetId);
		return userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : targetId;
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shownConversations.size();
		}

		@Override
		public UIConversation getItem(int position) {
			return shownConversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final UIConversation conversation = shownConversations.get(position);
			Context context = parent.getContext();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView name = new TextView(context);
			name.setText(targetName(conversation.getConversationTargetId()));
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPortraitClick(conversation, false);
				}
			});
			name.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					onPortraitClick(conversation, true);
					return true;
				}
			});
			TextView latest = new TextView(context);
			latest.setText(ConversationFragment.contentText(conversation.getMessageContent()));
			row.addView(name);
			row.addView(latest);
			return row;
		}
	}
}

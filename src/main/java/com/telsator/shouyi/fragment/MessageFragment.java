/*
 * Runs the message tab: a pull-to-refresh list whose adapter shows unread counters and
 * message-page banners, plus two entry rows that open the comment and apply-buy message pages.
 * afterView binds the adapter and loads once, and every pull repeats the same two requests:
 * getBanners fills the adapter's banner list, and refreshNews pushes unread counts into it and the
 * comment badge. Both requests run in parallel, and their responses can arrive in either order.
 * The adapter is the shared state: the banner and count callbacks each update it separately.
 */
package com.telsator.shouyi.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.news.ApplyBuyNews_;
import com.telsator.shouyi.activity.news.CommentNews_;
import com.telsator.shouyi.adapter.MessageListAdapter;
import com.telsator.shouyi.configs.FieldsConfig;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BannerEntity;
import com.telsator.shouyi.entity.UnreadSystemMessageCountEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.NewsUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 消息 tab：评论、求购消息入口；列表头为通知、赞、关注、聊天、订单入口及未读数，下面是消息页的广告
 */
@EFragment(R.layout.fragment_message)
public class MessageFragment extends BaseFragment {

	@ViewById
	PullToRefreshListView pull_list;
	@ViewById
	TextView comment_news_tv, applybuy_news_tv;
	@Bean
	MessageListAdapter messageListAdapter;

	/**
	 * Runs after the injected views and the adapter bean exist, so pull_list and
	 * messageListAdapter are non-null here.
	 */
	@AfterViews
	public void afterView() {
		pull_list.setAdapter(messageListAdapter);
		// A pull reloads both banners and counts; only the banner callback ends the pull
		// animation.
		pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getBanners();
				refreshNews();
			}
		});
		// Initial load, the same two requests as a pull.
		getBanners();
		refreshNews();
	}

	@Click({ R.id.comment_news_layout, R.id.applybuy_news_layout })
	public void onClick(View v) {
		// Only the two bound ids reach here, so any id other than the comment row opens the
		// apply-buy page.
		openActivity(v.getId() == R.id.comment_news_layout ? CommentNews_.class : ApplyBuyNews_.class);
	}

	/**
	 * 刷新各类未读数（评论数和求购红点在列表头之外）
	 */
	public void refreshNews() {
		// The apply-buy dot comes from NewsUtils without a network call, so it updates before the
		// unread request returns.
		applybuy_news_tv.setVisibility(NewsUtils.haveApplyBuyNews() ? View.VISIBLE : View.GONE);
		RequestParams params = MyRequestParams.getMyParams();
		params.put("fields", FieldsConfig.unread_system_news_count);
		AsyncHttpUtil.get_cookie(context, URL_SH.unread_system_news_count, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					// Data is read only when PareJson returns a non-null string; otherwise the
					// counts and badge keep their previous values.
					String data = JsonUtils.PareJson(context, responseString, false);
					if (data != null) {
						UnreadSystemMessageCountEntity counts = GsonUtil.GetFromJson(data, UnreadSystemMessageCountEntity.class);
						messageListAdapter.setUnreadSystemMessageCountEntity(counts);
						// The adapter gets the whole counts entity and redraws, so the header
						// cells can show notice, like, follow, chat and order counts.
						messageListAdapter.notifyDataSetChanged();
						// A comment count of 0 or less clears the badge text; for example 3 shows
						// "3".
						comment_news_tv.setText(counts.getUnread_comment_count() > 0 ? "" + counts.getUnread_comment_count() : "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requests banners of type "message" and hands the list to the adapter.
	 */
	private void getBanners() {
		RequestParams params = MyRequestParams.getMyParams();
		params.put("type", "message");
		params.put("fields", FieldsConfig.bannear);
		AsyncHttpUtil.get_cookie(context, URL_SH.banners, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				// Called before parsing, so the pull indicator stops even if the body can't be
				// used.
				pull_list.onRefreshComplete();
				BannerEntity entity = GsonUtil.GetFromJson(responseString, BannerEntity.class);
				// Only an error_code of 0 replaces the banner list; any other code keeps the
				// banners already shown.
				if (entity != null && entity.getError_code() == 0) {
					messageListAdapter.setDatas(entity.getData().getList());
				}
			}
		});
	}
}

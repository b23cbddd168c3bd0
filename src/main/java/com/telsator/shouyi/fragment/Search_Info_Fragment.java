/*
 * Searches topics by keyword and shows the matching articles in a pull-to-refresh list, opening a
 * detail screen when a row is tapped. Nothing loads until setKeyword supplies a keyword; it resets
 * to page 0 and fetches, and after that pull-down and pull-up refetch the first or next page. Each
 * request records the keyword and page it was sent with, and a reply is ignored if either has
 * changed by the time it arrives. Tapping a row opens the plain article screen for topics without
 * a video, or the video player with the topic's details for those that have one.
 */
package com.telsator.shouyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.info.ArticleInfo_;
import com.telsator.shouyi.activity.info.ArticleVideoPlay_;
import com.telsator.shouyi.adapter.MyCollect_Info_List_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.TopicEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我的收藏:文章
 */
@EFragment(R.layout.fragment_search_info)
public class Search_Info_Fragment extends BaseFragment {
	/**
	 * Adapter holding the accumulated topics. Tapped rows are read back from it by position.
	 */
	@Bean
	MyCollect_Info_List_Adapter myCollect_info_list_adapter;

	@ViewById
	PullToRefreshListView pull_list;

	/**
	 * Empty until setKeyword is called. While it is empty, every fetch is refused with a prompt.
	 */
	private String keyword = "";

	/**
	 * Only prepares the list and starts no request, because a keyword must be set first.
	 */
	@AfterViews
	public void afterView() {

		initList();

	}

	/**
	 * Always restarts from page 0, so a new keyword replaces the previous results instead of
	 * appending to them.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;

		getFirstPage();

	}

	private void initList() {

		pull_list.setAdapter(myCollect_info_list_adapter);
		pull_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getFirstPage();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getMorePage();
					}
				});

		pull_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentAdapter, View view, int position,
					long id) {
				// The item is cast to TopicEntity, so the adapter must return a topic at each
				// position.
				TopicEntity topicEntity = (TopicEntity) parentAdapter
						.getItemAtPosition(position);
				// A null video selects the article screen, which receives only the topic id.
				if (topicEntity.getVideo() == null) {
					Bundle bundle = new Bundle();
					bundle.putString("topic_id", topicEntity.getTopic_id());
					Intent intent = new Intent(context, ArticleInfo_.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else if (topicEntity.getVideo() != null) {
					Bundle bundle = new Bundle();
					bundle.putString("topic_id", topicEntity.getTopic_id());
					bundle.putString("video_url", topicEntity.getVideo()
							.getUrl());
					bundle.putString("content_html",
							topicEntity.getContent_html());
					bundle.putString("create_time", topicEntity.getCreate_time());
					bundle.putString("title", topicEntity.getTitle());
					bundle.putString("browse_num",
							"" + topicEntity.getView_count());
					bundle.putBoolean("collected", topicEntity.isCollected());
					bundle.putSerializable("snsShareEntity",
							topicEntity.getSns_share_entity());
					Intent intent = new Intent(context,
							ArticleVideoPlay_.class);
					intent.putExtras(bundle);
					context.startActivity(intent);

				}

			}
		});

	}

	public void getFirstPage() {
		page = 0;
		getMyCollectInfo();
	}

	private void getMorePage() {
		getMyCollectInfo();
	}

	private void getMyCollectInfo() {
		// An empty keyword shows a prompt asking for one and stops the spinner, because no reply
		// will arrive to end it.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtils.show(context, "请输入搜索关键字");
			pull_list.onRefreshComplete();
			return;
		}

		// Keyword and page are captured when the request is sent, so the reply can be checked
		// against the state at the time it arrives.
		final String requestKeyword = keyword;
		final int requestPage = page;
		RequestParams params = MyRequestParams.getMyParams();
		// Offset counts items: with limit 10, page 1 starts at item 10.
		params.put("offset", page * limit);
		params.put("limit", limit);
		params.put("keyword", keyword);
		params.put(
				"fields",
				"list[].topic_id,list[].title,list[].content_html,list[].summary,list[].create_time,list[].latest_response_time,list[].is_top,list[].is_best,list[].author.uid,list[].author.nickname,list[].author.avatar.middle(100x0),list[].cover.middle(320x0),list[].view_count,list[].comment_count,list[].praised,list[].collected,list[].praise_users[].uid,list[].praise_users[].nickname,list[].praise_count,list[].collect_count,list[].video.url,list[].video.cover,list[].play_count,list[].tags[].tag_id,list[].tags[].name,list[].tags[].icon.middle(320x0),list[].tags[].desc,list[].type,list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url");

		AsyncHttpUtil.get_cookie(context,
				URL_SH.recommendTopics, params, new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// Drops the reply if the keyword or page changed after sending. For
						// example, a page-0 reply for an old keyword that arrives after a new
						// search began is discarded.
						if (!requestKeyword.equals(keyword) || requestPage != page)
							return;
						if (pull_list != null)
							pull_list.onRefreshComplete();
						try {

							// Stores the extracted list JSON in a field rather than a local
							// variable; null means no list was found.
							result_json = JsonUtils.PareListJson(context,responseString);

							if (result_json != null) {
								ArrayList<TopicEntity> entity = (ArrayList<TopicEntity>) GsonUtil
										.getInstall()
										.fromJson(
												result_json,
												new TypeToken<ArrayList<TopicEntity>>() {
												}.getType());
								LogUtil.e("BaseFragment","homeInfo size :" + entity.size());

								if (page == 0)
									myCollect_info_list_adapter.clearDatas();
								// page advances only on a non-empty batch, so the next pull-up
								// moves to the following offset only when this one returned items.
								if (entity.size() > 0)
									page++;
								myCollect_info_list_adapter.updateDatas(entity);
							} else {
								// An empty first page clears the previous search's rows, so they
								// are not shown under the new keyword.
								if (page == 0)
									myCollect_info_list_adapter.clearDatas();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// On failure the spinner is stopped and page is unchanged, so the next
						// pull retries the same offset.
						if (pull_list != null)
							pull_list.onRefreshComplete();

					}
				});
	}

}

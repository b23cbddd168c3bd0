/*
 * Loads and shows one topic's comments, or a no-comments notice when there are none. A caller sets
 * the topic id, then initView binds the adapter and fetches. UpdateData refetches, and
 * changeSortby stores a new order, hands it to the adapter and refetches. Each fetch is one GET
 * for up to 1000 comments with their sub-comments. The success handler switches between the list
 * and the empty notice. Tapping a comment passes its id and author nickname to the hosting
 * ArticleInfo activity to start a reply.
 */
package com.telsator.shouyi.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.info.ArticleInfo;
import com.telsator.shouyi.adapter.ArticleCommentsAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ArticleCommentEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.raltalia.ui.verticalslide.CustListView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EFragment(R.layout.fragment_article_comment_list)
public class ArticleInfoCommentList_Fragment extends BaseFragment {

	@ViewById
	CustListView pull_list;

	@ViewById
	TextView no_comment_tv;

	@Bean
	ArticleCommentsAdapter articleCommentsAdapter;

	/**
	 * Empty until setTopicId runs. A fetch before that builds a URL with nothing between the
	 * prefix and "/comments.json".
	 */
	private String topic_id = "";

	/**
	 * Sent as the sortby parameter in field:direction form; the default asks for the newest
	 * comments first.
	 */
	private String sortby = "create_time:desc";

	/**
	 * Needs the injected views and a topic id set beforehand, since the adapter is bound to
	 * pull_list and the URL is built from topic_id.
	 */
	public void initView() {
		initPullList();
		getCommentList();
	}
	
	/**
	 * 刷新评论列表
	 */
	public void UpdateData() {
		getCommentList();
	}
	
	/**
	 * 修改排序
	 */
	public void changeSortby(String sortby, String sortby_tx) {
		this.sortby = sortby;
		articleCommentsAdapter.setSortby_tx(sortby, sortby_tx);
		getCommentList();
	}
	
	public void setTopicId(String topic_id) {
		this.topic_id = topic_id;
	}
	
	private void initPullList() {
		pull_list.setAdapter(articleCommentsAdapter);
		pull_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentAdapter, View view,
					int position, long id) {
				// The host activity is cast to ArticleInfo and the comment's user is read without
				// a null check, so this works only inside that activity and only with comments
				// that have a user.
				ArticleCommentEntity articleCommentEntity = (ArticleCommentEntity) parentAdapter
						.getItemAtPosition(position);
				((ArticleInfo) getActivity()).replyComm(
						articleCommentEntity.getComment_id(), articleCommentEntity.getUser().getNickname());
			}

		});

	}

	/**
	 * 获取评论
	 */
	private void getCommentList() {
		// limit, page, context and result_json are inherited fields. limit is reset to 1000 on
		// every fetch, so page 0 gives offset 0 and page 1 would give offset 1000.
		limit = 1000;
		String url = URL_SH.topicCommentList
				+ topic_id + "/comments.json";
		RequestParams params = MyRequestParams.getMyParams();
		
		// Limits the response to each comment's id, time, content, author and flags, plus the same
		// details for its sub-comments, with avatars at the middle size.
		params.put("fields","list[].comment_id,list[].create_time,list[].content,list[].user.uid,list[].user.nickname,list[].user.avatar.middle(100x0),list[].sub_comments[].comment_id,list[].sub_comments[].create_time,list[].sub_comments[].content,list[].sub_comments[].user.uid,list[].sub_comments[].user.nickname,list[].sub_comments[].user.avatar.middle(100x0),list[].is_louzhu,list[].comment_count,list[].disliked,list[].praise_count,list[].praised"); 
		params.put("sortby", sortby);
		params.put("limit", limit);
		params.put("offset", page * limit);

		AsyncHttpUtil.get_cookie_show(context, url, params,
				new MyTextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						try {
							result_json = JsonUtils.PareListJson(context,
									responseString, false);

							// A null result_json is treated as a page with no data and handled in
							// the else branch.
							if (result_json != null) {
								ArrayList<ArticleCommentEntity> entity = GsonUtil
										.getInstall()
										.fromJson(
												result_json,
												new TypeToken<ArrayList<ArticleCommentEntity>>() {
												}.getType());

								// Only the first page decides visibility and clears old rows.
								if (page == 0) {
									if ((entity == null || entity
											.size() == 0)) {// 没评论
										pull_list.setVisibility(View.GONE);
										no_comment_tv.setVisibility(View.VISIBLE);
									}else{
										pull_list.setVisibility(View.VISIBLE);
										no_comment_tv.setVisibility(View.GONE);
										// Old rows are cleared only when new comments arrive. With
										// an empty result they stay in the adapter behind the
										// hidden list.
										articleCommentsAdapter.clearDatas();
	
									}
								}
								// Reached for every non-null result, including a null or empty
								// comment list on the first page.
								articleCommentsAdapter.updateDatas(entity);
							} else {// 请求的页面没有数据，也不是空数组
								if (page == 0) {
									pull_list.setVisibility(View.GONE);
									no_comment_tv.setVisibility(View.VISIBLE);
								}
							}

						} catch (Exception e) {
							// Any parse or view error is only logged, and the list and notice keep
							// their previous visibility.
							LogUtil.e("BaseFragment",
									"Exception e :" + e.getMessage());

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Failure only calls the base handler and leaves the views unchanged.
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

				});

	}
}

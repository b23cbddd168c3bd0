/*
 * Searches topics by keyword, loads the results a page at a time and keeps a search history on the
 * device. A typed search (the keyboard's search action), a tapped suggestion and a tapped history
 * tag each set search_content and end in getHomeInfo. getHomeInfo requests one page from
 * recommendTopics and fills infoSearchAdapter. The inherited page counter is shared by all these
 * paths: it is reset to 0 for a new search and advanced only after a non-empty page, so a pull-up
 * continues from offset page*limit. The history is one preference string joined by "#";
 * saveSearchHistory writes it and initView renders it as tags.
 */
package com.telsator.shouyi.activity.info;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseSearchActivity;
import com.telsator.shouyi.adapter.Info_SearchAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.TopicEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_info_searche)
public class Info_Search extends BaseSearchActivity {
	/**
	 * Sent as the "keyword" parameter; every search path overwrites it before the request goes
	 * out.
	 */
	private String search_content = "";
	@ViewById
	TextView cancel_submit, no_data_tv;
	@ViewById
	LinearLayout clear_search_layout, search_result_layout,
			history_search_layout;
	@ViewById
	LinearLineWrapLayout history_search_view;
	@ViewById
	ListView hint_list;
	@Bean
	Info_SearchAdapter infoSearchAdapter;
	@ViewById
	PullToRefreshListView pull_list;
	@ViewById
	AutoCompleteTextView search_content_et;
	@ViewById
	MyMultipleTopBar topBar;

	@AfterViews
	public void initView() {
		setAutoCompleteTextView(search_content_et, hint_list,
				search_result_layout);
		hint_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cleared before the picked suggestion is assigned, so no earlier keyword survives
				// if the item cast fails.
				initResetSearch();
				search_content = (String) parent.getItemAtPosition(position);
				setEditText(search_content);
				// Goes through getFirstPage so page is reset and old results are cleared; unlike
				// the keyboard path, a picked suggestion is not added to history.
				getFirstPage();
			}
		});
		search_content_et.setHint("请输入你想要查询的内容");
		initTopBar(topBar);
		search_content_et.setOnEditorActionListener(editorActionListener);
		// The adapter must be attached before any request, because getHomeInfo writes its results
		// into infoSearchAdapter.
		initPullList();
		// 获取分类
		getCategroyList();
		// 获取历史搜索
		getHistorySearch();
	}

	private void initResetSearch() {
		search_content = "";
	}

	private void initPullList() {
		pull_list.setAdapter(infoSearchAdapter);
		// OnRefreshListener2 separates the two gestures: pull-down restarts at page 0, and pull-up
		// requests the next offset from the current page.
		pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMorePage();
			}
		});
	}

	@Click({ R.id.clear_search_layout, R.id.cancel_submit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_search_layout:
			// Storing an empty string means the next getHistorySearch finds no "#" and hides the
			// history area; removeAllViews clears the tags already shown on this screen.
			myPrefs.info_search_histroy().put("");
			history_search_view.removeAllViews();

			break;
		case R.id.cancel_submit:
			finish();
			break;
		default:
			break;
		}
	}

	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean flag = false;
			// Only the search action is handled; returning false for other actions leaves them to
			// the default editor handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// A new keyboard search always starts at offset 0.
				page = 0;
				search_content = search_content_et.getText().toString().trim();
				if (!TextUtils.isEmpty(search_content)) {
					// The term is saved before the request is made, so it stays in history even if
					// the request fails.
					saveSearchHistory(search_content);
					getHomeInfo();
					flag = true;
				} else {
					showToastInfo("请输入搜索内容！");
				}
			}
			return flag;
		}
	};

	private void getHomeInfo() {
		history_search_layout.setVisibility(View.GONE);
		// The list is made visible and its adapter re-attached only the first time results are
		// shown; later pages reuse it.
		if (pull_list.getVisibility() != View.VISIBLE) {
			pull_list.setVisibility(View.VISIBLE);
			initPullList();
		}
		RequestParams params = MyRequestParams.getMyParams();
		// Offset is in items, not pages: with limit 10 and page 2 the request asks for items 20 to
		// 29.
		params.put("offset", page * limit);
		params.put("limit", limit);
		params.put("keyword", search_content);
		params.put(
				"fields",
				"list[].topic_id,list[].title,list[].content_html,list[].summary,list[].create_time,list[].latest_response_time,list[].is_top,list[].is_best,"
						+ "list[].author.uid,list[].author.nickname,list[].author.avatar.middle(100x0),list[].cover.middle(320x0),"
						+ "list[].view_count,list[].comment_count,list[].praised,list[].collected,list[].praise_users[].uid,list[].praise_users[].nickname,"
						+ "list[].praise_count,list[].collect_count,list[].video.url,list[].video.cover,list[].play_count,list[].tags[].tag_id,list[].tags[].name,"
						+ "list[].tags[].icon.middle(320x0),list[].tags[].desc,list[].type,list[].sns_share_entity.title,list[].sns_share_entity.text,"
						+ "list[].sns_share_entity.image_url,list[].sns_share_entity.link_url");
		AsyncHttpUtil.get_cookie_show(context,
				URL_SH.recommendTopics,
				params, new MyTextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						// Completed on both success and failure, so the refresh indicator never
						// stays spinning.
						pull_list.onRefreshComplete();
						try {
							result_json = JsonUtils.PareListJson(context,
									responseString);
							if (result_json != null) {
								ArrayList<TopicEntity> entity = GsonUtil
										.getInstall().fromJson(result_json,
												new TypeToken<ArrayList<TopicEntity>>() {
												}.getType());
								LogUtil.e("BaseActivity", "Info Search Size :"
										+ entity.size());
								// On the first page, old results are cleared before the new ones
								// are appended, so a new keyword replaces the list instead of
								// extending it.
								if (page == 0) {
									infoSearchAdapter.clearDatas();
									no_data_tv.setVisibility(View.GONE);
								}
								// page advances only when items arrived, so a pull-up past the end
								// asks for the same offset again.
								if (entity.size() > 0) {
									page++;
								}
								infoSearchAdapter.updateDatas(entity);
							} else {
								// A null parse result on the first page empties the list and shows
								// no_data_tv; on later pages the loaded items are kept.
								if (page == 0) {
									infoSearchAdapter.clearDatas();
									no_data_tv.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							// A JSON error is only printed; the list keeps its previous contents.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						pull_list.onRefreshComplete();
					}

				});
	}

	/**
	 * 将搜索内容追加到以“#”分隔的搜索历史中（已存在则不重复保存）
	 */
	public void saveSearchHistory(String search_content) {

		// Worked trace: an empty stored value splits to [""] (length 1), so "abc" is appended as
		// "#abc", and then "def" gives "#abc#def". The leading empty piece is why readers skip
		// empty entries.
		String[] search_historys = myPrefs.info_search_histroy().get()
				.split("#");
		if (search_historys.length > 0) {
			boolean isHave = false;
			for (int i = 0; i < search_historys.length; i++) {
				if (search_historys[i].equals(search_content)) {
					isHave = true;
					// A duplicate returns at once, so the stored order is unchanged and nothing is
					// written.
					return;
				}
			}
			if (!isHave) {
				String new_histroy = myPrefs.info_search_histroy().get() + "#"
						+ search_content;
				myPrefs.info_search_histroy().put(new_histroy);
			}

		} else {
			myPrefs.info_search_histroy().put(search_content);
		}
	}

	/**
	 * 获取历史搜索
	 */
	private void getHistorySearch() {
		// Every saved term brings a "#" with it (see the trace in saveSearchHistory), so this test
		// detects a non-empty history.
		if (myPrefs.info_search_histroy().get().contains("#")) {
			history_search_layout.setVisibility(View.VISIBLE);
			String[] search_historys = myPrefs.info_search_histroy().get()
					.split("#");
			LayoutInflater mLayoutInflater = getLayoutInflater();
			for (int i = 0; i < search_historys.length; i++) {
				// Skips the empty piece before the first "#".
				if (!TextUtils.isEmpty(search_historys[i])) {
					// Passing the parent with attachToRoot false gives the tag its layout params;
					// addView then attaches it.
					TextView tagView = (TextView) mLayoutInflater.inflate(
							R.layout.item_search_tag, history_search_view,
							false);
					tagView.setText(search_historys[i]);
					tagView.setOnClickListener(searchTextClickListener);
					history_search_view.addView(tagView);
				}
			}
		} else {
			history_search_layout.setVisibility(View.GONE);
		}
	}

	View.OnClickListener searchTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag text becomes the keyword; it is not saved again, because it is already in
			// history.
			search_content = ((TextView) v).getText().toString();
			setEditText(search_content);
			getFirstPage();
		}
	};

	private void getFirstPage() {
		page = 0;
		getHomeInfo();
	}

	/**
	 * Keeps the current page, which a previous successful non-empty load has already advanced.
	 */
	private void getMorePage() {
		getHomeInfo();
	}

}

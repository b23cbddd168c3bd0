/*
 * Searches goods by keyword and shows them in a pull-to-refresh grid, paging through the goods
 * list endpoint. setKeyword stores the keyword and starts a fresh search, and pull-down and
 * pull-up fetch the first or next page. getFirstPage increments searchGeneration, and each request
 * carries the generation it was sent under, so replies from an earlier search are discarded.
 * Accepted replies clear the grid on page 0, append the items, and advance page only after a
 * non-empty batch.
 */
package com.telsator.shouyi.fragment;

import android.text.TextUtils;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.adapter.MyCollect_Note_List_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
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

@EFragment(R.layout.fragment_mycollect_note)
public class Search_Note_Fragment extends BaseFragment {

	@Bean
	MyCollect_Note_List_Adapter myCollect_note_list_adapter;

	@ViewById
	PullToRefreshGridView pull_list_grid;

	/**
	 * Empty until setKeyword is called. While it is empty, fetches stop with a prompt.
	 */
	private String keyword = "";

	/**
	 * Counts first-page restarts; a reply whose captured value no longer matches belongs to an
	 * older search. Pull-up requests do not change it.
	 */
	private int searchGeneration;

	/**
	 * Only sets up the grid; no request starts until a keyword is set.
	 */
	@AfterViews
	public void afterView() {
		initList();

	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;

		getFirstPage();
	}

	private void initList() {
		pull_list_grid.setAdapter(myCollect_note_list_adapter);
		pull_list_grid
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						getFirstPage();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						getMorePage();
					}
				});

	}

	/**
	 * Incrementing the generation before fetching makes any reply still in flight from the
	 * previous search stale.
	 */
	public void getFirstPage() {
		page = 0;
		searchGeneration++;
		getGoodsInfo();
	}

	private void getMorePage() {
		getGoodsInfo();
	}

	private void getGoodsInfo() {
		// With no keyword no request is sent, so the spinner is stopped here, since no reply will
		// arrive to end it.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtils.show(context, "请输入搜索关键字");
			pull_list_grid.onRefreshComplete();
			return;
		}

		RequestParams params = MyRequestParams.getMyParams();
		params.put(
				"fields",
				"list[].goods_id,list[].title,list[].desc,list[].latest_response_time,list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.level.name,list[].user.level.background,list[].user.avatar.middle(150x0),list[].user.followed,list[].images[].middle(),list[].cover.middle(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users[].avatar.middle(100x0),list[].collect_count,list[].comment_count,list[].view_count,list[].sale_price,list[].shipping_fee,list[].status,list[].is_seller,list[].category.category_id,list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0),list[].location.address,list[].location.province,list[].location.city,list[].is_show_only,list[].shipping_type,list[].is_video,list[].images_count,list[].videos[].url,list[].videos[].cover,list[].videos[].play_count,list[].comments[].user.nickname,list[].comments[].content,list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url,list[].invited_users[].uid,list[].invited_users[].nickname");
		params.put("keyword", keyword);
		// Every request asks for type all alongside the keyword.
		params.put("type", "all");
		// Offset counts items: page 2 with limit 10 starts at item 20.
		params.put("offset", limit * page);
		params.put("limit", limit);
		// Captured for each request. For example, a reply sent under generation 3 is dropped once
		// a new search has raised the counter to 4.
		final int generation = searchGeneration;
		AsyncHttpUtil.get_cookie(context,
				URL_SH.goodList, params,
				new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// The spinner is stopped before the staleness check, so it also ends when
						// the reply is then discarded.
						if (pull_list_grid != null)
							pull_list_grid.onRefreshComplete();
						if (generation != searchGeneration)
							return;
						try {
							String result_json = JsonUtils.PareListJson(
									getActivity(),responseString,false);
							if (result_json != null) {
								ArrayList<GoodListEntity> entity = (ArrayList<GoodListEntity>) GsonUtil
										.getInstall()
										.fromJson(
												result_json,
												new TypeToken<ArrayList<GoodListEntity>>() {
												}.getType());
								// Here page 0 means the reply answers the current search's first
								// page, so clearing drops the previous search's results.
								if (page == 0)
									myCollect_note_list_adapter.clearDatas();
								// page advances only after a non-empty batch; an empty one leaves
								// the next pull-up at the same offset.
								if (entity.size() > 0)
									page++;
								myCollect_note_list_adapter.updateDatas(entity);
							} else {
								if (page == 0)
									myCollect_note_list_adapter.clearDatas();
							}

						} catch (JSONException e) {
							LogUtil.e("Home_TaoHuoFragment", e.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Failure only ends the refresh; the generation, page and grid stay
						// unchanged.
						if (pull_list_grid != null)
							pull_list_grid.onRefreshComplete();
					}
				});
	}

}

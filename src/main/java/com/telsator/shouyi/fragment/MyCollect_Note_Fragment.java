/*
 * Shows the current user's collected goods in a pull-to-refresh grid, loading them page by page
 * from the collected-goods endpoint. afterView sets up the adapter and refresh listener, then
 * loads the first batch. Pull-down resets the inherited page counter to 0 and refetches, and
 * pull-up fetches from the current page. Each response clears the adapter when it answers page 0,
 * appends the parsed items, and advances page only when the batch is non-empty.
 */
package com.telsator.shouyi.fragment;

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

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我的收藏:商品
 */
@EFragment(R.layout.fragment_mycollect_note)
public class MyCollect_Note_Fragment extends BaseFragment {
	/**
	 * Adapter injected by AndroidAnnotations that holds the accumulated goods. It is cleared only
	 * when a page-0 response arrives.
	 */
	@Bean
	MyCollect_Note_List_Adapter myCollect_note_list_adapter;

	@ViewById
	PullToRefreshGridView pull_list_grid;

	/**
	 * Runs after the layout views are bound, so pull_list_grid is non-null here. It does not reset
	 * page, so the first fetch uses whatever value page holds at this point.
	 */
	@AfterViews
	public void afterView() {
		initList();
		getGoodsInfo();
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
	 * Resets paging so that the next response replaces the grid contents instead of appending to
	 * them.
	 */
	private void getFirstPage() {
		page = 0;
		getGoodsInfo();
	}

	/**
	 * Reuses the current page, which the last non-empty response already advanced. After an empty
	 * batch page stays put, and the same offset is requested again.
	 */
	private void getMorePage() {
		getGoodsInfo();
	}


	private void getGoodsInfo(){
		RequestParams params = MyRequestParams.getMyParams();
		params.put("fields", "list[].goods_id,list[].title,list[].desc,list[].latest_response_time,list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.level.name,list[].user.level.background,list[].user.avatar.middle(150x0),list[].user.followed,list[].images[].middle(),list[].cover.middle(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users[].avatar.middle(100x0),list[].collect_count,list[].comment_count,list[].view_count,list[].sale_price,list[].shipping_fee,list[].status,list[].is_seller,list[].category.category_id,list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0),list[].location.address,list[].location.province,list[].location.city,list[].is_show_only,list[].shipping_type,list[].is_video,list[].images_count,list[].videos[].url,list[].videos[].cover,list[].videos[].play_count,list[].comments[].user.nickname,list[].comments[].content,list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url,list[].invited_users[].uid,list[].invited_users[].nickname");
		// Offset counts items, not pages: with limit 10 and page 2, the request asks for items
		// from 20 onward.
		params.put("offset", limit * page);
		params.put("limit", limit);
		AsyncHttpUtil.get_cookie(context,
				URL_SH.user_collect_goods, params, new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// Stops the refresh spinner before parsing, so it ends even if parsing
						// throws. The null check guards the view reference when the reply arrives.
						if (pull_list_grid != null)
							pull_list_grid.onRefreshComplete();
						try {
							String result_json = JsonUtils.PareListJson(
									getActivity(), responseString,false);
							// A null result means no list was extracted. On page 0 the grid is
							// still cleared so that it shows empty.
							if (result_json != null) {
								ArrayList<GoodListEntity> entity = (ArrayList<GoodListEntity>) GsonUtil
										.getInstall()
										.fromJson(
												result_json,
												new TypeToken<ArrayList<GoodListEntity>>() {}
														.getType());
								if (page == 0)
									myCollect_note_list_adapter.clearDatas();
								// Advancing only on a non-empty batch keeps the next pull-up at
								// the same offset once the end of the list is reached.
								if (entity.size() > 0)
									page++;
								myCollect_note_list_adapter.updateDatas(entity);
							} else {
								if (page == 0)
									myCollect_note_list_adapter.clearDatas();
							}

						} catch (JSONException e) {
							// Parse failures are only logged, and the grid items and page stay as
							// they were.
							LogUtil.e("Home_TaoHuoFragment", e.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// On failure only the spinner is stopped, and page and the adapter are
						// untouched, so a retry repeats the same request.
						if (pull_list_grid != null)
							pull_list_grid.onRefreshComplete();
					}
				});
	}

}

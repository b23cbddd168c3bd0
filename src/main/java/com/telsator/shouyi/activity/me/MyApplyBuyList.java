/*
 * Lists the current user's purchase requests in a swipeable list with pull-down refresh and
 * pull-up load-more, and lets each row be opened or deleted. Every fetch goes through
 * getApplyBuyListInfo, which pages by the inherited page counter and limit. getFirstPage resets
 * the counter to 0 while getMorePage keeps it, so the two differ only in whether the list is
 * cleared first. A row tap opens ApplyBuyDeail_ with the row's want_id. Sliding a row reveals a
 * delete button that calls delApply, which reloads from the first page on success.
 */
package com.telsator.shouyi.activity.me;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.shop.AddApplyBuy_;
import com.telsator.shouyi.activity.shop.ApplyBuyDeail_;
import com.telsator.shouyi.adapter.News_ApplyBuy_Buyer_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ApplyBuyEntity;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.CommonUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_my_apply_buy_list)
public class MyApplyBuyList extends BaseActivity{
	@ViewById
	MyMultipleTopBar topBar;
	
	@ViewById
	SwipeToLoadLayout swipetoloadlayout;
	@ViewById
	SlideAndDragListView swipe_target;
	
	@ViewById
	TextView no_data_tv;
	
	@Bean
	News_ApplyBuy_Buyer_Adapter applyBuyListAdapter;
	
	/**
	 * Row taps open the detail screen only while this is false.
	 */
	private boolean is_move=false;
	
	@AfterViews
	public void initView() {
		initTopBar(topBar);
		
		initPullList();
		
		getApplyBuyListInfo();
	}
	
	private int mXDown;
	private int mYDown;
	
	private boolean fingerUpAndDownMove(MotionEvent ev) {
		LogUtil.e("BaseActivity", "mYDown :" + mYDown + " ev.getY() : " + ev.getY());
		int move_space=2;
		if (ev.getY() - mYDown > move_space || ev.getY() - mYDown < -move_space) {
			return true;
		} else {
			return false;
		}
	}
	
	private void initPullList() {
		initSwipeToLoadLayout();
		initSlideAndDragListView();
		swipe_target.setAdapter(applyBuyListAdapter);
		swipe_target.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
			@Override
			public void onListItemClick(View v, int position) {
				if(!is_move){
					// The listener's position indexes the adapter data directly. The want_id put
					// in the bundle under "want_id" is what ApplyBuyDeail_ is opened with.
					ApplyBuyEntity applyEntity=(ApplyBuyEntity) applyBuyListAdapter.getItem(position);
					Bundle bundle =new Bundle();
					bundle.putString("want_id", applyEntity.getWant_id());
					openActivity(ApplyBuyDeail_.class,bundle);
				}				
			}
		});
	}
	
	private void initSwipeToLoadLayout() {
		swipetoloadlayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				getFirstPage();
			}
		});

		swipetoloadlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getMorePage();
			}
		});
		
		// Footer and header are inflated with attachToRoot false so that SwipeToLoadLayout places
		// them itself. Each one is installed only if inflation returned a view.
		View load_more_view=getLayoutInflater().inflate(R.layout.layout_classic_footer, swipetoloadlayout, false);
		if(load_more_view!=null){
			swipetoloadlayout.setLoadMoreFooterView(load_more_view);
		}
		View twitter_header_view=getLayoutInflater().inflate(R.layout.layout_twitter_header, swipetoloadlayout, false);
		if(twitter_header_view!=null){
			swipetoloadlayout.setRefreshHeaderView(twitter_header_view);
		}
		changeStyle(3);
	}
	
	/**
	 * change swipe style
	 */
	private void changeStyle(int checkId) {
		// Only 0 through 3 are mapped, each to the same swipe style number. Any other checkId
		// leaves the style unchanged.
		switch (checkId) {
		case 0:
			swipetoloadlayout.setSwipeStyle(0);
			break;
		case 1:
			swipetoloadlayout.setSwipeStyle(1);
			break;
		case 2:
			swipetoloadlayout.setSwipeStyle(2);
			break;
		case 3:
			swipetoloadlayout.setSwipeStyle(3);
			break;
		}
	}

	
	/********************************************************************************************
	 * slideAndDragListView
	 ********************************************************************************************/
	public void initSlideAndDragListView() {
		// Each row's slide menu takes its height from the slv_item_height_apply_buy dimension and
		// uses an opaque white background.
		com.yydcdut.sdlv.Menu menu = new com.yydcdut.sdlv.Menu((int) getResources().getDimension(R.dimen.slv_item_height_apply_buy),
				new ColorDrawable(0xffffffff), false);
		// direction -1: the delete button sits on the right side of the item
		MenuItem add = new MenuItem.Builder().setWidth(CommonUtil.dip2px(context, 60))
				.setBackground(new ColorDrawable(getResources().getColor(R.color.deep_red)))
				.setDirection(-1).setText("删除").setTextColor(0xffffffff).setTextSize(18).build();
		// The single button is 60dp wide, converted to pixels for the screen density, on a
		// deep_red background.
		menu.addItem(add);

		swipe_target.setMenu(menu);
		// Both slide callbacks are empty, so opening or closing a row's menu has no side effect
		// here.
		swipe_target.setOnSlideListener(new SlideAndDragListView.OnSlideListener() {

			@Override
			public void onSlideOpen(View view, View parentView, int position, int direction) {

			}

			@Override
			public void onSlideClose(View view, View parentView, int position, int direction) {

			}
		});
		swipe_target.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
			@Override
			public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
				// itemPosition indexes the adapter data, so this is the entity of the row whose
				// button was tapped. Deletion starts at once, with no confirmation step.
				ApplyBuyEntity applyBuyEntity=(ApplyBuyEntity) applyBuyListAdapter.getItem(itemPosition);
				delApply(applyBuyEntity.getWant_id());
				// scroll the item back after the menu click
				return 1;
			}
		});
	}
	
	private void delApply(String want_id){
		// The URL is del_want followed by the id and ".json"; for id 42 the path ends in
		// "42.json". No request params are sent.
		String url=URL_SH.del_want+want_id+".json";
		AsyncHttpUtil.delete_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				BaseEntity baseEntity=GsonUtil.GetFromJson(responseString, BaseEntity.class);
				// Only error_code 0 counts as success: a toast is shown and the list reloads from
				// page 0, so the removed row disappears. Any other code, or an HTTP failure,
				// leaves the list as it was.
				if(baseEntity.getError_code()==0){
					ToastUtils.show(context, "删除成功");
					getFirstPage();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	
	
	/**
	 * 获取第一页
	 */
	private void getFirstPage() {
		// With page reset, the next response clears the adapter before adding rows.
		page=0;
		getApplyBuyListInfo();
	}

	/**
	 * 获取更多
	 */
	private void getMorePage() {
		// Keeps page unchanged, so the request continues at offset page*limit after the last
		// non-empty response.
		getApplyBuyListInfo();
	}
	
	@Click({R.id.top_left_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			openActivity(AddApplyBuy_.class);
			break;
		}
	}
	
	/**
	 * 获取申请求购列表
	 */
	private void getApplyBuyListInfo() {
		RequestParams params=MyRequestParams.getMyParams();
		params.put("fields", "list[].want_id,list[].title,list[].desc,list[].latest_response_time,list[].user.uid,list[].user.nickname,list[].user.avatar.middle(100x0),list[].images[].middle(320x0),list[].cover.middle(320x0),list[].view_count,"
				+"list[].min_price,list[].max_price,list[].sale_price,list[].shipping_fee,list[].status,list[].is_owner,list[].is_holder,"
				+"list[].category.category_id,list[].category.name,list[].location.latitude,list[].location.longitude,list[].location.province,"
				+"list[].location.city,list[].location.district,list[].location.address,list[].max_holding_count,list[].holding_count,"
				+"list[].holding_logs[].user.uid,list[].holding_logs[].user.nickname,list[].holding_logs[].sale_price,list[].holding_logs[].shipping_fee"
				+",list[].holding_logs[].shipping_type,list[].holding_logs[].create_time");
		// The offset is page*limit; with a limit of 10, page 2 asks for rows from 20 onward.
		params.put("offset", page*limit);
		params.put("limit", limit);
		
		AsyncHttpUtil.get_cookie_show(context, URL_SH.myApplyBuyList, params,
				new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						// Both the refresh and load-more indicators stop before parsing, so they
						// stop even when parsing throws.
						swipetoloadlayout.setLoadingMore(false);
						swipetoloadlayout.setRefreshing(false);
						try {
							result_json=JsonUtils.PareListJson(context, responseString);
							if(result_json!=null){
								ArrayList<ApplyBuyEntity>entity=(ArrayList<ApplyBuyEntity>) GsonUtil.getInstall().fromJson(result_json,
										new TypeToken<ArrayList<ApplyBuyEntity>>(){}.getType());
								// The first page clears old rows and hides the empty notice before
								// updateDatas appends the new rows.
								if(page==0){
									applyBuyListAdapter.clearDatas();
									no_data_tv.setVisibility(View.GONE);
								}
								
								// page advances only when rows arrived. After an empty page, the
								// next load-more repeats the same offset.
								if(entity.size()>0){
									page++;
								}
								applyBuyListAdapter.updateDatas(entity);
							}else{
								// A null list on page 0 empties the adapter and shows no_data_tv.
								// On later pages the rows already loaded stay.
								if(page==0){
									applyBuyListAdapter.clearDatas();
									no_data_tv.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						// A failure only stops the indicators; page and the shown rows are left as
						// they were.
						swipetoloadlayout.setLoadingMore(false);
						swipetoloadlayout.setRefreshing(false);
					}
				});
	}
}

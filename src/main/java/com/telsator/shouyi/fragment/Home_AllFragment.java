/*
 * Shows a paged list of goods fetched from URL_SH.goodList, where pulling down reloads from the
 * start and pulling up loads the next page. page counts the pages already loaded and sets the
 * request offset, and type carries the filter chosen through setFilterType. Each successful
 * response is parsed into GoodListEntity objects for home_all_Adapter. updateListStyle flips one
 * item's collected or followed state in memory, and updateListAdapter redraws the list. While the
 * list scrolls, the scroll direction asks MainActivity to hide or show the home top bar.
 */
package com.telsator.shouyi.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.MainActivity;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.adapter.Home_All_Adapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EFragment(R.layout.fragment_taohuo)
public class Home_AllFragment extends BaseFragment{
	
	@ViewById
	PullToRefreshListView pull_list;
	
	@ViewById
	TextView no_data_tv;

	@Bean
	Home_All_Adapter home_all_Adapter;
	/**
	 * Pages loaded so far. The next request starts at offset page * limit, and the field advances
	 * only after a non-empty response.
	 */
	private int page = 0;
	private int limit = 20;
	
	/**排序*/
	private String sortby = "latest_response_time:desc";
	
	/**过滤类型 no_sale(不包括已出售的),		video(只查询视频的)		photo(只有图片的)*/
	private String type = "no_sale";
	
	/**
	 * Filter codes accepted by setFilterType; HomeFragment passes the same numbers.
	 */
	public static final int ALL = 1;
	public static final int VIDEO = 2;
	public static final int PHOTO = 3;
	
	/**
	 * True from a non-idle scroll state until the list is idle (state 0) again, so onScroll reacts
	 * only during scrolling and not to layout passes.
	 */
	private boolean scrollFlag = false;// 标记是否滑动
	/**
	 * First visible row at the last scroll callback, compared with the next one to tell the scroll
	 * direction.
	 */
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置

	@AfterViews
	protected void afterView(){
		// The list and its listeners are set up before the first request, and page is still 0, so
		// that response replaces the list.
		initPullList();
		getGoodsInfo();

	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Home_AllFragment");
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Home_AllFragment");
	}

	

	private void initPullList() {
		home_all_Adapter.setShareTag(913);
		home_all_Adapter.setCareTag(1061);
		pull_list.setAdapter(home_all_Adapter);
		
		// OnRefreshListener2 gives separate callbacks for pulling from the top and from the
		// bottom.
		pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 刷新
				getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getMorePage();
			}

		});
		
		pull_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==0){
					scrollFlag = false;
					
				}else{
					scrollFlag = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: moving the first visible row from 3 to 5 hides the top bar, and moving
				// back to 4 shows it; equal values change nothing. The cast assumes the host
				// activity is MainActivity.
				if (scrollFlag) {
					if (firstVisibleItem > lastVisibleItemPosition) {
						((MainActivity) getActivity()).switchHomeTopBarLayout(false);
					}
					if (firstVisibleItem < lastVisibleItemPosition) {
						((MainActivity) getActivity()).switchHomeTopBarLayout(true);
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
	}
	

	public void setFilterType(int filterType){
		String new_type = "";
		switch (filterType) {
		case ALL:
			new_type = "no_sale";
			break;
		case VIDEO:
			new_type = "video";
			break;
		case PHOTO:
			new_type = "photo";
			break;

		default:
			break;
		}
		// A reload happens only when the mapped value differs. With type "no_sale", code 1 does
		// nothing, while code 2 sets "video" and fetches from page 0. A code outside 1 to 3 leaves
		// new_type empty, which also counts as a change.
		if(!TextUtils.equals(type, new_type)){
			type = new_type;
			getFirstPage();
		}
	}


	/**
	 * Redraws from the data already in the adapter, such as after updateListStyle changed an
	 * entity; no request is made.
	 */
	public void updateListAdapter(){
		home_all_Adapter.notifyDataSetChanged();
	}

	/**关注与赞列表更新
	 * @Title: updateListStyle 
	 * @param position
	 * @param style
	 */
	public void updateListStyle(int position,int style) {
		// Style values are the MainActivityEvent constants; any other value leaves the item
		// unchanged.
		switch (style) {
		case MainActivityEvent.UpdateStyle_Care:
			UpdateCare(position);
			break;
		case MainActivityEvent.UpdateStyle_Zan:
			UpdateZan(position);
			break;
		default:
			break;
		}
	}

	/**Zan
	 * @Title: UpdateZan
	 * @param position
	 */
	private void UpdateZan(int position) {
		com.orhanobut.logger.Logger.e("赞  position ："+position);

		// position indexes the adapter's data list and must lie within it. Only the entity in
		// memory changes; nothing is sent to the server here.
		GoodListEntity entity = (GoodListEntity) home_all_Adapter.getDatas().get(position);
		((GoodListEntity) home_all_Adapter.getDatas().get(position)).setCollected(!entity.isCollected());


		// When collected is true after the flip, the current user's entity from ProjectApplication
		// is put at the front of collect_users, which is created first if null.
		if ( (((GoodListEntity) home_all_Adapter.getDatas().get(position)).isCollected())) {
			//Zan

			if ((((GoodListEntity) home_all_Adapter.getDatas().get(position)).getCollect_users() == null)) {
				((GoodListEntity) home_all_Adapter.getDatas().get(position)).setCollect_users(new ArrayList<UserEntity>());
			}
			((GoodListEntity) home_all_Adapter.getDatas().get(position)).getCollect_users().add(0,ProjectApplication.getMySelfEntity());
			Logger.e("添加Zan用户");

		} else if (((GoodListEntity) home_all_Adapter.getDatas().get(position)).getCollect_users() != null) {
			// Otherwise the current user is removed from collect_users, matched by uid against the
			// stored userId preference.
			for (int i = 0;i < ((GoodListEntity) home_all_Adapter.getDatas().get(position)).getCollect_users().size(); i++){

				if (TextUtils.equals(ProjectApplication.myPrefs.userId().get(), ((GoodListEntity) home_all_Adapter.getDatas().get(position)).getCollect_users().get(i).getUid())) {

					((GoodListEntity) home_all_Adapter.getDatas().get(position)).getCollect_users().remove(i);
					Logger.e("删除ZAN用户");

				}

			}



		}
	}

	/**Care
	 * @Title: UpdateCare
	 * @param position
	 */
	private void UpdateCare(int position) {
		com.orhanobut.logger.Logger.e("关注  position ："+position);
		// Flips followed on the item's user; getUser must not return null for this item.
		GoodListEntity goodListEntity = (GoodListEntity) home_all_Adapter.getDatas().get(position);
		((GoodListEntity) home_all_Adapter.getDatas().get(position)).getUser().setFollowed(!(goodListEntity.getUser().isFollowed()));
	}

	
	public void getFirstPage(){
		// Resetting page makes the response handler clear the adapter before adding the new items.
		page = 0;
		getGoodsInfo();
	}
	
	private void getMorePage(){
		// Uses the page left by the last non-empty response, so after an empty or failed response
		// the same offset is requested again.
		getGoodsInfo();
	}
	
	/**
	 * 获取商品信息
	 */
	private void getGoodsInfo() {

			String url = URL_SH.goodList;
			RequestParams params = MyRequestParams.getMyParams();

			// With limit 20, page 2 gives offset 40, that is, items 41 to 60.
			params.put("offset", page*limit);
			params.put("limit", limit);
			params.put("type",type);
			

			String fields = "list[].goods_id,list[].title,list[].desc,list[].latest_response_time,"
					+"list[].user.fans_count,"
					+"list[].user.uid,list[].user.nickname,list[].user.level.name,list[].user.level.background,list[].user.avatar.middle(150x0),list[].user.followed,"
					+"list[].images[].middle(),"
					+"list[].cover.middle(150x0),"
					+"list[].collected,"
					+"list[].collect_users[].uid,list[].collect_users[].avatar.middle(100x0),list[].collect_count,"
					+"list[].comment_count,list[].view_count,"
					+"list[].sale_price,list[].shipping_fee,list[].status,"
					+"list[].is_seller,list[].category.category_id,list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0),"
					+"list[].location.address,list[].location.province,list[].location.city,"
					+"list[].is_show_only,list[].shipping_type,"
					+"list[].is_video,list[].images_count,list[].videos[].url,list[].videos[].cover,list[].videos[].play_count,list[].videos[].video_time,"
					+"list[].comments[].user.nickname,"
					+"list[].comments[].content,"
					+"list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url,"
					+"list[].invited_users[].uid,list[].invited_users[].nickname";
			params.put("fields", fields);
			params.put("sortby", sortby);

			AsyncHttpUtil.get_cookie(getActivity(), url, params, new MyTextHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					
					// The refresh indicator is stopped before parsing, so it also stops when
					// parsing throws. The null check covers a response arriving while the list
					// view is absent.
					if(pull_list != null){
						pull_list.onRefreshComplete();
					}
					try {
						String result_json = JsonUtils.PareListJson(getActivity(), responseString, true);
						if(result_json != null){
							ArrayList<GoodListEntity> goods = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<GoodListEntity>>(){}.getType());
							
							// On the first page the old items are dropped, and the empty-data text
							// is shown only when the response holds no goods.
							if(page == 0){
								home_all_Adapter.clearDatas();
								if(goods == null || goods.size()==0){
									if(no_data_tv!=null){
										no_data_tv.setVisibility(View.VISIBLE);
									}
								}else{
									if(no_data_tv!=null){
										no_data_tv.setVisibility(View.GONE);
									}
								}
							}
							// page advances only for a non-empty result, so pulling up at the end
							// repeats the same offset instead of skipping ahead.
							if(goods != null  && goods.size() > 0){
								page++;
							}
							home_all_Adapter.updateDatas(goods);
						}else{
							// A null parse result on the first page still empties the list and
							// shows the empty-data text; on later pages the list is left as it
							// was.
							if(page == 0){
								home_all_Adapter.clearDatas();
								if(no_data_tv!=null){
									no_data_tv.setVisibility(View.VISIBLE);
								}
							}
						}
													
					} catch (JSONException e) {
						// Parse errors are only logged, and the list keeps its previous items.
						LogUtil.e("Home_TaoHuoFragment", e.getMessage());
					}
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					// page is not changed, so the next pull retries the same offset.
					ToastUtils.show(getActivity(), R.string.network_unavailable);

					if(pull_list != null){
						pull_list.onRefreshComplete();
					}
				}
				
			});
		
			
	}

	
	
}

/*
 * Builds the discovery page: a banner carousel, a horizontal row of hot activities and entry tiles
 * that open other screens. After view injection it wires pull-to-refresh, fetches banners and hot
 * activities, and fixes touch handling for the row. Pulling down repeats both fetches. The two
 * requests run independently, and either response handler can end the refresh indicator. Banner
 * taps and activity taps both go through URLRouteUtil, using a route string taken from the server
 * response.
 */
package com.telsator.shouyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.find.ActivityList_;
import com.telsator.shouyi.activity.find.BuYao_Info_;
import com.telsator.shouyi.activity.find.BuYao_TV_Info_;
import com.telsator.shouyi.activity.find.SearchNoteUserInfo_;
import com.telsator.shouyi.activity.find.Sign_In_;
import com.telsator.shouyi.activity.find.StrongMan_;
import com.telsator.shouyi.activity.me.AddFriends_;
import com.telsator.shouyi.activity.me.TakeUnused_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ActivityNavigationEntity;
import com.telsator.shouyi.entity.ActivityReferenceEntity;
import com.telsator.shouyi.entity.BannerEntity;
import com.telsator.shouyi.entity.BannerInfo;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.URLRouteUtil;
import com.loopj.android.http.RequestParams;
import com.minking.imagecycleview.ADInfo;
import com.minking.imagecycleview.ImageCycleView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.DensityUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 发现
 * 
 */
@EFragment(R.layout.fragment_find)
public class FindFragment extends BaseFragment {
	@ViewById
	ImageCycleView ad_view;

	@ViewById
	PullToRefreshScrollView pull_list;
	
	/**
	 * hot_activite_layout is the container that receives the hot activity items and is cleared on
	 * each reload.
	 */
	@ViewById
	LinearLayout buyao_tv_layout, search_layout, buyao_info_layout, daren_layout, hot_activite_layout, idle_layout;

	@ViewById
	TextView more_tv;
	
	@ViewById
	ImageView add_friends;
	
	/**
	 * 广告页
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// content holds the banner's app_route, set in getBanners.
			URLRouteUtil.PareRoute(context, info.getContent());
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			BuYao_ImgHandlerUtil.setImgView(imageURL, imageView);
		}

	};

	@AfterViews
	public void afterView() {
		// Both fetches are asynchronous, so banners and hot activities can appear in either order.
		initPullList();
		getBanners();
		getHotList();
		initHorizontalScrollview();
	}
	
	private void initPullList() {

		pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The indicator ends when the first handler calls onRefreshComplete.
				getBanners();
				getHotList();
			}

			// Left empty, so pulling up loads nothing.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

		});
	}
	
	/**
	 * 处理ScrollView嵌套横向ScrollView的滑动冲突
	 */
	private void initHorizontalScrollview(){
		// On touch down, asks the row's parent, and through it every ancestor, not to intercept,
		// so the outer pull-to-refresh scroll view does not take horizontal drags. Up or cancel
		// gives interception back. Returning false leaves the event unconsumed, so normal touch
		// handling still runs.
		hot_activite_layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        	hot_activite_layout.getParent().requestDisallowInterceptTouchEvent(true); 
		            break;
		        case MotionEvent.ACTION_CANCEL:
		        case MotionEvent.ACTION_UP:
		        	hot_activite_layout.getParent().requestDisallowInterceptTouchEvent(false); 
		            break;
		    }
		    return false;
			}
		});
	}

	/**
	 * 点击跳转
	 */
	@Click({R.id.more_tv, R.id.sign_layout, R.id.search_layout, R.id.daren_layout, R.id.buyao_tv_layout, R.id.buyao_info_layout, R.id.idle_layout, R.id.add_friends})
	public void onClick(View view) {
		// sign_layout is bound here only by id and has no injected field.
		switch (view.getId()) {
		case R.id.more_tv:
			openActivity(ActivityList_.class);
			break;
		case R.id.sign_layout://签到
			openActivity(Sign_In_.class);
			break;
		case R.id.search_layout://搜索
			openActivity(SearchNoteUserInfo_.class);
			break;
		case R.id.add_friends://添加好友
			openActivity(AddFriends_.class);
			break;
			
		case R.id.daren_layout://不要达人
			openActivity(StrongMan_.class);
			break;
		case R.id.buyao_tv_layout://不要TV
			goBuYaoTV_Info("video");
			break;
		case R.id.buyao_info_layout://不要资讯
			BuYao_Info_.intent(context).start();
			break;
		case R.id.idle_layout://闲置
			openActivity(TakeUnused_.class);
			break;
		}
	}

	/**
	 * 去不要TV列表
	 */
	private void goBuYaoTV_Info(String filter) {
		// Puts the filter under the key "filter"; the only caller passes "video".
		Bundle bundle = new Bundle();
		bundle.putString("filter", filter);
		openActivity(BuYao_TV_Info_.class, bundle);
	}
	
	/**
	 * 获取头广告
	 */
	private void getBanners() {
		// Requests news banners, limited to id, image, app route and size fields.
		RequestParams params = MyRequestParams.getMyParams();
		params.put("type", "news");
		params.put("fields", "list[].banner_id,list[].image,list[].app_route,list[].width,list[].height");
		AsyncHttpUtil.get_cookie(context, URL_SH.banners, params,
				new MyTextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						// The response can arrive after the views are gone. It then returns before
						// touching them, so this handler does not end the refresh.
						if (pull_list == null || ad_view == null) {
							return;
						}
						// Runs on any successful HTTP response, even when error_code is not 0.
						pull_list.onRefreshComplete();
						BannerEntity entity = GsonUtil.GetFromJson(
								responseString, BannerEntity.class);
						// Only error_code 0 updates the carousel. A failed parse or any other code
						// leaves the current banners showing.
						if (entity != null && entity.getError_code() == 0) {
							ArrayList<ADInfo> adDatas = new ArrayList<ADInfo>();
							// Builds one ADInfo per banner in server order, with the image as the
							// URL and app_route as the content, so with two banners a tap on the
							// first routes by the first banner's app_route. List elements are cast
							// to BannerInfo.
							for (int i = 0; i < entity.getData().getList().size(); i++) {
								ADInfo adInfo = new ADInfo();
								adInfo.setUrl(((BannerInfo) entity.getData().getList().get(i))
										.getImage());
								adInfo.setContent(((BannerInfo) entity.getData().getList()
										.get(i)).getApp_route());
								adDatas.add(adInfo);
							}
							// An empty banner list still reaches setImageResources and
							// startImageCycle.
							ad_view.setImageResources(adDatas, mAdCycleViewListener);
							ad_view.startImageCycle();
						}
					}

				});
	}
	/**
	 * 获取活动热点
	 */
	private void getHotList() {
		// Old items are removed before the request, so the row stays empty until a successful
		// response and remains empty after a failure.
		hot_activite_layout.removeAllViews();

		RequestParams params = MyRequestParams.getMyParams();
		params.put("fields","app_route,activity_references[].name,activity_references[].app_route,activity_references[].icon.middle(100x0),activity_references[].is_video");

		AsyncHttpUtil.get_cookie(context, URL_SH.hot_activity_list, params,
				new MyTextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// Runs before the null check, so the refresh ends even if the row is gone.
						if (pull_list != null) {
							pull_list.onRefreshComplete();
						}
						if (hot_activite_layout == null) {
							return;
						}
						try {
							result_json = JsonUtils.PareJson(context,
									responseString);
							if (result_json != null) {
								LogUtil.e("BaseFragment", "result_json :"
										+ result_json);
								ActivityNavigationEntity activityNavigationEntity = GsonUtil
										.GetFromJson(
												result_json,
												ActivityNavigationEntity.class);
								// Needs a non-null, non-empty reference list; otherwise the row
								// stays empty.
								if (activityNavigationEntity != null
										&& activityNavigationEntity
												.getActivity_references() != null
										&& activityNavigationEntity
												.getActivity_references().size() > 0) {
									for (ActivityReferenceEntity activityReferenceEntity : activityNavigationEntity
											.getActivity_references()) {
										
										View view = LayoutInflater.from(context).inflate(R.layout.item_activity_hot, null);

										ImageView activity_img_iv = (ImageView)view.findViewById(R.id.activity_img_iv);
										ImageView find_video_play_iv = (ImageView)view.findViewById(R.id.find_video_play_iv);
										TextView activity_name_tv = (TextView)view.findViewById(R.id.activity_name_tv);
										
										activity_img_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
										BuYao_ImgHandlerUtil.setImgView(activityReferenceEntity.getIcon(), activity_img_iv);
										// The play icon is only ever made visible. Non-video items
										// keep the visibility set by the item layout.
										if(activityReferenceEntity.is_video()){
											find_video_play_iv.setVisibility(View.VISIBLE);
										}
										activity_name_tv.setText("#"+activityReferenceEntity.getName());
											
										// Stores {route, name} for activityViewOnClick.
										// String.valueOf turns a null route or name into the text
										// "null".
										activity_img_iv.setTag(new String[]{String.valueOf(activityReferenceEntity.getApp_route()), String.valueOf(activityReferenceEntity.getName())});
										activity_img_iv.setOnClickListener(activityViewOnClick);
										
										// Each item is a 90 dp square with a 3 dp right margin,
										// converted to pixels by DensityUtil.
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 90), DensityUtil.dip2px(context, 90));
										layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 3), 0);
										view.setLayoutParams(layoutParams);
										hot_activite_layout.addView(view);

									}

								}
							}
						} catch (JSONException e) {
							// Only JSONException is caught. The stack trace is printed, and any
							// items already added stay.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A failure only ends the refresh indicator; the cleared row stays empty.
						if (pull_list != null) {
							pull_list.onRefreshComplete();
						}
					}

				});
	}
	
	/**
	 * Expects each view's tag to be the two-element array set in getHotList: index 0 is the route
	 * and index 1 is the name. It saves the name as the web view title before opening the route.
	 */
	View.OnClickListener activityViewOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String[] tagInfos = (String[]) v.getTag();
			myPrefs.web_view_title().put(tagInfos[1]);
			URLRouteUtil.PareRoute(context, tagInfos[0]);
		}
	};
	
}

/*
 * Shows the categories the user has collected in a pull-to-refresh list, paged by the inherited
 * page counter and limit. Every onResume resets to page 0 and refetches, so the list loads on
 * first display and again whenever the screen returns. One such return is from MoreCare_, which
 * the top bar's right button opens. A MyCareActivityEvent with the RefreshCategory tag updates one
 * row's collected flag locally, without a refetch.
 */
package com.telsator.shouyi.activity.me;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.MyCareCategoryAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.event.MyCareActivityEvent;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我收藏的类目
 */
@EActivity(R.layout.activity_my_care)
public class MyCare extends BaseActivity {
	@ViewById
	MyMultipleTopBar topBar;
	
	@ViewById
	PullToRefreshListView pull_list;
	
	@Bean
	MyCareCategoryAdapter myCareCategoryAdapter;
	
	@ViewById
	TextView no_data_tv;
	
	@AfterViews
	public void initView() {
		initTopBar(topBar);
		
		// Sets the isRefreshCategoryInfo preference to true each time the views are built.
		myPrefs.isRefreshCategoryInfo().put(true);
		
		initPullList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		page=0;
		getMyCateInfo();
	}
	
	@Override
	public void initTopBar(MyMultipleTopBar topBar) {
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void rightBtnClick() {
				MoreCare_.intent(context).start();
			}

			@Override
			public void titleClick() {
			}
		});
	}
	
	private void initPullList() {
		pull_list.setAdapter(myCareCategoryAdapter);
		// Pulling down restarts at page 0. Pulling up asks for the next offset without clearing
		// the list.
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
	
	
	/**
	 * 获取第一页
	 */
	private void getFirstPage() {
		page=0;
		getMyCateInfo();
	}

	/**
	 * 获取更多
	 */
	private void getMorePage() {
		getMyCateInfo();
	}
	
	private void getMyCateInfo(){
		RequestParams params=MyRequestParams.getMyParams();
		params.put("type", "all");
		params.put("limit", limit);
		// The offset is limit*page, so page 0 starts at the first row. type "all" is sent with
		// every page.
		params.put("offset", limit * page);
		params.put("fields", "list[].category_id,list[].name,list[].icon.middle(320x0),list[].image.middle(320x0),list[].collected,list[].sub_categories[].category_id,list[].sub_categories[].name,list[].sub_categories[].icon.middle(320x0),list[].sub_categories[].image.middle(320x0),list[].sub_categories[].collected");
		AsyncHttpUtil.get_cookie_show(context, URL_SH.userCategories, params,
				new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						// The refresh indicator finishes first on both the success and failure
						// paths.
						pull_list.onRefreshComplete();
						try {
							String result_json=JsonUtils.PareListJson(MyCare.this.context, responseString);
							if(result_json!=null){
								ArrayList<CategoryEntity>cateList=(ArrayList<CategoryEntity>) GsonUtil.getInstall().fromJson(result_json,
										new TypeToken<ArrayList<CategoryEntity>>(){}.getType());
								if(page==0){
									myCareCategoryAdapter.clearDatas();
									no_data_tv.setVisibility(View.GONE);
								}
								
								// Rows are appended after any page-0 clear. page advances only on
								// a non-empty page, so a pull-up past the end repeats the same
								// offset.
								myCareCategoryAdapter.updateDatas(cateList);
								if(cateList.size()>0){
									page++;
								}
							}else{
								// A null list on page 0 empties the adapter and shows no_data_tv.
								// On later pages the rows already shown stay.
								if(page==0){
									myCareCategoryAdapter.clearDatas();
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
						pull_list.onRefreshComplete();
					}
				});
	}
	
	
	public static final int RefreshCategory=273;// 刷新分类列表
	
	
	/**
	 * For RefreshCategory, the event's position must index myCareCategoryAdapter's data. That
	 * row's collected flag is set to the event's isCare value and the list is redrawn. Other tags
	 * are ignored.
	 */
	public void onEventMainThread(MyCareActivityEvent event) {
		switch (event.getTag()) {
		case RefreshCategory:
			int position = event.getPosition();
			boolean isCare = event.isCare();
			((CategoryEntity) myCareCategoryAdapter.getDatas().get(position)).setCollected(isCare);
			myCareCategoryAdapter.notifyDataSetChanged();
			break;
		}   
	}
}

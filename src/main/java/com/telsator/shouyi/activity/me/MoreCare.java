/*
 * Shows a two-level category picker: one list holds top-level categories and the other holds the
 * sub-categories of whichever top-level row is selected. afterView wires the adapters and the
 * click listener, then fetches the categories once, and a MoreCareEvent with the matching tag
 * fetches them again. The fetched list is cached in ProjectApplication and then passed through
 * MainActivity.getZangCategoryList. That result drives both adapters, and one_category_position
 * links the selected top-level row to the sub-category list.
 */
package com.telsator.shouyi.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.MainActivity;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.OneMoreCateAdapter;
import com.telsator.shouyi.adapter.TwoMoreCateAdapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.event.MoreCareEvent;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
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

@EActivity(R.layout.activity_more_care)
public class MoreCare extends BaseActivity{
	@ViewById
	MyMultipleTopBar topBar;
	
	@ViewById(R.id.one_cate_list)
	PullToRefreshListView one_cate_list;
	@ViewById(R.id.two_cate_list)
	PullToRefreshListView two_cate_list;
	
	@Bean
	OneMoreCateAdapter oneCateAdapter;
	@Bean
	TwoMoreCateAdapter twoCateAdapter;
	
	/**
	 * Holds the top-level categories as shown in the first list. It stays null until the first
	 * successful fetch and is replaced on each reload.
	 */
	private ArrayList<CategoryEntity> cateList;
	/**
	 * Index into cateList of the selected top-level category. It survives reloads, so the same
	 * sub-categories show again after a refetch.
	 */
	private int one_category_position=0;
	
	@AfterViews
	public void afterView() {
		initTopBar(topBar);
		
		one_cate_list.setAdapter(oneCateAdapter);
		two_cate_list.setAdapter(twoCateAdapter);
		
		one_cate_list.setOnItemClickListener(OneItemClickListener);
		
		initZangCategoryList();
	}
	
	private void initZangCategoryList() {
		getOneCateInfo();
	}
	

	private void getOneCateInfo() {
		RequestParams params=MyRequestParams.getMyParams();
		params.put("fields", "list[].category_id,list[].name,list[].icon.middle(320x0),list[].image.middle(320x0),list[].collected,list[].sub_categories[].category_id,list[].sub_categories[].name,list[].sub_categories[].icon.middle(320x0),list[].sub_categories[].image.middle(320x0),list[].sub_categories[].collected");
		AsyncHttpUtil.get_cookie_show(context, URL_SH.categories, params,
				new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						try {
							String result_json=JsonUtils.PareListJson(MoreCare.this.context, responseString);
							if(result_json!=null){
								cateList =  (ArrayList<CategoryEntity>) GsonUtil.getInstall().fromJson(
										result_json,new TypeToken<ArrayList<CategoryEntity>>() {}.getType());
								// The application keeps the list exactly as parsed. Only the list
								// returned by getZangCategoryList reaches the adapters.
								ProjectApplication.setCateList(cateList);
								cateList=MainActivity.getZangCategoryList(cateList);
								oneCateAdapter.setDatas(cateList);
								
								// If a reload returns fewer categories than the old selection, for
								// example index 4 with 3 items, the selection falls back to 0 and
								// the highlight moves with it. Otherwise the adapter's index is
								// left as it was.
								if(one_category_position>=cateList.size()){
									one_category_position=0;
									oneCateAdapter.setIndex(one_category_position);
								}
								// An empty list leaves the sub-category adapter holding whatever
								// it showed before.
								if(!cateList.isEmpty()){
									twoCateAdapter.setDatas(cateList.get(one_category_position).getSub_categories());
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
					}
				});
	}

	AdapterView.OnItemClickListener OneItemClickListener=new AdapterView.OnItemClickListener() {
		public void onItemClick(android.widget.AdapterView<?> parent,View view,int position,long id) {
			// the pull-to-refresh list counts its header as the first row
			one_category_position=position-1;
			// Highlights the tapped row, then swaps the second list to that category's
			// sub-categories.
			oneCateAdapter.setIndex(one_category_position);
			twoCateAdapter.setDatas(cateList.get(one_category_position).getSub_categories());
		}
	};
	
	
	/**
	 * Refetches all categories when a MoreCareEvent carries tag 1937; any other tag is ignored.
	 */
	public void onEventMainThread(MoreCareEvent event) {
		switch (event.getTag()) {
		case 1937:
			getOneCateInfo();
			break;
		}
	}
}

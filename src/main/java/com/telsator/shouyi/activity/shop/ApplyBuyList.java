/*
 * Shows a paged list of purchase requests with pull-to-refresh. The inherited page counter and
 * limit set the request offset as page times limit. Pull-down resets page to 0, and pull-up
 * requests the page after the last one that returned rows. The response handler either replaces or
 * appends rows depending on page, and tapping a row opens the detail screen for that want_id.
 */
package com.telsator.shouyi.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.News_ApplyBuy_Buyer_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ApplyBuyEntity;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_apply_buy_list)
public class ApplyBuyList extends BaseActivity {
	@ViewById
	TextView no_data_tv;
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	PullToRefreshListView pull_list;
	/**
	 * The adapter is injected and holds the rows shown in pull_list; it is cleared on page 0 and
	 * extended on later pages.
	 */
	@Bean
	News_ApplyBuy_Buyer_Adapter applyBuyListAdapter;
	
	@AfterViews
	public void initView(){
		initTopBar(topBar);
		initPullList();
		// The first load uses whatever value page starts with, before any pull gesture.
		getApplyBuyListInfo();
	}
	/**
	 * 初始化下拉
	 */
	private void initPullList() {
		pull_list.setAdapter(applyBuyListAdapter);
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
		pull_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentAdapter, View view, int position,
					long id) {
				// Rows come from the adapter as ApplyBuyEntity, and only their want_id is passed
				// on.
				ApplyBuyEntity applyEntity = (ApplyBuyEntity) parentAdapter.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("want_id", applyEntity.getWant_id());
				openActivity(ApplyBuyDeail_.class, bundle);
			}
		});
	}
	/**
	 * 获取第一页
	 */
	private void getFirstPage() {
		// Setting page to 0 before the request makes the response handler clear the old rows.
		page = 0;
		getApplyBuyListInfo();
	}
	/**
	 * 获取下一页
	 */
	private void getMorePage() {
		// page is not changed here; the handler already raised it after the last response that had
		// rows. After an empty response the same offset is requested again.
		getApplyBuyListInfo();
	}
	
	@Click(R.id.get_num_tv)
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
	/**
	 * 获取接求购列表
	 */
	private void getApplyBuyListInfo() {
		RequestParams params = MyRequestParams.getMyParams();
		params.put("fields", "list[].want_id,list[].title,list[].desc,list[].latest_response_time,"
				+ "list[].user.uid,list[].user.nickname,list[].user.avatar.middle(100x0),list[].images[].middle(320x0),list[].cover.middle(320x0),list[].view_count,"
				+ "list[].min_price,list[].max_price,list[].sale_price,list[].shipping_fee,list[].status,list[].is_owner,"
				+ "list[].is_holder,list[].category.category_id,list[].category.name,list[].location.latitude,list[].location.longitude,"
				+ "list[].location.province,list[].location.city,list[].location.district,list[].location.address,list[].max_holding_count,"
				+ "list[].holding_count,list[].holding_logs[].user.uid,list[].holding_logs[].user.nickname,list[].holding_logs[].sale_price,"
				+ "list[].holding_logs[].shipping_fee,list[].holding_logs[].shipping_type,list[].holding_logs[].create_time");
		// For example, page 2 with limit 10 gives offset 20.
		params.put("offset", page*limit);
		params.put("limit", limit);
		AsyncHttpUtil.get_cookie_show(context, URL_SH.applyBuyList, params, new MyTextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				// The refresh indicator stops before parsing, so it also stops when parsing
				// throws.
				pull_list.onRefreshComplete();
				try {
					result_json = JsonUtils.PareListJson(context, responseString);
					if (result_json != null) {
						ArrayList<ApplyBuyEntity> entity = (ArrayList<ApplyBuyEntity>) GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<ApplyBuyEntity>>(){}.getType());
						// A fresh first page replaces the old rows and hides the no-data text.
						if (page == 0) {
							applyBuyListAdapter.clearDatas();
							no_data_tv.setVisibility(View.GONE);
						}
						// page only advances when rows arrived, so an empty page does not skip an
						// offset.
						if (entity.size() > 0) {
							page++;
						}
						applyBuyListAdapter.updateDatas(entity);
					}else {
						// The no-data text appears only for the first page; on later pages the
						// existing rows stay.
						if (page == 0) {
							no_data_tv.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// On failure the indicator stops and page stays the same, so the next pull repeats
				// the same offset.
				pull_list.onRefreshComplete();
			} 
		});
	}
}

/*
 * Shows follow-type system notifications in a pull-to-refresh list. Pull-down resets page to 0 and
 * reloads, while pull-up requests the next batch from getSystemNews at offset limit × page. A
 * non-empty batch replaces the rows when page is 0 and is appended otherwise, and tapping a row
 * hands its SystemNewEntity to SystemNewRouteUtil for navigation.
 */
package com.telsator.shouyi.activity.news;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.News_Care_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.SystemNewEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.SystemNewRouteUtil;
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

/**
 * 系统关注消息界面
 * 
 *
 */
@EActivity(R.layout.activity_news_care)
public class CareNews extends BaseActivity {
	
	@ViewById PullToRefreshListView pull_list;
	@ViewById MyMultipleTopBar topBar;
	@Bean News_Care_Adapter news_care_adapter;

	@AfterViews
	public void initView() {
		
		initPullList();
		initTopBar(topBar);
		
		getFirstPage();
	}

	private void initPullList() {
		pull_list.setAdapter(news_care_adapter);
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
			public void onItemClick(AdapterView<?> parenAdapter, View view, int position, long id) {

				// The cast assumes every row comes from news_care_adapter and holds a
				// SystemNewEntity.
				SystemNewEntity entity = (SystemNewEntity) parenAdapter.getItemAtPosition(position);
				SystemNewRouteUtil.SystemNewsRoute(context, entity);
			}
		});
	}
	
	private void getFirstPage() {

		page = 0;
		getCareInfo();
	}

	private void getMorePage() {
		// Does not change page; the offset reflects how many non-empty batches have loaded since
		// the last reset.
		getCareInfo();
	}
	
	private void getCareInfo() {
		
		RequestParams params = MyRequestParams.getMyParams();
		// type=follow narrows the shared getSystemNews endpoint to follow notifications;
		// CommentNews sends the same fields with type=comment.
		params.put("type", "follow");
		params.put("fields", "list[].sender.uid,list[].sender.nickname,list[].sender.avatar.middle(100x0),list[].content,list[].app_route,list[].create_time,list[].type,list[].reference.text,list[].reference.desc,list[].reference.image,list[].reference.app_route,list[].chat_button_show,list[].appeal_button_show,list[].chat_obj_id,list[].appeal_obj_id");
		// With a limit of 10, page 0 asks for entries 0 to 9; after one non-empty batch, page 1
		// asks for entries 10 to 19.
		params.put("offset", limit * page);
		params.put("limit", limit);
		
		AsyncHttpUtil.get_cookie_show(context, URL_SH.getSystemNews, params, new MyTextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {

					String result_json = JsonUtils.PareListJson(context, responseString);
					if(result_json != null) {
						ArrayList<SystemNewEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<SystemNewEntity>>() {}.getType());
						if(entity != null && entity.size() > 0) {
							
							// Rows are cleared only when a non-empty first batch arrives; an empty
							// or null list leaves the existing rows and page unchanged, and no
							// empty notice is shown.
							if (page == 0)
								news_care_adapter.clearDatas();
							if(entity.size() > 0) 
								page++;
							
							news_care_adapter.updateDatas(entity);
						}
					}
					
					// Reached on each parse outcome so the refresh indicator stops; the failure
					// callback below does the same without changing page.
					pull_list.onRefreshComplete();
					
				} catch (JSONException e) {
					e.printStackTrace();
					pull_list.onRefreshComplete();
				} 
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				pull_list.onRefreshComplete();
			}
		});
	}
}

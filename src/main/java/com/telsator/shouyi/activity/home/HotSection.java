/*
 * Shows a pull-to-refresh grid of hot sections that the server returns one page at a time.
 * afterView sets up the top bar and the grid, then loads the first page. Pulling down resets
 * paging before reloading, and pulling up asks for the next page. Both paths go through
 * getHotSection, whose handler clears the adapter on the first page, appends the parsed entities
 * and advances the page counter. page, limit, result_json and context are not declared here, so
 * they are inherited from the superclass.
 */
package com.telsator.shouyi.activity.home;

import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.HotSectionAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.HotSectionEntity;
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

@EActivity(R.layout.activity_hot_section)
public class HotSection extends BaseActivity{
	
	@ViewById MyMultipleTopBar topBar;
	@ViewById PullToRefreshGridView pull_list_grid;
	@Bean HotSectionAdapter hotSectionAdapter;
	
	@AfterViews 
	public void afterView() {
		initTopBar(topBar);
		initList();
		getHotSection();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish so the closing transition uses the push-top animations
		// instead of the default ones.
		overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
	}
	
	private void initList(){
		pull_list_grid.setAdapter(hotSectionAdapter);
		pull_list_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getFirstPage();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            	getMorePage();
            }
        });
	}
	
	public void getFirstPage(){
		// Only the counter is reset here. The old items stay on screen until the response arrives,
		// and the handler clears them then because page is 0.
		page = 0;
		getHotSection();
	}
	
	private void getMorePage(){
		getHotSection();
	}
	
	private void getHotSection(){
		RequestParams params=MyRequestParams.getMyParams();
		// The offset is page times limit, so with a limit of 20 and page 2 the request starts at
		// item 40.
		params.put("offset", limit * page);
        params.put("limit", limit);
        params.put("fields", "list[].name,list[].app_route,list[].image.middle()");
    	AsyncHttpUtil.get_cookie(context, URL_SH.hot_sections, params, new MyTextHttpResponseHandler(){
    		
    		@Override
    		public void onSuccess(int arg0, Header[] arg1, String arg2) {
    			// Stops the grid's refresh indicator before parsing, so it ends even if parsing
    			// throws.
    			pull_list_grid.onRefreshComplete();
    			try{
    				result_json= JsonUtils.PareListJson(context,arg2);
    				if(result_json !=null){
        				ArrayList<HotSectionEntity> entities = GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<HotSectionEntity>>() {}.getType());
        				if(page == 0)
        					hotSectionAdapter.clearDatas();
        				// page advances only when items came back, so pulling up after an empty
        				// page repeats the same offset instead of skipping ahead.
        				if(entities.size()>0)
        					page++;
        				hotSectionAdapter.updateDatas(entities);
        			}else if(page == 0)
        				hotSectionAdapter.clearDatas();
				}catch (JSONException e) {
					e.printStackTrace();
				}
    			
    		}

    		@Override
    		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
    			pull_list_grid.onRefreshComplete();
    		}
    	});
	}

}

/*
 * Shows the users who liked one good, in a pull-to-refresh list paged by offset and limit. The
 * good's id comes as an intent extra and forms the request URL. afterView sets up the list and
 * loads the first page. Pull-down, pull-up and a ZanListRefreshList search event all go through
 * getZanUserInfo. Its handler clears the adapter on page 0, appends the parsed users and advances
 * page only when some came back. page, limit, result_json and context are not declared here, so
 * they are inherited from the superclass.
 */
package com.telsator.shouyi.activity.home;

import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.Search_User_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.SearchEvent;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 点赞列表
 */
@EActivity(R.layout.activity_zan_list)
public class ZanList extends BaseActivity {
    @ViewById MyMultipleTopBar topBar;
    @ViewById PullToRefreshListView pull_list;
    @Extra String good_id="";
    @Bean Search_User_Adapter search_user_adapter;
    
    @AfterViews
    public void afterView() {
        initTopBar(topBar);
        initList();
        getZanUserInfo();
    }
    
    public void onEventMainThread(SearchEvent event) { 
        switch(event.getTag()) {
        // A posted event with this tag makes the list reload from the first page, the same as a
        // pull-down.
        case SearchEvent.ZanListRefreshList:
        	getFirstPage();
            break;
        default:
            break;
        }
    }
    
    private void initList(){
    	search_user_adapter.setUpdateListTag(153);
		pull_list.setAdapter(search_user_adapter);
		pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                getFirstPage();
            }
            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
            	getMorePage();
            }
        });
    }
    
    public void getFirstPage() {
    	// Only the counter is reset here. The old rows stay until the response handler clears them
    	// because page is 0.
    	page = 0;
    	getZanUserInfo();
    }
    
    public void getMorePage() {
    	getZanUserInfo();
    }
    
    private void getZanUserInfo(){
        // For a good_id of 7 the URL is collect_users followed by "7/collect_users.json".
        String url=URL_SH.collect_users+good_id+"/collect_users.json";
        RequestParams params= MyRequestParams.getMyParams();
        params.put("fields", "list[].uid,list[].nickname,list[].avatar.middle(100x0),list[].level.name,list[].level.alias_name,list[].level.background,"
        				    +"list[].praised_count,list[].is_friend,list[].followed");
        // With a limit of 20, page 3 asks for users starting at offset 60.
        params.put("offset", page * limit);
        params.put("limit", limit);
        AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler(){
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
            	// Stops the pull indicator before parsing so it ends even if parsing fails.
            	pull_list.onRefreshComplete();
                try{
                    result_json=JsonUtils.PareListJson(context,arg2);
                    if(result_json!=null){
                        ArrayList<UserEntity> entity=GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<UserEntity>>() {}.getType());
                        if(page==0){
                        	search_user_adapter.clearDatas();
                        }
                        // page advances only when users came back, so pulling up past the end
                        // repeats the same offset.
                        if(entity.size()>0){
                        	page++;
                        }
                        search_user_adapter.updateDatas(entity);
                    }else if(page==0){
                    	search_user_adapter.clearDatas();
                    }
                }catch (Exception e) {
					// Any exception while parsing or updating empties the list, whatever page was
					// being loaded.
					search_user_adapter.clearDatas();
				}
            }
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            	pull_list.onRefreshComplete();
            	// page and the shown rows are left unchanged on failure, so the next pull requests
            	// the same page again.
            	ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }
    
}

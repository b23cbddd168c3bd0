/*
 * Shows a pull-to-refresh list of activities, fetched batch by batch from the activity-list
 * endpoint. afterView sets up the top bar and the list, then loads the first batch. Pulling down
 * resets the inherited page counter to 0 and reloads; pulling up requests the batch at the current
 * counter. Every response ends the refresh spinner. A successful one is parsed into ActivityEntity
 * rows, which replace the adapter contents when page is 0 and are appended otherwise.
 */
package com.telsator.shouyi.activity.find;

import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.ActivityListAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ActivityEntity;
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

/**
 * 发现 活动列表
 */
@EActivity(R.layout.activity_activity_list)
public class ActivityList extends BaseActivity {
    @Bean
    ActivityListAdapter activityListAdapter;

    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    MyMultipleTopBar topBar;

    @AfterViews
    public void afterView() {
        initTopBar(topBar);
        initPullList();
        getActivityListInfo();
    }

    private void initPullList() {
        pull_list.setAdapter(activityListAdapter);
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

    private void getFirstPage() {
        // Resetting page before the request makes the success handler clear the adapter, so a
        // pull-down replaces the list instead of appending to it.
        page = 0;
        getActivityListInfo();
    }

    private void getMorePage() {
        getActivityListInfo();
    }

    private void getActivityListInfo() {
        RequestParams params = MyRequestParams.getMyParams();

        // The offset counts items, not pages: with a limit of 10 and page 2, the request starts at
        // item 20.
        params.put("offset", limit * page);
        params.put("limit", limit);
        // Asks the server only for these fields of each list entry, such as a middle-size image
        // and avatars requested at 100x0.
        params.put("fields", "list[].activity_id,list[].name,list[].desc,list[].images[].middle()," +
                "list[].post_count_today,list[].post_users[].uid,list[].post_users[].nickname," +
                "list[].post_users[].avatar.middle(100x0),list[].app_route,list[].post_user_count");

        AsyncHttpUtil.get_cookie(context, URL_SH.activtiy_list, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Called before parsing, so the spinner stops even if parsing throws or returns
                // null.
                pull_list.onRefreshComplete();
                try {
                    result_json = JsonUtils.PareListJson(context, responseString);
                    // A null parse result leaves both the adapter and page as they were.
                    if (result_json != null) {
                        ArrayList<ActivityEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<ActivityEntity>>() {
                        }.getType());
                        if (page == 0) {
                            activityListAdapter.clearDatas();
                        }
                        // An empty batch leaves page unchanged, so the next pull-up asks for the
                        // same offset again instead of skipping ahead.
                        if (entity.size() > 0) {
                            page++;
                        }
                        activityListAdapter.updateDatas(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failed request only stops the spinner; the rows and the page counter stay as
                // they were.
                pull_list.onRefreshComplete();
            }
        });
    }
}

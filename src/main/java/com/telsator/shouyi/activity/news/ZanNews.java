/*
 * Shows a pull-to-refresh list of "praise" notices fetched from the system news endpoint, paged by
 * offset and limit. After the views are bound, initView sets up the top bar and the list, then
 * loads the first batch. Pulling down resets page to 0 and reloads; pulling up asks for the next
 * batch at the current page. The shared page counter (with limit, both inherited from
 * BaseActivity) sets the request offset and decides whether a response replaces or extends the
 * adapter's rows. Tapping a row hands its SystemNewEntity to SystemNewRouteUtil for navigation.
 */
package com.telsator.shouyi.activity.news;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.News_Zan_Adapter;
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

@EActivity(R.layout.activity_news_zan)
public class ZanNews extends BaseActivity {

    /**
     * Bound by id; initPullList gives it the adapter, the refresh callbacks and the row click
     * handler.
     */
    @ViewById
    PullToRefreshListView pull_list;
    //顶部Bar
    @ViewById
    MyMultipleTopBar topBar;

    /**
     * Injected adapter; a response for page 0 clears it before adding rows, and later pages append
     * to it.
     */
    @Bean
    News_Zan_Adapter zanAdapter;

    /**
     * Empty-state label: shown when the first page returns no list or a request fails, hidden once
     * the first page brings rows.
     */
    @ViewById
    TextView no_data_tv;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        // The adapter and listeners must be set before the first fetch, because the response
        // handler updates the adapter and ends the refresh on pull_list.
        initPullList();
        getZanNewsInfo();
    }



    private void initPullList() {
        pull_list.setAdapter(zanAdapter);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes every row the list returns is a SystemNewEntity, which is what
                // the adapter is filled with.
                SystemNewEntity entity = (SystemNewEntity) parent.getItemAtPosition(position);
                SystemNewRouteUtil.SystemNewsRoute(context, entity);
            }
        });
    }


    /**
     * 获取通知信息
     */
    private void getZanNewsInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("type", "praise");
        params.put("fields", "list[].sender.uid,list[].sender.nickname,list[].sender.avatar.middle(100x0),list[].content,list[].app_route,list[].create_time,list[].type,list[].reference.text,list[].reference.desc,list[].reference.image,list[].reference.app_route,list[].chat_button_show,list[].appeal_button_show,list[].chat_obj_id,list[].appeal_obj_id");
        // Offset is limit times page, e.g. with limit 10 and page 2 the request starts at item 20,
        // right after the two batches already loaded.
        params.put("offset", limit * page);
        params.put("limit", limit);
        AsyncHttpUtil.get_cookie_show(context, URL_SH.getSystemNews, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                super.onSuccess(arg0, arg1, arg2);
                // The refresh indicator is stopped before parsing, so it ends even if parsing
                // throws.
                pull_list.onRefreshComplete();
                try {
                    String result_json = JsonUtils.PareListJson(context, arg2);
                    if (result_json != null) {
                        ArrayList<SystemNewEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<SystemNewEntity>>() {
                        }.getType());
                        if (entity != null && entity.size() > 0) {
                            // Page 0 means a fresh load (first open or pull-down); old rows are
                            // dropped only once new ones have arrived, so an empty reply keeps the
                            // old list.
                            if (page == 0) {
                                zanAdapter.clearDatas();
                                no_data_tv.setVisibility(View.GONE);
                            }
                            if(entity.size()>0){
                                // The page advances only after a non-empty batch, so a pull-up
                                // after an empty reply asks for the same offset again.
                                page++;
                            }
                            zanAdapter.updateDatas(entity);
                        }
                    } else {
                        // A null parse result on the first page shows the empty label; on later
                        // pages the loaded rows stay as they are.
                        if (page == 0) {
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                pull_list.onRefreshComplete();
                // Any failure shows the empty label, on later pages as well as the first.
                no_data_tv.setVisibility(View.VISIBLE);
            }
        });
    }


    private void getFirstPage() {
        // Resetting first makes the offset 0 and makes the success handler clear the adapter
        // before adding rows.
        page = 0;
        getZanNewsInfo();
    }

    private void getMorePage() {
        // Uses the current page, which the success handler has already moved past the last loaded
        // batch.
        getZanNewsInfo();
    }

}

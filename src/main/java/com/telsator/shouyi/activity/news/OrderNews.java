/*
 * Lists order message groups in pages and opens an order's log when a group is tapped. initView
 * sets up the top bar and list, then requests the first page. Pull-down restarts from page zero,
 * and pull-up continues with the inherited page counter. getOrderNews asks the server for one
 * page, clears the adapter and toggles the empty-state text when page is zero, appends the parsed
 * groups, and advances the counter only when rows came back. The success, parse-error and failure
 * paths each end the list's refresh indicator.
 */
package com.telsator.shouyi.activity.news;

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
import com.telsator.shouyi.activity.shop.OrderLog_Buyer_Seller_;
import com.telsator.shouyi.adapter.OrderMessageAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.OrderMessageGroupEntity;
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

/**
 * 订单消息
 *
 */
@EActivity(R.layout.activity_news_order)
public class OrderNews extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    TextView no_data_tv;

    @Bean
    OrderMessageAdapter orderMessageAdapter;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        initPullList();
        getOrderNews();
    }

    private void initPullList() {
        pull_list.setAdapter(orderMessageAdapter);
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

        // Each row is backed by an OrderMessageGroupEntity. The tapped group's order_id is passed
        // under the key order_id to the order log screen.
        pull_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the list's own adapter, which wraps any header
                // rows, so the position maps to the right entry.
                OrderMessageGroupEntity messageGroupEntity =
                        (OrderMessageGroupEntity) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("order_id",messageGroupEntity.getOrder_id());
                openActivity(OrderLog_Buyer_Seller_.class, bundle);
            }
        });
    }

    @Click(R.id.edit_tv)
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void getFirstPage() {
        // Resetting page makes the next request start at offset zero, and it makes the handler
        // replace the rows and reset the empty-state text.
        page = 0;
        getOrderNews();
    }

    private void getMorePage() {
        // Reuses the current page, which the last non-empty response already advanced.
        getOrderNews();
    }

    /**
     * 获取消息列表
     */
    private void getOrderNews() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "list[].order_id,list[].name,,list[].price,list[].icon" +
                ".middle(320x0),list[].latest_response_time,list[].desc,list[].app_route");

        // Offset is limit times page. For example, limit 10 and page 3 give offset 30.
        params.put("offset", limit * page);
        params.put("limit", limit);
        AsyncHttpUtil.get_cookie_show(context, URL_SH.orderMessageGroup, params,
                new MyTextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        try {
                            result_json = JsonUtils.PareListJson(context, responseString);
                            if (result_json != null) {
                                ArrayList<OrderMessageGroupEntity> entity = GsonUtil.getInstall().
                                        fromJson(result_json, new TypeToken<ArrayList<OrderMessageGroupEntity>>() {
                                        }.getType());

                                // On the first page, old rows are dropped and the empty-state text
                                // is hidden because a list arrived.
                                if (page == 0) {
                                    orderMessageAdapter.clearDatas();
                                    no_data_tv.setVisibility(View.GONE);
                                }
                                // Page advances only for a non-empty result, so pulling up after
                                // an empty page repeats the same offset.
                                if (entity.size() > 0) {
                                    page++;
                                }
                                orderMessageAdapter.updateDatas(entity);
                            } else {
                                // With no parsable list on the first page, the list is emptied and
                                // the empty-state text is shown. Later pages keep what is
                                // displayed.
                                if (page == 0) {
                                    orderMessageAdapter.clearDatas();
                                    no_data_tv.setVisibility(View.VISIBLE);
                                }
                            }
                            pull_list.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The indicator is also ended here because the call after the parse is
                            // skipped when parsing throws.
                            pull_list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String
                            responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        pull_list.onRefreshComplete();
                    }
                });
    }
}

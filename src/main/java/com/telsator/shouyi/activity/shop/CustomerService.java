/*
 * Shows after-sale records in a pull-to-refresh list, twenty per request. initView sets up the
 * list and loads the first batch. Pull-down resets page to 0 and reloads, while pull-up requests
 * from the current offset. getCustomerServiceInfo is the only loader: it sends offset page *
 * limit, parses the returned list, and either replaces or appends rows. Which returned rows are
 * new is decided by page together with the adapter's current row count.
 */
package com.telsator.shouyi.activity.shop;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.CustomerServiceAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.CustomerServiceEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 售后列表
 */
@EActivity(R.layout.activity_after_buy)
public class CustomerService extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    TextView no_data_tv;
    @Bean
    CustomerServiceAdapter customerServiceAdapter;

    /**
     * page counts the full pages already received. limit is both the request size and the row
     * count a response must reach before page advances.
     */
    private int page = 0, limit = 20;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        initPullList();
        getCustomerServiceInfo();
    }

    private void initPullList() {
        pull_list.setAdapter(customerServiceAdapter);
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
        page = 0;
        getCustomerServiceInfo();
    }

    private void getMorePage() {
        // Page is not changed here. The offset comes from page as last left by the success
        // handler.
        getCustomerServiceInfo();
    }

    private void getCustomerServiceInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // Restricts the response to these properties, including nested order, buyer, goods and
        // want data, with the image sizes to return.
        params.put("fields", "list[].refund_service_id,list[].refund_amount,list[].status,list[].order.order_id,list[].order.buyer.nickname,list[].order.buyer.avatar.middle(100x0),list[].order.buyer.uid,list[].order.goods[].goods_id,list[].order.goods[].title,list[].order.goods[].desc,list[].order.goods[].cover.middle(320x0),list[].order.pay_price,list[].order.is_seller,list[].order.seller.uid,list[].order.buyer.uid,list[].order.type,list[].order.want.title,list[].order.want.desc,list[].order.want.want_id,list[].order.want.cover.middle(320x0)");
        // With page 2 and limit 20 this sends offset 40.
        params.put("offset", page * limit);
        params.put("limit", limit);
        AsyncHttpUtil.get_cookie_show(context, URL_SH.customer_services, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    result_json = JsonUtils.PareListJson(context, responseString);
                    // A null result is treated as no rows and handled in the else branch.
                    if (result_json != null) {
                        ArrayList<CustomerServiceEntity> entity = null;
                        try {
                            entity = (ArrayList<CustomerServiceEntity>) GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<CustomerServiceEntity>>() {
                            }.getType());
                        } catch (Exception e) {
                            LogUtil.e("BaseActivity", "exception :" + e.getMessage());
                            return;
                        }

                        // A page-0 response replaces the list instead of adding to it.
                        if (page == 0) {
                            customerServiceAdapter.clearDatas();
                            no_data_tv.setVisibility(View.GONE);
                        }
                        // page advances only after a full page arrives. After a short page, the
                        // next pull-up asks for the same offset again and only rows past those
                        // already shown (those past page * limit) are appended.
                        int from = page == 0 ? 0 : Math.min(customerServiceAdapter.getCount() - page * limit, entity.size());
                        if (entity.size() >= limit)
                            page++;
                        customerServiceAdapter.updateDatas(new ArrayList<CustomerServiceEntity>(entity.subList(from, entity.size())));
                        pull_list.onRefreshComplete();
                    } else {
                        // An empty first page clears the list and shows the no-data text. An empty
                        // later page leaves the shown rows in place.
                        if (page == 0) {
                            no_data_tv.setVisibility(View.VISIBLE);
                            customerServiceAdapter.clearDatas();
                        }
                        pull_list.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be read as JSON still ends the refresh, so the list
                    // can be pulled again.
                    pull_list.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Network or server failures change no rows and no page count; they only stop the
                // refresh indicator.
                pull_list.onRefreshComplete();
            }
        });
    }
}

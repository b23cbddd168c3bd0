/*
 * Lists orders on the selling side in a pull-to-refresh list, optionally filtered by an order
 * status, and shows an empty-state label when the first page returns nothing. status comes from
 * the fragment arguments or from setStatus, and it is sent only when non-empty. The list reloads
 * from page 0 on every onResume and whenever Updata is called, and pull-up fetches the next page.
 * Responses clear the adapter on page 0, append the parsed orders, and advance this fragment's own
 * page counter only after a non-empty batch.
 */
package com.telsator.shouyi.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.adapter.MySellListAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.OrderEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EFragment(R.layout.fragment_mysell)
public class MySellFragment extends BaseFragment {
    /**
     * Endpoint for the sell order list, used for every request this fragment makes.
     */
    private static final String param = URL_SH.SellOrderList;

    @ViewById
    PullToRefreshListView pull_list;

    @Bean
    public MySellListAdapter mySellListAdapter;

    @ViewById
    TextView no_data_tv;

    /**
     * An empty string means no status filter is sent.
     */
    private String status = "";

    /**
     * Declared here, so this fragment pages with its own counter, which starts at 0.
     */
    private int page = 0;

    /**
     * No fetch starts here. The first load comes from onResume, which runs after the views are
     * bound.
     */
    @AfterViews
    public void initView() {
        // Arguments override the default status, and a missing key keeps the empty filter.
        if (getArguments() != null) {
            status = getArguments().getString("status", "");
        }
        pull_list.setAdapter(mySellListAdapter);
        pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getMorePage();
            }
        });
    }

    private void getFirstPage() {
        page = 0;
        getSellInfo();
    }

    private void getMorePage() {
        getSellInfo();
    }

    /**
     * Only stores the filter. The new value applies on the next request, such as the reload in
     * onResume or Updata.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Reloads from page 0 on every resume, so returning to this screen discards appended pages and
     * shows a fresh first page.
     */
    @Override
    public void onResume() {
        super.onResume();
        getFirstPage();
    }

    /**
     * Public hook that lets callers force a reload from the first page.
     */
    public void Updata() {
        getFirstPage();
    }

    private void getSellInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // The status parameter is left out entirely when the filter is empty.
        if (!"".equals(status))
            params.put("status", status);
        params.put(
                "fields",
                "list[].order_id,list[].goods_price,list[].pay_price,list[].goods[].cover.middle(320x0),list[].goods[].title,list[].status,list[].shipping_address.name,list[].shipping_address.phone,list[].shipping_address.province,list[].shipping_address.city,list[].shipping_address.district,list[].shipping_address.detail,list[].type,list[].want.want_id,list[].want.title,list[].want.cover.middle(320x0),list[].want.sale_price,list[].want.shipping_fee,list[].want.shipping_type,list[].is_removable,list[].is_seller_review,list[].is_buyer_review,list[].refund.refund_id,list[].refund.refund_service_id,list[].refund.is_removable,list[].refund.status");
        // Offset counts items: page 3 with limit 10 requests items from 30 onward.
        params.put("offset", page * limit);
        params.put("limit", limit);
        AsyncHttpUtil.get_cookie(context, param, params,
                new MyTextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (pull_list != null)
                            pull_list.onRefreshComplete();
                        try {
                            String result_json = JsonUtils.PareListJson(context, responseString, false);
                            if (result_json != null) {
                                ArrayList<OrderEntity> entity = (ArrayList<OrderEntity>) GsonUtil
                                        .getInstall().fromJson(
                                                result_json,
                                                new TypeToken<ArrayList<OrderEntity>>() {
                                                }.getType());
                                // On a first-page response the old rows are dropped and the empty
                                // label is hidden, even if the parsed list has no entries.
                                if (page == 0) {
                                    mySellListAdapter.clearDatas();
                                    if(no_data_tv!=null){
                                        no_data_tv.setVisibility(View.GONE);
                                    }
                                }
                                // page advances only on a non-empty batch, so pulling up past the
                                // end repeats the same offset.
                                if (entity.size() > 0)
                                    page++;

                                mySellListAdapter.updateDatas(entity);
                            } else {
                                // The empty label is shown only when a first-page response yields
                                // no list. Later pages that yield nothing leave the existing rows
                                // and the label unchanged.
                                if (page == 0) {
                                    mySellListAdapter.clearDatas();
                                    if(no_data_tv!=null){
                                        no_data_tv.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error leaves the list, the label and page untouched.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Failure only ends the refresh and changes nothing else, so the next pull
                        // repeats the same request.
                        if (pull_list != null)
                            pull_list.onRefreshComplete();
                    }
                });
    }
}

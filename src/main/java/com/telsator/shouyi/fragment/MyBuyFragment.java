/*
 * Loads a paged order list from the BuyOrderList endpoint into a pull-to-refresh list, optionally
 * filtered by an order status. Pull-down, onResume and Updata all restart at page 0, while pull-up
 * asks for the next page, and every path ends in getSellInfo, which turns page into an offset. Its
 * callback replaces the adapter rows on page 0 or appends them otherwise, and advances page only
 * when rows came back. status is read on each request, so it must be set through the arguments or
 * setStatus before the fetch it should affect.
 */
package com.telsator.shouyi.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.adapter.MyBuyListAdapter;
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

@EFragment(R.layout.fragment_mybuy)
public class MyBuyFragment extends BaseFragment {

    @ViewById
    PullToRefreshListView pull_list;
    @Bean
    public MyBuyListAdapter myBuyListAdapter;
    @ViewById
    TextView no_data_tv;
    /**
     * Empty means no status parameter is sent, so the server returns orders of every status.
     */
    private String status = "";
    /**
     * Zero-based index of the next page to request; it is multiplied by limit to form the offset.
     */
    private int page = 0;

    @AfterViews
    public void initView(){
        // Arguments may be absent when the fragment is created without a bundle, and status then
        // stays empty.
        if(getArguments()!=null){
            status = getArguments().getString("status","");
        }

        pull_list.setAdapter(myBuyListAdapter);
        // OnRefreshListener2 separates the two gestures, so pull-down can reset paging while
        // pull-up keeps it.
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

    private void getFirstPage(){
        page = 0;
        getSellInfo();
    }

    private void getMorePage(){
        getSellInfo();
    }

    /**
     * Only stores the filter and fetches nothing, so callers pair it with Updata to reload.
     */
    public void setStatus(String status){
        this.status = status;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 0, which discards rows appended by
        // earlier pull-ups.
        getFirstPage();
    }

    public void Updata(){
        getFirstPage();
    }

    /*
	status:  如果不传status 查询所有订单
     */
    private  void getSellInfo(){
        RequestParams params = MyRequestParams.getMyParams();
        if(!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        // With page 2 and a limit of 10, offset is 20, so the server skips the first two pages.
        params.put("offset",page*limit);
        params.put("limit", limit);
        params.put("fields","list[].order_id,list[].goods_price,list[].pay_price,list[].goods[].cover.middle(320x0),list[].goods[].title,list[].status,list[].shipping_address.name,list[].shipping_address.phone,list[].shipping_address.province,list[].shipping_address.city,list[].shipping_address.district,list[].shipping_address.detail,list[].type,list[].want.want_id,list[].want.title,list[].want.cover.middle(320x0),list[].want.sale_price,list[].want.shipping_fee,list[].want.shipping_type,list[].is_removable,list[].is_seller_review,list[].is_buyer_review,list[].refund.refund_id,list[].refund.refund_service_id,list[].refund.is_removable,list[].refund.status");
        AsyncHttpUtil.get_cookie(context, URL_SH.BuyOrderList, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The spinner is stopped before parsing so it ends even when parsing throws; the
                // null check covers a response that arrives after the view was released.
                if(pull_list!=null){
                    pull_list.onRefreshComplete();
                }
                try {
                    // A null result is treated as a response with no list data.
                    String result_json = JsonUtils.PareListJson(context,responseString,false);
                    if(result_json!=null){
                        ArrayList<OrderEntity> entity = GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<OrderEntity>>() {}.getType());
                        Log.e("MySellFragment","size  :"+entity.size() );
                        // Page 0 means a fresh load, so old rows are cleared before the new ones
                        // are appended below.
                        if (page==0) {
                            myBuyListAdapter.clearDatas();
                            if(no_data_tv!=null){
                                no_data_tv.setVisibility(View.GONE);
                            }
                        }
                        myBuyListAdapter.updateDatas(entity);
                        // An empty page leaves page unchanged, so the next pull-up asks for the
                        // same offset again.
                        if(entity.size()>0) {
                            page++;
                        }
                    }else {
                        // A null result on a later page keeps the rows already shown; only an
                        // empty first page shows the no-data text.
                        if (page==0) {
                            myBuyListAdapter.clearDatas();
                            if(no_data_tv!=null){
                                no_data_tv.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure only stops the refresh spinner; page and the shown rows stay as they
                // were.
                if(pull_list!=null){
                    pull_list.onRefreshComplete();
                }
            }
        });
    }

}

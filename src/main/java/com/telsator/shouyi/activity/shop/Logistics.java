/*
 * Shows the logistics of one order, identified by the order_id extra: a header with the carrier's
 * icon and name, and a list of tracking log entries. The first load, a pull-down and a pull-up all
 * send the same request for the order's detail, narrowed to its logistics fields. The response
 * fills the adapter or shows the empty-data text, and fills the header when carrier data is
 * present.
 */
package com.telsator.shouyi.activity.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.LogisticsAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.OrderEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_logistics)
public class Logistics extends BaseActivity {
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    PullToRefreshListView pull_list;
    @Extra
    String order_id;
    @Bean
    LogisticsAdapter logisticsAdapter;
    @ViewById
    RoundedImageView img_iv;
    @ViewById
    TextView name_tv;
    @ViewById
    TextView no_data_tv;
    @ViewById
    LinearLayout top_layout;
    @AfterViews
    public void afterView(){
        initTopBar(topBar);
        initPullList();
        getOrderInfo();
    }
    private void initPullList() {
        pull_list.setAdapter(logisticsAdapter);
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
    /**
     * Pull-down and pull-up both repeat the full request; there is no offset, so each response
     * carries the complete log list.
     */
    private void getFirstPage() {
        getOrderInfo();
    }

    private void getMorePage() {
        getOrderInfo();
    }

    private void getOrderInfo(){
        RequestParams params = MyRequestParams.getMyParams();
        // Asks only for the order id, the log entries' content and time, and the carrier's id,
        // name, icon and phone.
        params.put("fields","order_id,logistics_logs[].content,logistics_logs[].time,logistics.logistics_id,logistics.name,logistics.icon.middle(320x0),logistics.phone");
        String url = URL_SH.getOrderDeail + order_id + ".json";

        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String result) {
                super.onSuccess(i, headers, result);
                pull_list.onRefreshComplete();
                try {
                    String json = JsonUtils.PareJson(context, result);
                    if (json != null) {
                        // The header is made visible only once a response has parsed to non-null
                        // JSON.
                        top_layout.setVisibility(View.VISIBLE);
                        OrderEntity entity = GsonUtil.GetFromJson(json, OrderEntity.class);
                        // When page is 0 the old rows are cleared first, so a refresh replaces the
                        // logs instead of appending duplicates.
                        if (page == 0) {
                            logisticsAdapter.clearDatas();
                        }
                        // A null or empty log list shows the no-data text instead of adding rows.
                        if (entity.getLogistics_logs() != null && entity.getLogistics_logs().size() > 0) {
                            logisticsAdapter.updateDatas(entity.getLogistics_logs());
                            no_data_tv.setVisibility(View.GONE);
                        } else {
                                no_data_tv.setVisibility(View.VISIBLE);
                        }
                        // The header icon and name are set only when carrier data is present; the
                        // icon is loaded only when the carrier has one.
                        if(entity.getLogistics()!=null){
                            if(entity.getLogistics().getIcon()!=null){
                                ImageLoaderUtil.SetImgView(entity.getLogistics().getIcon().getMiddle().getUrl(),img_iv);
                            }
                            name_tv.setText(entity.getLogistics().getName());
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the list and header keep their previous
                    // state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
                // Stops the pull indicator on failure; nothing else changes.
                pull_list.onRefreshComplete();
            }
        });
    }
}

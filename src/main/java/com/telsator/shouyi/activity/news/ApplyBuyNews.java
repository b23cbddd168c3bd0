/*
 * Shows a two-tab, pull-to-refresh list of want requests. Tab 1 (buyer) loads from relate_wants
 * into the buyer adapter, and tab 2 (seller) loads from want_message_groups into the seller
 * adapter. tab_index picks which loader and adapter getFirstPage and getMorePage use, and the
 * shared page counter becomes the request offset. Each first-page load advances load_seq, and the
 * success callbacks drop any response whose captured sequence is older, so a tab switch or refresh
 * during a request cannot mix rows. ApplyBuyNewsEvent tags either reload the list or re-read the
 * new-message badges from preferences.
 */
package com.telsator.shouyi.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.shop.ApplyBuyDeail_;
import com.telsator.shouyi.adapter.News_ApplyBuy_Buyer_Adapter;
import com.telsator.shouyi.adapter.News_ApplyBuy_Seller_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ApplyBuyEntity;
import com.telsator.shouyi.entity.WantMessageGroupEntity;
import com.telsator.shouyi.event.ApplyBuyNewsEvent;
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
 * 买家或卖家求购
 *
 */
@EActivity(R.layout.activity_news_applybuy)
public class ApplyBuyNews extends BaseActivity {

    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    MyMultipleTopBar topBar;
    @Bean
    News_ApplyBuy_Buyer_Adapter applyBuy_buyer_adapter;
    @Bean
    News_ApplyBuy_Seller_Adapter applyBuy_seller_adapter;
    @ViewById
    TextView no_data_tv;
    @ViewById
    View buyer_line_v, seller_line_v;
    @ViewById
    TextView buyer_tv, seller_tv;
    @ViewById
    ImageView buyer_news, seller_news;

    /**
     * Selects the loader, the adapter and the row-click behaviour, and must be set before
     * getFirstPage so that the matching adapter is installed.
     */
    private int tab_index = 1;// 1:买家；2:卖家
    /**
     * Advanced by getFirstPage; responses of requests sent before the latest first-page load are
     * ignored.
     */
    private int load_seq = 0;
    /**
     * ApplyBuyNewsEvent 事件接收
     */
    public void onEventMainThread(ApplyBuyNewsEvent event) {
        // An event can arrive while a request is in flight; a reload through getFirstPage advances
        // load_seq, so the earlier response becomes stale and is dropped.
        switch (event.getTag()) {
            case 291:// 刷新列表数据
                getFirstPage();
                break;
            case 273:   //更新消息数据
                initNews();
                break;
            default:
                break;
        }
    }

    @AfterViews
    public void initView() {

        // Runs once the views are injected. The list is wired before the first load, and tab_index
        // is forced to the buyer tab so getFirstPage installs the buyer adapter and calls
        // relate_wants.
        initTopBar(topBar);
        initPullList();
        tab_index = 1;
        getFirstPage();
        initNews();
    }

    private void initNews() {

        // The buyer badge flag is consumed here: it is shown once and then set false, so the next
        // call hides the badge unless the flag is set again. The seller flag is only read here;
        // clicking the seller tab clears it.
        if (myPrefs.have_applybuy_buyer_news().get()) {

            buyer_news.setVisibility(View.VISIBLE);
            // 清空本地是否存在消息标识
            myPrefs.have_applybuy_buyer_news().put(false);

        } else {

            buyer_news.setVisibility(View.GONE);
        }

        if (myPrefs.have_applybuy_seller_news().get()) {

            seller_news.setVisibility(View.VISIBLE);

        } else {

            seller_news.setVisibility(View.GONE);
        }
    }

    @Click({R.id.buyer_tv, R.id.seller_tv})
    public void onClick(View view) {
        // Both tabs are first reset to the plain colour with a hidden underline, then the clicked
        // one is highlighted, so only one tab looks selected.
        initTabStatus();
        switch (view.getId()) {
            case R.id.buyer_tv:
                // 清空本地是否存在消息标识
                myPrefs.have_applybuy_buyer_news().put(false);

                buyer_news.setVisibility(View.GONE);

                // tab_index must change before getFirstPage, which reads it to choose the adapter
                // and the endpoint.
                tab_index = 1;
                getFirstPage();
                setSectedStatus(buyer_tv, buyer_line_v);
                break;
            case R.id.seller_tv:

                // 清空本地是否存在消息标识
                myPrefs.have_applybuy_seller_news().put(false);

                seller_news.setVisibility(View.GONE);

                tab_index = 2;
                getFirstPage();
                setSectedStatus(seller_tv, seller_line_v);
                break;
            default:
                break;
        }
    }

    /**
     * Marks a tab as selected with deep red text and a visible deep red underline; initTabStatus
     * undoes both.
     */
    private void setSectedStatus(TextView tv, View line_v) {
        tv.setTextColor(getResources().getColor(R.color.deep_red));
        line_v.setVisibility(View.VISIBLE);
        line_v.setBackgroundColor(getResources().getColor(R.color.deep_red));
    }

    private void initTabStatus() {
        buyer_tv.setTextColor(getResources().getColor(R.color.color_1d1c1c));
        buyer_line_v.setVisibility(View.INVISIBLE);
        seller_tv.setTextColor(getResources().getColor(R.color.color_1d1c1c));
        seller_line_v.setVisibility(View.INVISIBLE);
    }

    private void initPullList() {

        // The seller adapter is only the initial one; getFirstPage replaces the adapter to match
        // tab_index on every reload.
        pull_list.setAdapter(applyBuy_seller_adapter);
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
        ListView actualListView = pull_list.getRefreshableView();
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only buyer rows open the detail screen, passing the entry's want_id; clicks on
                // seller rows do nothing. The cast relies on the buyer adapter being installed
                // whenever tab_index is 1.
                if (tab_index == 1) {

                    ApplyBuyEntity applyBuyEntity = (ApplyBuyEntity) parent.getItemAtPosition(position);

                    Bundle bundle = new Bundle();
                    bundle.putString("want_id", applyBuyEntity.getWant_id());
                    openActivity(ApplyBuyDeail_.class, bundle);

                }
            }
        });
    }

    private void getFirstPage() {

        // Resets paging and advances load_seq, so any response still pending under the old
        // sequence is discarded when it arrives. Example: a buyer request captures seq 1, the user
        // taps the seller tab, load_seq becomes 2, and the late buyer response returns without
        // touching the list.
        page = 0;
        load_seq++;
        if (tab_index == 1) {
            // Swapping the adapter makes the list show that tab's previously loaded rows until the
            // new response replaces them.
            pull_list.setAdapter(applyBuy_buyer_adapter);
            getApplyBuyerInfo();

        } else {
            pull_list.setAdapter(applyBuy_seller_adapter);
            getApplySellerInfo();
        }
    }

    private void getMorePage() {

        // Leaves page and load_seq untouched, so the request continues from the offset the last
        // non-empty batch reached and stays tied to the latest first-page load.
        if (tab_index == 1) {

            getApplyBuyerInfo();

        } else {

            getApplySellerInfo();
        }
    }
    
    private void getApplyBuyerInfo() {

        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "list[].want_id,list[].title,list[].desc,list[].latest_response_time," +
                "list[].user.uid,list[].user.nickname,list[].user.avatar.middle(100x0),list[].images[].middle(320x0),list[].cover.middle(320x0)," +
                "list[].view_count," +
                "list[].min_price,list[].max_price,list[].sale_price," +
                "list[].shipping_fee,list[].status,list[].is_owner,list[].is_holder," +
                "list[].category.category_id,list[].category.name,"+
                "list[].location.latitude,list[].location.longitude,list[].location.province,list[].location.city,list[].location.district,list[].location.address,"+
                "list[].max_holding_count,list[].holding_count," +
                "list[].holding_logs[].user.uid,list[].holding_logs[].user.nickname,list[].holding_logs[].sale_price,"+
                "list[].holding_logs[].shipping_fee,list[].holding_logs[].shipping_type,list[].holding_logs[].create_time");
        // offset = limit × page; with a limit of 10 and page 2 (two non-empty batches loaded), the
        // request asks for entries 20 to 29.
        params.put("offset", limit * page);
        params.put("limit", limit);
        // Captured per request so the callback can compare it with load_seq when the response
        // arrives.
        final int seq = load_seq;

        AsyncHttpUtil.get_cookie_show(context, URL_SH.relate_wants, params, new MyTextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // A stale response returns without calling onRefreshComplete; the newer request's
                // callback ends the refresh indicator.
                if (seq != load_seq) {
                    return;
                }

                try {
                    String result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        ArrayList<ApplyBuyEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<ApplyBuyEntity>>() {
                        }.getType());

                        if (entity != null && entity.size() > 0) {
                            // A non-empty first batch replaces the existing rows and hides the
                            // empty notice; later batches are appended.
                            if (page == 0) {
                                applyBuy_buyer_adapter.clearDatas();
                                no_data_tv.setVisibility(View.GONE);
                            }

                            if (entity.size() > 0) {
                                // page advances only on a non-empty batch. An empty list therefore
                                // keeps the same offset for the next pull-up and leaves the rows
                                // and the empty notice as they were.
                                page++;
                            }

                            applyBuy_buyer_adapter.updateDatas(entity);
                        }

                    } else {

                        // A null parsed list on the first page empties the adapter and shows the
                        // empty notice; on later pages it changes nothing.
                        if (page == 0) {
                            applyBuy_buyer_adapter.clearDatas();
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }

                    // Each parse outcome ends the pull-to-refresh animation, including the JSON
                    // error below.
                    pull_list.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                    pull_list.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are not checked against load_seq and do not change page, so a retry
                // requests the same offset.
                super.onFailure(statusCode, headers, responseString, throwable);
                pull_list.onRefreshComplete();
            }
        });
    }

    /**
     * Follows the same flow as getApplyBuyerInfo, but against want_message_groups with
     * WantMessageGroupEntity rows. load_seq guards against stale responses, page advances only on
     * a non-empty batch, and a null list on page 0 shows the empty notice.
     */
    private void getApplySellerInfo() {

        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "list[].want_id,list[].name,list[].icon.middle(320x0),list[].desc,list[].latest_response_time,list[].app_route,list[].price");
        params.put("offset", limit * page);
        params.put("limit", limit);
        final int seq = load_seq;

        AsyncHttpUtil.get_cookie_show(context, URL_SH.want_message_groups, params, new MyTextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Drops the response if a newer first-page load, such as a switch back to the
                // buyer tab, has started since this request was sent.
                if (seq != load_seq) {
                    return;
                }

                try {
                    String result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {

                        ArrayList<WantMessageGroupEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<WantMessageGroupEntity>>() {
                        }.getType());

                        if (entity != null && entity.size() > 0) {
                            // The first page is cleared only when a non-empty batch arrives; an
                            // empty list on page 0 leaves the previously cached seller rows
                            // visible.
                            if (page == 0) {
                                applyBuy_seller_adapter.clearDatas();
                                no_data_tv.setVisibility(View.GONE);
                            }

                            if (entity.size() > 0) {
                                page++;
                            }

                            applyBuy_seller_adapter.updateDatas(entity);
                        }

                    } else {

                        if (page == 0) {
                            applyBuy_seller_adapter.clearDatas();
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }

                    pull_list.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                    pull_list.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                pull_list.onRefreshComplete();
            }
        });
    }
}

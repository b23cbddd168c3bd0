/*
 * Shows the user's shopping cart in a pull-to-refresh list. Pulling down resets page to 0 and
 * reloads, pulling up requests again, and both go through getShoppingCartInfo. Its reply either
 * replaces or appends to the adapter data depending on page. page and result_json are inherited
 * state shared with the response handler. An empty reply on the first page clears the list and
 * shows the no-data text, and a ShoppingCartEvent with tag 1414 triggers the same reload as
 * pulling down.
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
import com.telsator.shouyi.adapter.ShoppingCartAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ShoppingCartEntity;
import com.telsator.shouyi.event.ShoppingCartEvent;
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
 * 购物车
 */
@EActivity(R.layout.activity_shopping_cart)
public class ShoppingCart extends BaseActivity{

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    TextView no_data_tv;

    @Bean
    ShoppingCartAdapter shoppingCartAdapter;

    @ViewById
    PullToRefreshListView pull_list;

    @AfterViews
    public void initView(){
        initTopBar(topBar);
        pull_list.setAdapter(shoppingCartAdapter);
        // OnRefreshListener2 separates the two pull directions so each gets its own handler.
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
        getShoppingCartInfo();
    }

    private void getFirstPage(){
        // Resetting page makes the next reply replace the list instead of appending to it.
        page = 0;
        getShoppingCartInfo();
    }

    private void getMorePage(){
        getShoppingCartInfo();
    }

    private void getShoppingCartInfo(){
        RequestParams params = MyRequestParams.getMyParams();
        // Asks only for the fields the cart rows read. Each list entry has a title, an icon and a
        // goods count, with its goods nested under goods[].
        params.put("fields","list[].title,list[].icon.middle(320x0),list[].goods_count,list[].goods[].goods_id," +
                "list[].goods[].title,list[].goods[].desc,list[].goods[].sale_price,list[].goods[].shipping_fee,list[].goods[].cover.middle(320x0)," +
                "list[].goods[].status,list[].goods[].comment_count,list[].goods[].view_count,list[].goods[].user.uid," +
                "list[].goods[].user.nickname,list[].goods[].user.avatar.middle(320x0),list[].goods[].category.category_id,list[].goods[].category.name,");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.shopping_cart,params,new MyTextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Ends the refresh spinner before parsing so it stops even if parsing throws.
                pull_list.onRefreshComplete();
                try {
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if(result_json != null){
                        ArrayList<ShoppingCartEntity> entity = GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<ShoppingCartEntity>>(){}.getType());
                        // On page 0 the data replaces the list and hides the empty text. On later
                        // pages it is appended, and page advances only when the reply had items,
                        // so an empty page leaves the counter unchanged.
                        if(page == 0){
                            shoppingCartAdapter.setDatas(entity);
                            no_data_tv.setVisibility(View.GONE);
                        }else{
                            if(entity.size()>0){
                                page++;
                            }
                            shoppingCartAdapter.updateDatas(entity);
                        }
                    }else{
                        // A null parse result clears the list and shows the empty text only on
                        // page 0; later pages keep what is already shown.
                        if(page == 0) {
                            shoppingCartAdapter.clearDatas();
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failure also ends the spinner so the list can be pulled again.
                pull_list.onRefreshComplete();
            }
        });
    }

    public void onEventMainThread(ShoppingCartEvent event) {
        switch (event.getTag()) {
            // Tag 1414 reloads from the first page; any other tag is ignored.
            case 1414:
                getFirstPage();
                break;
        }
    }
}

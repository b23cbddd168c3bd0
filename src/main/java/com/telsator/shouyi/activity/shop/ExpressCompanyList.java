/*
 * Lets the user pick a shipping company from a list fetched from the server, and hands the choice
 * back to the screen that started this one for a result. initView loads the list. Both pull
 * directions reload it from page 0 through getExpressDatas, which fills the adapter or shows the
 * no-data text. Tapping a row returns the company's name and logistics id under result code
 * SendGoods.EXPRESS_COMPANY and closes the screen. itemClick builds the same result from an
 * adapter index instead of a list position.
 */
package com.telsator.shouyi.activity.shop;

import android.content.Intent;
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
import com.telsator.shouyi.adapter.ExpressCompanyAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ExpressCompany;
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
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 选择快递公司
 */
@EActivity(R.layout.activity_express_company_list)
public class ExpressCompanyList extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    TextView no_data_tv;
    /**
     * Adapter behind pull_list. Its rows are ExpressCompany objects, which both selection paths
     * cast back out of it.
     */
    @Bean
    ExpressCompanyAdapter expressAdapter;
    @ViewById
    PullToRefreshListView pull_list;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        initPullList();
        getExpressDatas();
    }

    private void initPullList() {
        // Pull-down goes back to page 0. Pull-up also goes back to page 0, as no offset is sent.
        pull_list.setAdapter(expressAdapter);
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
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                // The selected company goes back to the caller under result code
                // SendGoods.EXPRESS_COMPANY, with its name and logistics id as extras.
                ExpressCompany expressCompany = (ExpressCompany) parentAdapter.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("express_name", expressCompany.getName());
                intent.putExtra("logistics_id", expressCompany.getLogistics_id());
                setResult(SendGoods.EXPRESS_COMPANY, intent);
                ExpressCompanyList.this.finish();
            }
        });
    }

    private void getFirstPage() {
        // page is inherited from the base class. Setting it to 0 makes the success handler clear
        // the old rows before adding new ones.
        page = 0;
        getExpressDatas();
    }

    private void getMorePage() {
        page = 0;
        getExpressDatas();
    }

    private void getExpressDatas() {
        RequestParams params = MyRequestParams.getMyParams();
        // Each company is asked only for its id, name, icon at the given size and phone. No offset
        // or limit is sent, so every request gets the same list.
        params.put("fields", "list[].logistics_id,list[].name,list[].icon.middle(320x0),list[].phone");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.express_company, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The refresh indicator is stopped before parsing, so it also stops when the JSON
                // cannot be read.
                pull_list.onRefreshComplete();
                try {
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        ArrayList<ExpressCompany> entity = (ArrayList<ExpressCompany>) GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<ExpressCompany>>() {
                        }.getType());
                        // An empty but non-null list skips this block, so earlier rows and the
                        // current no-data state stay as they are.
                        if (page == 0 && entity.size() > 0) {
                            expressAdapter.clearDatas();
                            no_data_tv.setVisibility(View.GONE);
                        }
                        // page advances after any non-empty response; pull-down and pull-up both set
                        // it back to 0 first, so every load replaces the list.
                        if (entity.size() > 0)
                            page++;
                        expressAdapter.updateDatas(entity);
                    } else {
                        // A null parse result on page 0 empties the list and shows the no-data
                        // text. page stays 0.
                        if (page == 0) {
                            expressAdapter.clearDatas();
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request leaves the list and page as they were; it only ends the
                // refresh.
                super.onFailure(statusCode, headers, responseString, throwable);
                pull_list.onRefreshComplete();
            }
        });
    }

    public void itemClick(int position) {
        // The adapter is read at position - 1, so callers pass a position one past the adapter
        // index. For example, position 1 returns the first company.
        ExpressCompany expressCompany = (ExpressCompany) expressAdapter.getItem(position - 1);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("express_name", expressCompany.getName());
        bundle.putString("logistics_id", expressCompany.getLogistics_id());
        intent.putExtras(bundle);
        // This uses the same result code and the same extra keys as the listener set in
        // initPullList.
        setResult(SendGoods.EXPRESS_COMPANY, intent);
        finish();
    }
}

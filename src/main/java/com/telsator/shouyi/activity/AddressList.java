/*
 * Shows the user's shipping addresses in a pull-to-refresh list and pages through them with offset
 * = page * limit. Every onResume reloads from page 0, so coming back from Add_Edit_Address shows
 * fresh data. Pull-down reloads the first page and pull-up appends the next. A row tap opens the
 * editor in edit mode and the add button opens it in add mode. The top bar's right button hands
 * the adapter's selected address back to the caller with result code 111.
 */
package com.telsator.shouyi.activity;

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
import com.telsator.shouyi.adapter.ShippingAddressAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ShippingAddress;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * AndroidAnnotations generates AddressList_, which binds this layout and the views below.
 */
@EActivity(R.layout.address_list)
public class AddressList extends BaseActivity {


    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    PullToRefreshListView pull_list;

    @ViewById
    TextView add_address;


    /**
     * Created in initView before the list is wired up; rightBtnClick and every load callback
     * depend on it.
     */
    private ShippingAddressAdapter shippingAdapter;
    @AfterViews
    public void initView(){
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void titleClick() {

            }

            @Override
            public void rightBtnClick() {
                // With no rows it finishes without calling setResult, so the caller gets
                // RESULT_CANCELED and no data.
                if (shippingAdapter.getCount() == 0) {
                    finish();
                    return;
                }
                ShippingAddress select_address = shippingAdapter.getSelectAddress();
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("select_address", select_address);
                intent.putExtras(b);
                // Callers must check for result code 111 and read the address under the
                // "select_address" key.
                setResult(111, intent);
                finish();
            }

            @Override
            public void leftBtnClick() {
                finish();
            }
        });

        shippingAdapter = new ShippingAddressAdapter(context);
        initPullList();
    }


    private void initPullList(){
        pull_list.setAdapter(shippingAdapter);
        pull_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long arg3) {
                // Reads the row through the list's own adapter so the position is resolved against
                // what the list view actually uses, including any header rows.
                ShippingAddress shippAddress =(ShippingAddress) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("type", "edit");
                bundle.putSerializable("shippAddress", shippAddress);
                openActivity(Add_Edit_Address_.class, bundle);

            }
        });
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
        // Resetting page first makes onSuccess replace the rows instead of appending to them.
        page = 0;
        getAddressListData();
    }

    private void getMorePage(){
        // Uses the current page unchanged, since page only advances after a non-empty result.
        getAddressListData();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on first show and on every return from the editor, so added, edited or deleted
        // addresses appear.
        getFirstPage();
    }

    private void getAddressListData(){
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "list[].address_id,list[].name,list[].phone,list[].province,list[].city,list[].district,list[].detail,list[].is_default");
        // If limit were 10, page 2 would ask for rows from offset 20.
        params.put("offset", page * limit);
        params.put("limit", limit);
        AsyncHttpUtil.get(context, URL_SH.addressList, params, new MyTextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The refresh spinner is stopped before parsing, so it stops even when the reply
                // cannot be parsed.
                pull_list.onRefreshComplete();

                try {
                    // A null result is skipped and a JSONException is only printed; in both cases
                    // the rows stay as they were.
                    String result_json = JsonUtils.PareListJson(context, responseString);
                    if(result_json != null){
                        List<ShippingAddress> addressList = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<ShippingAddress>>(){}.getType());
                        // Page 0 always replaces the rows, even with an empty list, so stale rows
                        // are cleared. A later empty page changes nothing. For example, a first
                        // load of 3 rows sets the data and page becomes 1; a pull-up that returns
                        // 0 rows leaves page at 1, so the next pull-up asks for the same offset
                        // again.
                        if (addressList != null && (addressList.size() > 0 || page == 0)){
                            if (page == 0) {
                                shippingAdapter.setDatas(addressList);
                            } else {
                                shippingAdapter.updateListView(addressList);
                            }
                            if (addressList.size() > 0) {
                                page++;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failure only stops the spinner; the rows already shown stay as they were.
                pull_list.onRefreshComplete();
            }

        });
    }


    @Click({R.id.add_address })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                Bundle bundle = new Bundle();
                bundle.putString("type", "add");
                // Add mode passes only "type", which is all Add_Edit_Address reads in that mode.
                openActivity(Add_Edit_Address_.class,bundle);
                break;

        }
    }

}

/*
 * Displays a paged list of blacklisted users in a RecyclerView and removes entries on request.
 * After the views are injected, the list is set up and page 0 is fetched. Pull-down resets the
 * inherited page counter to 0 and pull-up advances it; both go through getBlackListInfo, which
 * either replaces or appends the adapter's data depending on that shared counter. A BlackListEvent
 * with tag 273 sends a DELETE for that user and, when it succeeds, reloads from the first page.
 */
package com.telsator.shouyi.activity.me;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.BlackListAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.BlackListEvent;
import com.telsator.shouyi.recycler.MyDividerLine;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_black_list)
public class BlackList extends BaseActivity {

    @ViewById
    MaterialRefreshLayout materialRefreshLayout;
    @ViewById
    RecyclerView recycler_list;
    @ViewById
    MyMultipleTopBar topBar;

    /**
     * Created in initRecyclerView and used by every fetch callback, so initRecyclerView must run
     * before getBlackListInfo, which is the order afterView keeps.
     */
    BlackListAdapter blackListAdapter = null;

    @AfterViews
    public void afterView(){
        initTopBar(topBar);
        initRecyclerView();
        getBlackListInfo();
    }

    private void initRecyclerView() {
        recycler_list.setLayoutManager(new LinearLayoutManager(context));
        // A 2-pixel divider in the line colour is drawn between rows.
        MyDividerLine itemDecoration = new MyDividerLine(0);
        itemDecoration.setSize(2);
        itemDecoration.setColor(getResources().getColor(R.color.line_e3e3e3));
        recycler_list.addItemDecoration(itemDecoration);

        blackListAdapter = new BlackListAdapter();
        recycler_list.setAdapter(blackListAdapter);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down resets to page 0, so the response replaces the adapter's data instead
                // of appending to it.
                getFirstPage();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is incremented before fetching, so the request offset points past the
                // rows already shown.
                getMorePage();
            }
        });
    }

    //onEventMainThread必须为public类型
    public void onEventMainThread(BlackListEvent event) {

        // Only tag 273 is acted on; any other tag is ignored.
        switch (event.getTag()) {
            case 273:
                removeBlackFriends(event.getUserId());
                break;

            default:
                break;
        }
    }

    private void removeBlackFriends(String uid) {

        // The user id is placed in the path, so uid "42" gives black_friend + "42/black.json".
        String url = URL_SH.black_friend + uid + "/black.json";
        RequestParams params = MyRequestParams.getMyParams();

        AsyncHttpUtil.delete_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity baseEntity = GsonUtil.GetFromJson(responseString,
                        BaseEntity.class);

                // Error code 0 means the user was removed. The whole list is then reloaded from
                // page 0 rather than dropping the row locally, so the adapter shows the server's
                // list.
                if (baseEntity.getError_code() == 0) {
                    getFirstPage();
                } else {
                    ToastUtils.show(context, baseEntity.getError_description());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });

    }

    /**
     * 获取第一页
     */
    private void getFirstPage() {
        page = 0;
        getBlackListInfo();
    }

    /**
     * 获取更多页
     */
    private void getMorePage() {
        page++;
        getBlackListInfo();
    }


    public void getBlackListInfo() {
        RequestParams myParams = MyRequestParams.getMyParams();
        // Asks only for each entry's uid, nickname and middle-size avatar.
        myParams.put("fields", "list[].uid,list[].nickname,list[].avatar.middle(100x0)");
        myParams.put("limit", limit);
        // The offset is the number of rows to skip; with a limit of 20 and page 2 it is 40.
        myParams.put("offset", limit * page);

        AsyncHttpUtil.get_cookie(context, URL_SH.black_friends_list, myParams, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {

                    // PareListJson yields the list portion of the response, or null, which is
                    // treated as having no rows.
                    result_json = JsonUtils.PareListJson(context, responseString);

                    if (result_json != null) {
                        ArrayList<UserEntity> userEntity = GsonUtil.getInstall().fromJson(result_json, new
                                TypeToken<ArrayList<UserEntity>>() {
                                }.getType());

                        // Page 0 replaces everything shown; any later page is appended after the
                        // existing rows.
                        if (page == 0) {
                            blackListAdapter.setDatas(userEntity);
                        } else {
                            blackListAdapter.updateDatas(userEntity);
                        }
                    } else {
                        // An empty result on a later page leaves the rows already shown untouched.
                        if (page == 0) {
                            blackListAdapter.cleanDatas();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure is reported with the same network-unavailable message.
                    ToastUtils.show(context, R.string.network_unavailable);
                }
                // Reached on every success path, including after a caught exception, so the
                // spinner always stops.
                shutDownRefresh();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
                shutDownRefresh();
            }
        });
    }

    /**
     * Both indicators are stopped because the method cannot tell whether a pull-down or a pull-up
     * started the fetch.
     */
    private void shutDownRefresh() {
        materialRefreshLayout.finishRefresh();
        materialRefreshLayout.finishRefreshLoadMore();
    }

}

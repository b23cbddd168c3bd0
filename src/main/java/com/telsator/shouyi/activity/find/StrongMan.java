/*
 * Paged list of featured users loaded from the server into StrongManAdapter inside a
 * pull-to-refresh list. Loading starts once the views are injected; pulling down resets page to 0
 * and reloads, while pulling up requests the next page. Each reply clears the adapter when page is
 * 0, appends the new users, and advances page only if the reply held any. A StrongManEvent with
 * the UpdateCare tag flips the followed flag of one row.
 */
package com.telsator.shouyi.activity.find;

import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.StrongManAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.StrongManEvent;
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
 * Des 达人
 */

@EActivity(R.layout.activity_strong_man)
public class StrongMan extends BaseActivity {
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    PullToRefreshListView pull_list;
    /**
     * Injected adapter whose data list UpdateCare reads by index.
     */
    @Bean
    StrongManAdapter strongManAdapter;

    @AfterViews
    public void afterView() {
        initTopBar(topBar);
        initPullList();
        getStrongManInfo();
    }

    /**
     * Only UpdateCare is handled; the event's position serves as an index into the adapter's data.
     */
    public void onEventMainThread(StrongManEvent event) {
        switch (event.getTag()) {
            case StrongManEvent.UpdateCare://关注、取消关注
                UpdateCare(event.getPosition());
                break;
        }
    }

    /**
     * 关注、取消关注
     */
    private void UpdateCare(int position) {
        LogUtil.e("BaseActivity", "关注  position ："+position);
        // Reads the entity's current followed state, then stores its inverse on the same entity.
        UserEntity userEntity = (UserEntity) strongManAdapter.getDatas().get(position);
        ((UserEntity) strongManAdapter.getDatas().get(position)).setFollowed(!userEntity.isFollowed());
    }

    private void initPullList() {
        pull_list.setAdapter(strongManAdapter);
        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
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
        // Resetting page makes the request use offset 0 and makes the reply clear the old rows
        // before adding the new ones.
        page = 0;
        getStrongManInfo();
    }

    private void getMorePage() {
        // Reuses the current page, which the last non-empty reply has already advanced.
        getStrongManInfo();
    }

    private void getStrongManInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // The offset counts rows already loaded: with limit 10 and page 2, rows from 20 onward are
        // requested.
        params.put("offset", limit * page);
        params.put("limit", limit);
        // Restricts the reply to the listed user fields and thumbnail sizes.
        params.put("fields", "list[].uid,list[].nickname,list[].avatar.middle(100x0),list[].is_friend,list[].level.name,list[].level.background,list[].followed,list[].location.province,list[].location.city,list[].recent_goods[].goods_id,list[].recent_goods[].cover.middle(100x0),list[].recent_goods[].is_video");
        AsyncHttpUtil.get_cookie(context, URL_SH.strong_man, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The refresh indicator is stopped on success here and on failure below.
                pull_list.onRefreshComplete();
                try {
                    result_json = JsonUtils.PareListJson(context, responseString);
                    // A null result leaves both the list and page unchanged.
                    if (result_json != null) {
                        ArrayList<UserEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<UserEntity>>() {
                        }.getType());
                        // Clearing waits for the reply, so the old rows stay visible while a
                        // refresh is pending.
                        if (page == 0) {
                            strongManAdapter.clearDatas();
                        }
                        // page advances only on a non-empty reply, so pulling up past the end asks
                        // for the same offset again instead of skipping ahead.
                        if (entity.size() > 0) {
                            page += 1;
                        }
                        strongManAdapter.updateDatas(entity);
                    }
                } catch (JSONException e) {
                    // A parse error leaves the list and page unchanged.
                    e.printStackTrace();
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

/*
 * Shows the fans of one user, whose id comes from the launching intent, in a pull-to-refresh list
 * that loads pages from the server. Every resume reads the intent again, resets paging only when
 * the user id has changed, and requests a page. Pull-down reloads from the start and pull-up
 * appends more rows. The request offset comes from the inherited page counter and the adapter's
 * row count together. A follow-state event either reloads the whole list or changes one row in
 * place.
 */
package com.telsator.shouyi.activity.me;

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
import com.telsator.shouyi.adapter.CareListAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.event.MyCareActivityEvent;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_fan_list)
public class FanList extends BaseActivity {

    @ViewById
    PullToRefreshListView pull_list;

    @ViewById
    TextView no_data_tv;

    @ViewById
    MyMultipleTopBar topBar;

    /**
     * Last user id loaded; initView compares the intent extra against it to decide whether paging
     * starts over.
     */
    private String userId = "";

    @Bean
    CareListAdapter careListAdapter;

    /**
     * Called from onResume rather than once after the views are bound, so the top bar, adapter and
     * listeners are set again on every resume, and a fetch is made each time.
     */
    public void initView() {

        initTopBar(topBar);
        initPullList();

        // The extra comes from whatever intent onNewIntent last stored, so reopening this screen
        // for another user arrives here with the new id.
        String newUserId = this.getIntent().getExtras().getString("userId", "");
        // Only a different user resets paging; returning for the same user keeps page, so a
        // non-zero page makes the fetch continue from the adapter's current row count instead of
        // clearing the list.
        if (!newUserId.equals(this.userId)) {
            page = 0;
        }
        this.userId = newUserId;

        getCareList();
    }

    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void titleClick() {
            }

            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                // Going back closes this screen and posts RefreshMe, so MainActivityEvent
                // subscribers can reload their data.
                FanList.this.finish();
                MainActivityEvent event = new MainActivityEvent();
                event.setTag(MainActivityEvent.RefreshMe);
                EventBus.getDefault().post(event);
            }
        });
    }

    private void initPullList() {
        pull_list.setAdapter(careListAdapter);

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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row's UserEntity opens that user's profile, passing its uid under the
                // same "userId" key this screen reads.
                UserEntity userEntity = (UserEntity) parent.getItemAtPosition(position);

                Bundle b = new Bundle();
                b.putString("userId", userEntity.getUid());
                FanList.this.openActivity(UserInfo_.class, b);
            }

        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent matters because onResume, which the platform calls after
        // onNewIntent, reads the user id through getIntent().
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        initView();
    }

    /**
     * 粉丝列表接口请求网络的数据
     */
    private void getCareList() {
        // The user id is placed inside the path, so an empty id still produces a request, just
        // with no id segment.
        String url = URL_SH.fanlist + userId + "/fans.json";

        RequestParams params = MyRequestParams.getMyParams();
        // The offset is 0 for the first page and otherwise the number of rows already shown; with
        // 20 rows loaded the next request starts at offset 20.
        params.put("offset", page == 0 ? 0 : careListAdapter.getCount());
        params.put("limit", limit);
        params.put("fields", "list[].uid,list[].introduce,list[].nickname,list[].avatar.middle(100x0),list[].followed,list[].is_friend");

        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                super.onSuccess(i, headers, s);

                // The refresh spinner stops whatever the response contains.
                pull_list.onRefreshComplete();

                try {
                    result_json = JsonUtils.PareListJson(context, s);

                    if (result_json != null) {
                        java.lang.reflect.Type listType = new TypeToken<ArrayList<UserEntity>>() {
                        }.getType();
                        ArrayList<UserEntity> lists = (ArrayList<UserEntity>) GsonUtil.getInstall().fromJson(result_json, listType);

                        // A first-page result replaces the list instead of appending to it, and
                        // hides the empty-state text.
                        if (page == 0) {
                            careListAdapter.clearDatas();
                            no_data_tv.setVisibility(View.GONE);
                        }

                        // page advances only on a full page. With limit 10, a reply of 10 rows
                        // moves page from 0 to 1. A reply of 7 leaves it at 0, so the next pull-up
                        // sends offset 0 and its result replaces the list.
                        if (lists.size() == limit) {
                            page++;
                        }
                        careListAdapter.updateDatas(lists);
                    } else {
                        // A null parse result on the first page empties the list and shows the
                        // no-data text; on later pages the rows already shown stay.
                        if (page == 0) {
                            careListAdapter.clearDatas();
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);

                // On failure the rows and page stay as they were; only the refresh indicator is
                // stopped.
                pull_list.onRefreshComplete();
            }
        });
    }


    /**
     * With page back at 0, getCareList sends offset 0 and the reply replaces the list.
     */
    private void getFirstPage() {
        page = 0;
        getCareList();
    }

    private void getMorePage() {
        getCareList();
    }

    //是否关注
    public void onEventMainThread(MyCareActivityEvent event) {
        // Following someone reloads the list from the first page. Unfollowing clears the flag on
        // the row at the event's position, which must be an index into the adapter's current data,
        // and then redraws the list.
        switch (event.getTag()) {
            case MyCareActivityEvent.UpdateCare:

                int position = event.getPosition();
                boolean followed = event.isCare();

                if (followed) {
                    getFirstPage();
                } else {
                    ((UserEntity) careListAdapter.getDatas().get(position)).setFollowed(followed);
                    careListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

}

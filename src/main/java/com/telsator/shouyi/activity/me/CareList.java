/*
 * Shows the users followed by the account named in the userId extra, in a pull-to-refresh list.
 * Every onResume reloads page 0, pull-down does the same, and pull-up fetches the next page.
 * getCareList advances the inherited page counter itself, and only when a response holds rows, so
 * a pull-up after an empty page requests the same offset again. Tapping a row opens that user's
 * profile, a MyCareActivityEvent updates one row's followed flag in place, and the back button
 * closes the screen while posting a refresh event.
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
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_care_list)
public class CareList extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    PullToRefreshListView pull_list;

    @Bean
    CareListAdapter careListAdapter;
    @ViewById
    TextView no_data_tv;

    /**
     * Injected from the launching intent's extras and placed in the follows URL, so the default
     * value produces carelist + "/follows.json".
     */
    @Extra
    String userId = "";

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        initPullList();
    }

    @Override
    public void initTopBar(MyMultipleTopBar myTopBar) {
        myTopBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void titleClick() {

            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                finish();

                // Posted to the default EventBus right after finish, carrying the RefreshMe tag
                // for whoever receives MainActivityEvent.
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
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                // The row is read through the AdapterView rather than careListAdapter, so any
                // header rows the pull-to-refresh list adds are counted in position.
                UserEntity entity = (UserEntity) parentAdapter.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("userId", entity.getUid());
                openActivity(UserInfo_.class, bundle);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e("BaseActivity", "onNewIntent..");
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("BaseActivity", "onResume..");
        // Runs after the views are set up and again each time the screen returns to the front, so
        // follow changes made elsewhere appear; this is also the only initial load.
        getFirstPage();
    }

    private void getCareList() {

        // The user id is placed in the path, so userId "7" gives carelist + "7/follows.json".
        String url = URL_SH.carelist + userId + "/follows.json";
        RequestParams myParams = MyRequestParams.getMyParams();
        myParams.put("fields",
                "list[].uid," +
                "list[].introduce," +
                "list[].nickname," +
                "list[].avatar.middle(100x0)," +
                "list[].followed," +
                "list[].is_friend");
        myParams.put("limit", limit);
        // The offset skips the pages already loaded; with a limit of 20 and page 2 it is 40.
        myParams.put("offset", page * limit);

        AsyncHttpUtil.get_cookie(context, url, myParams, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The pull indicator is stopped before parsing, so it ends even if parsing throws.
                pull_list.onRefreshComplete();
                try {
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        ArrayList<UserEntity> resultUser = GsonUtil.getInstall().fromJson(result_json, new
                                TypeToken<ArrayList<UserEntity>>() {
                                }.getType());

                        // Clearing on page 0 here, rather than in getFirstPage, keeps the old rows
                        // visible until the new first page arrives.
                        if (page == 0) {
                            careListAdapter.clearDatas();
                            no_data_tv.setVisibility(View.GONE);
                        }

                        // page advances only when rows arrive. With a limit of 20, two non-empty
                        // loads from page 0 leave page at 2 and the next offset at 40.
                        if (resultUser.size() > 0)
                            page++;
                        careListAdapter.updateDatas(resultUser);
                    } else {
                        // A missing list on the first page shows the empty-state text; on later
                        // pages nothing changes.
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                pull_list.onRefreshComplete();
            }
        });
    }

    /**
     * 获取第一页
     */
    private void getFirstPage() {
        page = 0;
        getCareList();
    }

    /**
     * 获取更多页
     */
    private void getMorePage() {
        // page is not changed here, because getCareList already advanced it after the last
        // non-empty response.
        getCareList();
    }

    public void onEventMainThread(MyCareActivityEvent event) {
        switch (event.getTag()) {
            case MyCareActivityEvent.UpdateCare:
                int position = event.getPosition();
                boolean isCare = event.isCare();
                ((UserEntity) careListAdapter.getDatas().get(position)).setFollowed(isCare);
                careListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}

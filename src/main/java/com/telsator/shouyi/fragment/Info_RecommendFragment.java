/*
 * Shows recommended users in a pull-to-refresh list that loads page by page and opens a user's
 * profile on tap. Pull-down and refreshRecommendInfo reset the inherited page counter to 0 before
 * requesting. Pull-up requests with the counter unchanged, so the offset limit * page decides
 * which batch arrives. The success callback clears the adapter only for page 0, appends each
 * batch, and advances page only when a batch is non-empty. The empty-state text is changed only by
 * page-0 responses.
 */
package com.telsator.shouyi.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.adapter.Info_RecommendAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EFragment(R.layout.fragment_info_recommend)
public class Info_RecommendFragment extends BaseFragment {


    @ViewById
    PullToRefreshListView pull_list;
    @Bean
    Info_RecommendAdapter recommendAdapter;

    @ViewById
    TextView no_data_tv;

    @AfterViews
    public void initView() {
        initPullList();
        getFirstPage();

    }


    private void initPullList() {
        pull_list.setAdapter(recommendAdapter);
        // OnRefreshListener2 gives separate pull-down and pull-up callbacks, which are mapped to
        // reload and load-more.
        pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getMorePage();
            }
        });
        pull_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                UserEntity entity = (UserEntity) adapterView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                // The profile screen receives the user's uid under the key userId.
                bundle.putString("userId", entity.getUid());
                openActivity(UserInfo_.class, bundle);
            }
        });
    }

    /**
     * Public entry that does the same reset-and-reload as pull-down, plus a log line, so a reload
     * can be triggered without a user gesture.
     */
    public void refreshRecommendInfo() {
        LogUtil.e("BaseFragment", "刷新推荐信息...");
        page = 0;
        getRecommendInfo();
    }

    private void getRecommendInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "list[].uid,list[].create_time,list[].gender,list[].introduce," +
                "list[].nickname,list[].obtain_score,list[].follow_count,list[].praised_count," +
                "list[].topic_comment_count,list[].followed,list[].bound_wechat,list[].bound_qq," +
                "list[].bound_sina,list[].birthday,list[].avatar.middle(100x0),list[].phone," +
                "list[].collect_topic_count,list[].topic_count,list[].fans_count,list[].verified_type," +
                "list[].rank,list[].store_desc,list[].store_categories[].category_id,list[].finish_order_count," +
                "list[].store_categories[].name,list[].store_categories[].desc");
        params.put("limit", limit);
        // Offset counts whole pages: with a limit of 10, page 2 asks for items 20 onward.
        params.put("offset", limit * page);
        AsyncHttpUtil.get_cookie(context, URL_SH.recommendFriend, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // Stops the refresh indicator before parsing, so it ends even when parsing fails.
                // The null check covers a callback that arrives while the view field is unset.
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }
                try {
                    result_json = JsonUtils.PareListJson(context, s);
                    if (result_json != null) {
                        ArrayList<UserEntity> entity = GsonUtil.getInstall().fromJson(result_json,
                                new TypeToken<ArrayList<UserEntity>>() {
                                }.getType());

                        // A first-page response replaces the list instead of appending to it. It
                        // also hides the empty-state text, even if the parsed list is empty.
                        if (page == 0) {
                            recommendAdapter.clearDatas();
                            if(no_data_tv!=null){
                                no_data_tv.setVisibility(View.GONE);
                            }
                        }
                        // page advances only on a non-empty batch. Pulling up past the end
                        // therefore repeats the same offset rather than skipping ahead.
                        if (entity.size() > 0) {
                            page++;
                        }
                        recommendAdapter.updateDatas(entity);
                    } else {
                        // When the helper returns null on page 0, the list is emptied and the
                        // empty-state text is shown. On later pages the existing rows stay.
                        if (page == 0) {
                            recommendAdapter.clearDatas();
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
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Failure only stops the refresh indicator. page and the list are left as they
                // were, so the next pull retries the same offset.
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }
            }

        });
    }

    private void getFirstPage() {
        page = 0;
        getRecommendInfo();
    }

    private void getMorePage() {
        getRecommendInfo();
    }

}

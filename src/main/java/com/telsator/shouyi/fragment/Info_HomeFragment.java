/*
 * Shows a pull-to-refresh list of topics, fetched page by page from the recommended topics
 * endpoint with the filter topic. initView sets up the list and loads the first page. Pull down
 * resets the page to 0 and reloads, and pull up requests the next offset. Each reply is parsed
 * into TopicEntity items that either replace the adapter's rows (first page) or are added after
 * them.
 */
package com.telsator.shouyi.fragment;

import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.adapter.Info_HomeAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.TopicEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EFragment(R.layout.fragment_info_home)
public class Info_HomeFragment extends BaseFragment {
    @ViewById
    PullToRefreshListView pull_list;
    @Bean
    Info_HomeAdapter      homeAdapter;
    /**
     * Sent as the filter parameter on every request; a change affects only later requests.
     */
    String                filter = "topic";

    @AfterViews
    public void initView() {
        initPullList();
        // The first load uses the current page value rather than going through getFirstPage.
        getHomeInfo();
    }

    private void initPullList() {
        pull_list.setAdapter(homeAdapter);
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
     * Resetting page to 0 makes the next successful reply clear the old rows before it adds new
     * ones.
     */
    private void getFirstPage() {
        page = 0;
        getHomeInfo();
    }

    private void getMorePage() {
        getHomeInfo();
    }

    private void getHomeInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        String fields = "list[].topic_id,list[].title,list[].content_html,list[].summary,list[].create_time,list[].latest_response_time,list[].is_top,list[].is_best,list[].author.uid,list[].author.nickname,list[].author.avatar.middle(100x0),list[].cover.middle(320x0),list[].view_count,list[].comment_count,list[].praised,list[].collected,list[].praise_users[].uid,list[].praise_users[].nickname,list[].praise_count,list[].collect_count,list[].video.url,list[].video.cover,list[].play_count,list[].tags[].tag_id,list[].tags[].name,list[].tags[].icon.middle(320x0),list[].tags[].desc,list[].type,list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url";
        // offset is page * limit, e.g. page 2 with a limit of 20 asks for items starting at 40.
        params.put("offset", page * limit);
        params.put("limit", limit);
        params.put("filter", filter);
        params.put("fields", fields);
        AsyncHttpUtil.get_cookie_show(context, URL_SH.recommendTopics, params,
                new MyTextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int responseCode, Header[] header, String response) {
                        super.onSuccess(responseCode, header, response);
                        // The refresh indicator is stopped before parsing, so it stops even if
                        // parsing fails.
                        if (pull_list != null) {
                            pull_list.onRefreshComplete();
                        }
                        try {
                            // A null result leaves the rows and page unchanged, and a
                            // JSONException is only printed.
                            result_json = JsonUtils.PareListJson(context, response);
                            if (result_json != null) {
                                ArrayList<TopicEntity> entity = GsonUtil.getInstall().fromJson(result_json,
                                        new TypeToken<ArrayList<TopicEntity>>() {
                                        }.getType());
                                if (page == 0) {
                                    homeAdapter.clearDatas();
                                }
                                // page moves on only after a non-empty batch, so after an empty
                                // reply the next pull up asks for the same offset.
                                if (entity.size() > 0) {
                                    page++;
                                }
                                homeAdapter.updateDatas(entity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        // Failure only stops the refresh indicator. No message is shown and page
                        // stays the same, so pulling again retries the same request.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (pull_list != null) {
                            pull_list.onRefreshComplete();
                        }
                    }
                });
    }
}

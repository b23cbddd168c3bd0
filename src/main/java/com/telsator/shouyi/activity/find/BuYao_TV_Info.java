/*
 * Lists topics from the recommend-topics endpoint in a pull-to-refresh list. The filter extra
 * narrows the request and also picks the screen title. On start the screen sets the title, the top
 * bar and the list, then loads the first page. Pulling down resets page to 0 and reloads; pulling
 * up fetches at the current page. Each response is parsed into TopicEntity rows, which replace the
 * Info_HomeAdapter contents when page is 0 and are appended otherwise. page only moves on after a
 * non-empty batch.
 */
package com.telsator.shouyi.activity.find;

import android.text.TextUtils;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.Info_HomeAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.TopicEntity;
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_buyao_tv_info)
public class BuYao_TV_Info extends BaseActivity {
    @Bean
    Info_HomeAdapter homeAdapter;
    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    MyMultipleTopBar topBar;

    /**
     * Defaults to "video" when the launching intent carries no filter extra. The same value is
     * sent to the server and chooses the title.
     */
    @Extra
    String filter = "video";

    @AfterViews
    public void initView() {
        initTitile();
        initTopBar(topBar);
        initPullList();
        getHomeInfo();
    }

    private void initTitile() {
        // Any value other than "video", including null, gets the buyao_info title.
        if (TextUtils.equals(filter, "video")) {
            topBar.title_text.setText(R.string.buyao_tv);
        } else {
            topBar.title_text.setText(R.string.buyao_info);
        }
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
     * 刷新
     */
    private void getFirstPage() {
        // Setting page to 0 first makes the response handler clear the adapter before it adds the
        // new rows.
        page = 0;
        getHomeInfo();
    }

    /**
     * 加载
     */
    private void getMorePage() {
        getHomeInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取到资讯信息
     */
    private void getHomeInfo() {
        RequestParams params = MyRequestParams.getMyParams();

        // The offset counts items: with a limit of 20, page 1 requests rows starting at item 20.
        params.put("offset", page * limit);
        params.put("limit", limit);
        // The filter is sent as given, so the same endpoint serves both the video and the info
        // variants of this screen.
        params.put("filter", filter);
        // Limits each topic in the response to the fields the rows use, including the video url
        // and cover, tags, praise users and share texts, with images requested at fixed widths.
        params.put("fields", "list[].topic_id,list[].title,list[].content_html,list[].summary," +
                "list[].create_time,list[].latest_response_time,list[].is_top,list[].is_best," +
                "list[].author.uid," +
                "list[].author.nickname," +
                "list[].author.avatar.middle(100x0)," +
                "list[].cover.middle(320x0)," +
                "list[].view_count," +
                "list[].comment_count," +
                "list[].praised," +
                "list[].collected," +
                "list[].praise_users[].uid," +
                "list[].praise_users[].nickname," +
                "list[].praise_count," +
                "list[].collect_count," +
                "list[].video.url," +
                "list[].video.cover," +
                "list[].play_count," +
                "list[].tags[].tag_id," +
                "list[].tags[].name," +
                "list[].tags[].icon.middle(320x0)," +
                "list[].tags[].desc," +
                "list[].type," +
                "list[].sns_share_entity.title," +
                "list[].sns_share_entity.text," +
                "list[].sns_share_entity.image_url," +
                "list[].sns_share_entity.link_url");

        AsyncHttpUtil.get_cookie(context, URL_SH.recommendTopics, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Stops the refresh indicator first, so it ends whether parsing succeeds, returns
                // null or throws.
                pull_list.onRefreshComplete();
                try {
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        ArrayList<TopicEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<TopicEntity>>() {
                        }.getType());
                        LogUtil.e("BaseActivity", "homeInfo size :" + entity.size());
                        // Only the first page wipes the existing rows; later pages are appended
                        // below them.
                        if (page == 0) {
                            homeAdapter.clearDatas();
                        }
                        // page only advances when rows arrived, so after an empty result the next
                        // pull-up retries the same offset.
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the list and page are left as they were, and only the indicator is
                // stopped.
                pull_list.onRefreshComplete();
            }
        });
    }
}

/*
 * Lists earlier video topics in a pull-to-refresh list. On tap, it hands the chosen topic to the
 * hosting activity instead of opening a new screen. initView attaches the adapter and listeners
 * and loads page 0. Pull-down reloads from page 0, and pull-up requests the next offset using the
 * inherited page and limit fields. Each successful response replaces the list on page 0 or is
 * appended otherwise, and the page counter moves only when a batch brings at least one topic.
 */
package com.telsator.shouyi.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.info.ArticleVideoPlay;
import com.telsator.shouyi.adapter.Info_VideoBeforeAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.TopicEntity;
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

/**
 * 往期视频
 */
@EFragment(R.layout.fragment_info_video_before)
public class Info_VideoBeforeFragment extends BaseFragment {

    @ViewById
    PullToRefreshListView pull_list;
    @Bean
    Info_VideoBeforeAdapter videoBeforeAdapter;
    @ViewById
    TextView no_data_tv;


    @AfterViews
    public void initView() {
        pull_list.setAdapter(videoBeforeAdapter);
        // Pull-down resets to the first page. Pull-up keeps the current counter, which already
        // points past the last loaded batch.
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
                TopicEntity entity = (TopicEntity) adapterView.getItemAtPosition(position);
                // The host activity must be ArticleVideoPlay. Under any other host this cast
                // throws a ClassCastException.
                ArticleVideoPlay articleVideoPaly = (ArticleVideoPlay) getActivity();
                // The tapped topic goes to the host activity; the list and its paging state are
                // not changed.
                articleVideoPaly.updateVideoInfo(entity);
                LogUtil.e("BaseFragment", "往期视频列表 。。。onItemClick");
            }
        });
        getFirstPage();
    }


    private void getVideoBeforeInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // Offset is page * limit. For example, after two non-empty batches page is 2, so with a
        // limit of 10 the request starts at item 20.
        params.put("offset", page * limit);
        params.put("limit", limit);
        // The request restricts the topic feed with filter=video and names every attribute it
        // wants back, including the video url and cover.
        params.put("filter", "video");
        params.put("fields", "list[].topic_id,list[].title,list[].content_html,list[].summary" +
                ",list[].create_time,list[].latest_response_time,list[].is_top" +
                ",list[].is_best,list[].author.uid,list[].author.nickname" +
                ",list[].author.avatar.middle(100x0),list[].cover.middle(320x0),list[].view_count" +
                ",list[].comment_count,list[].praised,list[].collected,list[].praise_users[].uid" +
                ",list[].praise_users[].nickname,list[].praise_count" +
                ",list[].collect_count,list[].video.url,list[].video.cover,list[].play_count" +
                ",list[].tags[].tag_id,list[].tags[].name" +
                ",list[].tags[].icon.middle(320x0),list[].tags[].desc" +
                ",list[].type,list[].sns_share_entity.title,list[].sns_share_entity.text" +
                ",list[].sns_share_entity.image_url,list[].sns_share_entity.link_url");

        AsyncHttpUtil.get_cookie(context, URL_SH.recommendTopics, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The refresh indicator is stopped first, so it ends whatever the parse outcome.
                // The null check covers the view field being unset when the callback runs.
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }


                try {
                    result_json = JsonUtils.PareListJson(context, s);

                    if (result_json != null) {
                        ArrayList<TopicEntity> entity = GsonUtil.getInstall().fromJson(result_json,
                                new TypeToken<ArrayList<TopicEntity>>() {
                                }.getType());
                        // A null parse result is replaced with an empty list, so the size checks
                        // below need no null test.
                        if (entity == null) {
                            entity = new ArrayList<TopicEntity>();
                        }

                        // On page 0 the old rows are cleared, and the empty-state text follows the
                        // batch: hidden when it has topics, shown when it is empty.
                        if (page == 0) {
                            videoBeforeAdapter.clearDatas();
                            if (entity != null && entity.size() > 0) {
                                if(no_data_tv!=null){
                                    no_data_tv.setVisibility(View.GONE);
                                }
                            } else {
                                if(no_data_tv!=null){
                                    no_data_tv.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Advancing only on a non-empty batch means a pull-up past the end asks
                        // again for the same offset.
                        if (entity.size() > 0) {
                            page++;
                        }
                        videoBeforeAdapter.updateDatas(entity);

                    } else {
                        // When the JSON helper returns null on page 0, the empty-state text is
                        // shown and the list is cleared. On later pages nothing changes.
                        if (page == 0) {
                            if(no_data_tv!=null){
                                no_data_tv.setVisibility(View.VISIBLE);
                            }
                            videoBeforeAdapter.clearDatas();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // After the base handler runs, the indicator is stopped. page stays where it was,
                // so the next pull retries the same offset.
                super.onFailure(statusCode, headers, responseString, throwable);
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }
            }
        });
    }

    private void getFirstPage() {
        page = 0;
        getVideoBeforeInfo();
    }

    private void getMorePage() {
        getVideoBeforeInfo();
    }


}

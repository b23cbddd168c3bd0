/*
 * Lists the comments of one topic in a pull-to-refresh list, fetching them page by page, and opens
 * the detail screen for a tapped comment. initView wires the adapter and listeners, then loads the
 * first page. Pull-down resets the page counter to 0 and reloads, and pull-up requests the next
 * offset. getCommentList is the only loader, and its response handler shares the page counter with
 * the refresh callbacks. Page 0 decides whether the list or the empty label is shown and replaces
 * the rows, while later pages append.
 */
package com.telsator.shouyi.activity.info;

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
import com.telsator.shouyi.adapter.ArticleCommentsAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ArticleCommentEntity;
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_article_comment_list)
public class ArticleCommentList extends BaseActivity{
    /**
     * Topic whose comments are listed; it is also forwarded to the detail screen, which posts
     * replies under it.
     */
    @Extra
    String topic_id;
    @Bean
    ArticleCommentsAdapter articleCommentsAdapter;
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    TextView no_data_tv;
    /**
     * Runs after view injection; the adapter and listeners are attached before the first
     * getCommentList call.
     */
    @AfterViews
    public void initView(){
        initTopBar(topBar);
        pull_list.setAdapter(articleCommentsAdapter);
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
                // The tapped row's comment and topic_id are passed under the same names as the two
                // extras ArticleCommentDeail reads, the comment as a Serializable.
                ArticleCommentEntity entity=(ArticleCommentEntity)parent.getItemAtPosition(position);
                Bundle bundle=new Bundle();
                bundle.putString("topic_id",topic_id);
                bundle.putSerializable("articleCommentEntity",entity);
                openActivity(ArticleCommentDeail_.class,bundle);
            }
        });
        getCommentList();
    }

    /**
     * Setting page to 0 makes the handler treat the response as a fresh first page.
     */
    private void getFirstPage() {
        page=0;
        getCommentList();
    }
    /**
     * Uses the current counter, which the handler advances only after a non-empty page.
     */
    private void getMorePage() {
        getCommentList();
    }
    private void getCommentList(){
        String url= URL_SH.topicCommentList+topic_id+"/comments.json";
        RequestParams params= MyRequestParams.getMyParams();
        // selects which fields of the comments the server returns
        params.put("fields","list[].comment_id,list[].create_time,list[].content,list[].user.uid,list[].user.nickname,list[].user.avatar.middle" +
                "(100x0),list[].sub_comments[].comment_id,list[].sub_comments[].create_time,list[].sub_comments[].content,list[].sub_comments[].user.uid" +
                ",list[].sub_comments[].user.nickname,list[].sub_comments[].user.avatar.middle(100x0),list[].is_louzhu," +
                "list[].comment_count,list[].disliked,list[].praise_count,list[].praised");
        params.put("limit", limit);
        // The offset is page*limit, so page 3 with limit 10 asks for items from 30 on.
        params.put("offset", page * limit);
        AsyncHttpUtil.get_cookie_show(context,url,params,new MyTextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Ends the refresh animation before parsing; onFailure does the same on failure.
                pull_list.onRefreshComplete();
                try {
                    result_json= JsonUtils.PareListJson(context,responseString);
                    if(result_json!=null){
                        ArrayList<ArticleCommentEntity> entity=GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<ArticleCommentEntity>>(){}.getType());
                        // On the first page an empty result hides the list itself and shows the
                        // label; a non-empty result shows the list and clears the old rows before
                        // the new ones are appended.
                        if(page==0){
                            if(entity==null||entity.size()==0){
                                pull_list.setVisibility(View.GONE);
                                no_data_tv.setVisibility(View.VISIBLE);
                            }else{
                                pull_list.setVisibility(View.VISIBLE);
                                no_data_tv.setVisibility(View.GONE);
                                articleCommentsAdapter.clearDatas();
                            }
                        }
                        // move past this page once it has returned comments, so they are not fetched again
                        if(entity.size()>0){
                            page++;
                        }
                        // Appends the rows; after the clear above, a refresh leaves only the first
                        // page.
                        articleCommentsAdapter.updateDatas(entity);
                    }else{
                        // A null list result hides the list only for the first page; later pages
                        // keep what is already shown.
                        if(page == 0) {
                            pull_list.setVisibility(View.GONE);
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the rows shown and the counter stay as they
                    // were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The counter is unchanged on failure, so the next pull-up asks for the same
                // offset again.
                pull_list.onRefreshComplete();
            }
        });
    }
}

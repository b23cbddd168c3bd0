/*
 * Searches users by keyword and shows the results in a pull-to-refresh list, one page at a time.
 * setKeyword stores the keyword and restarts from page 0; pulling down reloads page 0 and pulling
 * up requests the next page. Each request is a GET with cookies whose response is parsed into
 * UserEntity items and appended to the adapter. The inherited page counter advances only when a
 * page returns items.
 */
package com.telsator.shouyi.fragment;

import android.text.TextUtils;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.adapter.Search_User_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EFragment(R.layout.fragment_search_user)
public class Search_User_Fragment extends BaseFragment{

    @ViewById
    PullToRefreshListView pull_list;

    @Bean
    Search_User_Adapter search_user_adapter;

    /**
     * Starts empty, so until setKeyword supplies text any load only shows a prompt toast and stops
     * the refresh spinner.
     */
    private String keyword = "";

    /**
     * Only wires up the list; nothing is fetched until setKeyword runs or the user makes a pull
     * gesture.
     */
    @AfterViews
    public void afterView(){
        initList();
    }

    /**
     * Each call drops earlier paging by restarting at page 0, even when the keyword is unchanged.
     */
    public void setKeyword(String keyWord){
        this.keyword = keyWord;
        getFirstPage();
    }

    private void initList(){
        pull_list.setAdapter(search_user_adapter);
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
     * Resetting page to 0 makes the success handler clear the adapter before adding results, so
     * the list is replaced rather than extended.
     */
    public void getFirstPage(){
        page = 0;
        getUserInfo();
    }


    /**
     * Requests whatever page the counter points at now; the counter moves only on a non-empty
     * page, so pulling up after an empty page asks for the same offset again.
     */
    public void getMorePage(){
        getUserInfo();
    }

    private void getUserInfo(){
        if(!TextUtils.isEmpty(keyword)){
            RequestParams params = MyRequestParams.getMyParams();
            params.put("keyword", keyword);
            // The keyword and page are captured at send time so the response handler can tell
            // whether the user has since searched again or paged.
            final String requestKeyword = keyword;
            final int requestPage = page;
            // The offset counts items, not pages: with page 2 and limit 10 the request skips 20
            // users.
            params.put("offset", page * limit);
            params.put("limit", limit);
            params.put("fields",
                    "list[].uid,list[].nickname,list[].avatar.middle(100x0),list[].level.name,list[].level.alias_name,list[].level.background,list[].praised_count,list[].is_friend,list[].followed");
            AsyncHttpUtil.get_cookie(context, URL_SH.usersList, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The spinner is stopped before the staleness check, so it ends even when the
                    // response is then ignored.
                    if(null != pull_list)
                        pull_list.onRefreshComplete();

                    // A response whose keyword or page no longer matches the current state is
                    // dropped, so a slow reply to an old search cannot overwrite newer results.
                    if(!requestKeyword.equals(keyword) || requestPage != page)
                        return;

                    try {
                        result_json = JsonUtils.PareListJson(context, responseString);
                        if (null != result_json) {
                            ArrayList<UserEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<UserEntity>>() {
                            }.getType());
                            // Clearing only on page 0 keeps the earlier pages when the next one is
                            // appended.
                            if(page == 0){
                                search_user_adapter.clearDatas();
                            }
                            if (entity.size() > 0) {
                                page++;
                            }
                            search_user_adapter.updateDatas(entity);
                        }else{
                            // A null parse result on the first page empties the list; on later
                            // pages the list is left as it is.
                            if(page == 0)
                                search_user_adapter.clearDatas();
                        }
                    }catch (Exception e){
                        // Any parse or mapping error empties the whole list, including pages
                        // already shown, while page keeps its value.
                        search_user_adapter.clearDatas();
                    }

                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    if(null != pull_list)
                        pull_list.onRefreshComplete();
                    // A failure only stops the spinner and shows a network toast; page and list
                    // are untouched, so the same request can be retried.
                    ToastUtils.show(context, R.string.network_unavailable);
                }
            });
        }else{
            ToastUtils.show(context, "请输入搜索关键字");
            // Without this call, a pull gesture with no keyword would leave the spinner running.
            pull_list.onRefreshComplete();
        }
    }
}

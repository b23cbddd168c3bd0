/*
 * Shows a paged list of system notices from the server and lets buttons on a notice open a chat or
 * an appeal dialog. initView binds the top bar, attaches the adapter and refresh listener, then
 * loads the first page. Pull-down resets the inherited page counter to zero before loading, and
 * pull-up loads with the current counter. Both go through getNoticInfo, whose response handler
 * clears the adapter on page zero, appends new rows and advances the counter. Events from the list
 * rows arrive through onEventMainThread and are routed by their tag.
 */
package com.telsator.shouyi.activity.news;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.im.OnlyToChat_;
import com.telsator.shouyi.adapter.News_Notice_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.SystemNewEntity;
import com.telsator.shouyi.event.NoticeNewsEvent;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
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
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 通知消息
 */
@EActivity(R.layout.activity_news_notice)
public class NoticeNews extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    PullToRefreshListView pull_list;
    @Bean
    News_Notice_Adapter news_notice_adapter;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        initPullList();
        getNoticInfo();
    }

    /**
     * Routes a NoticeNewsEvent by its tag. One value shows the appeal dialog for the event's apply
     * id and object type. The Chat value opens a one-to-one chat with the event's user id as
     * targetId. Any other tag is ignored.
     */
    public void onEventMainThread(NoticeNewsEvent newsEvent) {
        switch (newsEvent.getTag()) {
            case 273:
                showApply(newsEvent.getApplyId(), newsEvent.getAppeal_obj_type());
                break;
            case NoticeNewsEvent.Chat:
                Intent intent = new Intent(this, OnlyToChat_.class);
                intent.putExtra("targetId", newsEvent.getUserId());
                startActivity(intent);
                break;
        }
    }

    private void showApply(String obj_id, String obj_type) {
        MyAlertDialog.ApplyShow(context, obj_id, obj_type);
    }

    private void initPullList() {
        pull_list.setAdapter(news_notice_adapter);
        // OnRefreshListener2 gives separate callbacks for the two pull directions, so pull-down
        // can restart the paging while pull-up continues it.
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
        // Resetting page before the request makes the offset zero, and it makes the response
        // handler clear the old rows instead of appending.
        page = 0;
        getNoticInfo();
    }

    private void getMorePage() {
        // Leaves page as it is. It was already advanced after the last non-empty page, so the
        // offset points past the rows already shown.
        getNoticInfo();
    }

    /**
     * 获取通知消息数据
     */
    private void getNoticInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("type", "system_message");
        // The field selector limits the response to the sender, content, reference and button
        // fields the notice rows use.
        params.put("fields", "list[].sender.uid,list[].sender.nickname,list[].sender.avatar.middle" +
                "(100x0),list[].content,list[].app_route,list[].create_time,list[].type," +
                "list[].reference.text,list[].reference.desc,list[].reference.image,list[].reference" +
                ".app_route,list[].chat_button_show,list[].appeal_button_show,list[].chat_obj_id," +
                "list[].appeal_obj_id");
        // Offset counts rows, not pages: with a limit of 10 and page 2, the request asks for rows
        // starting at 20.
        params.put("offset", limit * page);
        params.put("limit", limit);
        AsyncHttpUtil.get_cookie_show(context, URL_SH.getSystemNews, params,
                new MyTextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        // Ends the refresh indicator before parsing, so it stops even when parsing
                        // throws and the catch below swallows the exception.
                        pull_list.onRefreshComplete();
                        String result_json;
                        try {
                            result_json = JsonUtils.PareListJson(context, responseString);
                            if (result_json != null) {
                                ArrayList<SystemNewEntity> entity = GsonUtil.getInstall().fromJson(
                                        result_json, new TypeToken<ArrayList<SystemNewEntity>>() {
                                        }.getType());
                                // A null or empty list changes nothing. Page is not advanced, so a
                                // later pull-up asks for the same offset again.
                                boolean isGetMore = entity != null && entity.size() > 0;
                                if (isGetMore) {
                                    // Clears only on page zero, so a pull-down replaces the list
                                    // while pull-up results are appended after the existing rows.
                                    if (page == 0) {
                                        news_notice_adapter.clearDatas();
                                    }
                                    if (entity.size() > 0) {
                                        page++;
                                    }
                                    news_notice_adapter.updateDatas(entity);
                                }
                            } else {
                                // A null parse result on the first page empties the list. On later
                                // pages the rows already shown are kept.
                                if (page == 0) {
                                    news_notice_adapter.clearDatas();
                                }
                            }
                            pull_list.onRefreshComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        pull_list.onRefreshComplete();
                    }
                });
    }
}

/*
 * Lists goods items fetched from the friends list endpoint in a pull-to-refresh list, and opens
 * the goods detail screen when a row is tapped. Views are wired and the first request is made
 * once, after the views are bound. Pull-down resets the inherited page counter to 0 and reloads.
 * Pull-up asks for the next page, whose offset is derived from that counter. Each successful
 * non-empty reply advances the counter, so the next pull-up continues after those rows.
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
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.adapter.TaoHuoAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_friends)
public class Friends extends BaseActivity {

    @ViewById
    PullToRefreshListView pull_list;

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    TextView no_data_tv;

    @Bean
    TaoHuoAdapter taoHuoAdapter;

    /**
     * Runs once after view injection, so the list is not fetched again when the screen is merely
     * resumed.
     */
    @AfterViews
    public void initView() {
        initTopBar(topBar);
        initPullList();
        getFriendsInfo();
    }

    private void initPullList() {
        pull_list.setAdapter(taoHuoAdapter);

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
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                LogUtil.e("Home_TaoHuoFragment", "position :" + position);
                // The row is read through the parent's adapter and cast to GoodListEntity. Its
                // goods_id is passed under "good_id" to the detail screen in an explicit Intent.
                GoodListEntity good = (GoodListEntity) parent.getAdapter().getItem(position);
                Intent in = new Intent(context, GoodDetails_.class);
                Bundle b = new Bundle();
                b.putString("good_id", good.getGoods_id());
                in.putExtras(b);
                startActivity(in);
            }
        });
    }

    private void getFriendsInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // The offset is computed from page, not from the rows shown; with limit 10 and page 2 the
        // request asks for the rows that start at offset 20.
        params.put("offset", page * limit);
        params.put("limit", limit);
        // Selects which attributes of each goods item, its seller, category, location, videos,
        // comments and share data the server is asked to return for GoodListEntity.
        params.put("fields", "list[].goods_id,list[].title,list[].desc,list[].latest_response_time,list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.level.name,list[].user.level.background," +
                "list[].user.avatar.middle(150x0),list[].user.followed,list[].images[].middle(),list[].cover.middle(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users[].avatar.middle(100x0),list[].collect_count," +
                "list[].comment_count,list[].view_count,list[].sale_price,list[].shipping_fee,list[].status,list[].is_seller,list[].category.category_id,list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0)," +
                "list[].location.address,list[].location.province,list[].location.city,list[].is_show_only,list[].shipping_type,list[].is_video,list[].images_count,list[].videos[].url,list[].videos[].cover,list[].videos[].play_count," +
                "list[].comments[].user.nickname,list[].comments[].content,list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url,list[].invited_users[].uid,list[].invited_users[].nickname");

        AsyncHttpUtil.get_cookie_show(context, URL_SH.friends_list, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                super.onSuccess(i, headers, s);

                // The refresh indicator stops before parsing, so it also stops when parsing fails.
                pull_list.onRefreshComplete();

                try {
                    String result_json = JsonUtils.PareListJson(context, s);

                    if (result_json != null) {
                        ArrayList<GoodListEntity> lists = (ArrayList<GoodListEntity>) GsonUtil.getInstall().fromJson(result_json, new TypeToken<List<GoodListEntity>>() {
                        }.getType());

                        // A first-page reply replaces the current rows and hides the empty-state
                        // text.
                        if (page == 0) {
                            taoHuoAdapter.clearDatas();
                            no_data_tv.setVisibility(View.GONE);
                        }

                        // Any non-empty reply advances page by one, even a short one. An empty
                        // reply leaves page unchanged, so repeated pull-ups keep asking for the
                        // same offset.
                        if (lists.size() > 0) {
                            page++;
                        }
                        taoHuoAdapter.updateDatas(lists);
                    } else {
                        // A null parse result on the first page empties the list and shows the
                        // no-data text; later pages leave the rows in place.
                        if (page == 0) {
                            taoHuoAdapter.clearDatas();
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the rows and page keep their current values.
                    e.printStackTrace();
                    LogUtil.e("Friends", e.getMessage());
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
                // Failure shows the network-unavailable toast and stops the indicator, leaving
                // page and the rows unchanged.
                ToastUtils.show(context, R.string.network_unavailable);
                pull_list.onRefreshComplete();
            }
        });
    }

    private void getFirstPage() {
        // With page reset to 0, the request uses offset 0 and the reply clears the old rows in
        // onSuccess.
        page = 0;
        getFriendsInfo();
    }

    /**
     * The current page is reused as is, because the previous successful non-empty reply has
     * already advanced the counter.
     */
    private void getMorePage() {
        getFriendsInfo();
    }

}

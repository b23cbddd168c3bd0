/*
 * Shows the newest goods in a two-column staggered RecyclerView, loaded page by page from the
 * goods-list endpoint with pull-down refresh and pull-up load more. getFirstPage resets page to 0
 * and getMorePage keeps it, and both call getGoodsInfo. On response, getGoodsInfo clears the
 * adapter when page is 0, appends the batch, and advances page only for a non-empty batch. Tapping
 * an item opens GoodDetails_ with its goods id and show-only flag. Vertical scrolling hides or
 * shows the home top bar, and updateListStyle flips the like state of a single item.
 */
package com.telsator.shouyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.MainActivity;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.recycler.Home_News_Adapter;
import com.telsator.shouyi.recycler.RecycleItemClickListener;
import com.telsator.shouyi.recycler.SpacesItemDecoration;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 最新
 */
@EFragment(R.layout.fragment_home_news)
public class Home_News_Fragment extends BaseFragment {
    @ViewById
    MaterialRefreshLayout materialRefreshLayout;
    @ViewById
    RecyclerView recycler_list;
    /**
     * Built in afterView with the click listener and context passed to its constructor; it is null
     * before that point.
     */
    Home_News_Adapter home_news_adapter;

    /**
     * Number of non-empty pages received since the last reset; each request sends offset page *
     * limit.
     */
    private int page = 0;
    /**
     * Newest creation time first.
     */
    private String sortby = "create_time:desc";
    // 过滤类型，默认为 no_sale
    private String type = "no_sale";
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置

    /**
     * The refresh listener and the first request come before the layout manager and adapter are
     * set up; the request goes out with page 0 and the default no_sale type.
     */
    @AfterViews
    protected void afterView() {
        initPullList();
        getGoodsInfo();

        // Two columns, stacked vertically, so cells of different heights interleave.
        recycler_list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener itemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion indexes the adapter's data list directly.
                GoodListEntity good = home_news_adapter.getDatas().get(postion);
                Intent intent = new Intent(context, GoodDetails_.class);
                Bundle bundle = new Bundle();
                bundle.putString("good_id", good.getGoods_id());
                bundle.putBoolean("isShowOnly", good.is_show_only());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        home_news_adapter = new Home_News_Adapter(itemClickListener, context);
        home_news_adapter.setUpdateListTag(1061);
        recycler_list.setAdapter(home_news_adapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(15);
        recycler_list.addItemDecoration(decoration);
    }


    /**
     * Only like changes are handled here; any other style is ignored.
     */
    public void updateListStyle(int position, int style) {
        switch (style) {
            case MainActivityEvent.UpdateStyle_Zan://赞
                UpdateZan(position);
                break;
            default:
                break;
        }
    }

    /**
     * collect_count goes up by one when the toggle turns liked on, and down by one when it turns liked off.
     */
    private void UpdateZan(int position) {
        LogUtil.e("BaseFragment", "赞  position ：" + position);
        GoodListEntity entity = home_news_adapter.getDatas().get(position);
        // The count is adjusted from the flag before it is flipped: collected true with count 7
        // gives 6, then the flag becomes false.
        entity.setCollect_count(entity.getCollect_count() + (entity.isCollected() ? -1 : 1));
        home_news_adapter.getDatas().get(position).setCollected(!entity.isCollected());
        // Rebinds just this cell so the new count and flag appear.
        home_news_adapter.notifyItemChanged(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Home_News_Fragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Home_News_Fragment");
    }

    /**
     * 更换过滤条件
     */
    public void setFilterType(int filterType) {
        // Codes 1, 2 and 3 mean all, video and photo, with all sent as no_sale; any other code
        // gives the empty string, which differs from the default and so triggers a reload.
        String new_type = "";
        switch (filterType) {
            case 1://全部
                new_type = "no_sale";
                break;
            case 2://视频
                new_type = "video";
                break;
            case 3://图片
                new_type = "photo";
                break;
        }

        // The same filter does nothing; a different one resets to page 0 and refetches.
        if (!TextUtils.equals(type, new_type)) {
            type = new_type;
            getFirstPage();
        }
    }

    /**
     * 初始化刷新list列表
     */
    private void initPullList() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getFirstPage();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                getMorePage();
            }
        });
        //list滚动监听
        recycler_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the sign of each scroll delta: content moving up (dy > 0) hides the top
                // bar, moving down shows it, and dy of 0 leaves it as is.
                if (dy > 0) {
                    ((MainActivity) getActivity()).switchHomeTopBarLayout(false);
                } else if (dy < 0) {
                    ((MainActivity) getActivity()).switchHomeTopBarLayout(true);
                }
            }
        });
    }

    /**
     * 重新加载list
     */
    public void getFirstPage() {
        // Sends offset 0 and makes the response clear old items first.
        page = 0;
        getGoodsInfo();
    }

    /**
     * 获取更多
     */
    private void getMorePage() {
        // Reuses page as left by the last non-empty response, so an empty or failed reply repeats
        // the same offset next time.
        getGoodsInfo();
    }

    /**
     * 获取数据
     */
    private void getGoodsInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // offset counts items, so with page 2 and limit 20 this sends 40.
        params.put("offset", page * limit);
        params.put("limit", limit);
        // The filter goes out under the key type here, with no_sale as the unfiltered value.
        params.put("type", type);
        // Requests cover, author, like and count fields, location, and the show-only and video
        // flags for each item.
        params.put("fields", "list[].goods_id,"
                + "list[].title,list[].desc," +
                "list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.avatar.middle(150x0),list[].user.followed," +
                "list[].cover.middle(320x0),list[].collected,list[].collect_count," +
                "list[].comment_count,list[].view_count,list[].is_seller," +
                "list[].location.address,list[].location.province,list[].location.city,list[].is_show_only,list[].is_video");
        params.put("sortby", sortby);
        AsyncHttpUtil.get_cookie(getActivity(), URL_SH.goodList, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // Stops both pull indicators before parsing so they end even if parsing
                    // throws.
                    shutDownRefresh();
                    String result_json = JsonUtils.PareListJson(getActivity(), responseString, true);
                    // A null result counts as no data: page 0 empties the list, while later pages
                    // keep what is loaded.
                    if (result_json != null) {
                        ArrayList<GoodListEntity> goods = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<GoodListEntity>>() {
                        }.getType());
                        if (page == 0) {
                            home_news_adapter.clearDatas();
                        }
                        // page advances only for a non-empty batch.
                        if (goods.size() > 0)
                            page++;
                        home_news_adapter.updateDatas(goods);
                    } else {
                        if (page == 0) {
                            home_news_adapter.clearDatas();
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e("Home_TaoHuoFragment", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
                // Failure keeps page and the loaded items, so the next pull retries the same
                // slice.
                shutDownRefresh();
                ToastUtils.show(getActivity(), R.string.network_unavailable);
            }
        });
    }

    /**
     * Ends both the pull-down and pull-up indicators, whichever is running, and does nothing if
     * the view is gone.
     */
    private void shutDownRefresh() {
        if (materialRefreshLayout != null) {
            materialRefreshLayout.finishRefresh();
            materialRefreshLayout.finishRefreshLoadMore();
        }
    }

}

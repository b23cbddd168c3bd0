/*
 * Shows a paged feed of goods from the friends-list endpoint. Pull-down or a filter change reloads
 * it from the first page, and pull-up appends the next page. Every load goes through getGoodsInfo,
 * which sends offset page * limit with the current filter and sort. On success, getGoodsInfo
 * replaces the adapter contents when page is 0 and otherwise appends, advancing page only for a
 * non-empty batch. Scrolling hides or shows the home top bar in MainActivity, and updateListStyle
 * lets outside events flip follow and like state on one loaded item.
 */
package com.telsator.shouyi.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.MainActivity;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.adapter.Home_Care_Adapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.MainActivityEvent;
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
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 关注
 */
@EFragment(R.layout.fragment_taohuo)
public class Home_Care_Fragment extends BaseFragment {
    // 过滤条件，类型
    public static final int ALL = 0x01;
    /**
     * Only these three codes change the filter; any other value given to setFilterType maps to the
     * empty string, the same as ALL.
     */
    public static final int VIDEO = 0x02;
    public static final int PHOTO = 0x03;

    @Bean
    Home_Care_Adapter home_care_Adapter;

    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    TextView no_data_tv;

    /**
     * Number of non-empty pages received since the last reset; with limit 20 and two pages loaded,
     * the next pull-up asks for offset 40.
     */
    private int page = 0;
    private int limit = 20;
    /**
     * Sent as the sortby parameter, so the feed is ordered by latest response time, newest first.
     */
    private String sortby = "latest_response_time:desc";
    // 过滤类型，默认为全部
    private String type = "";
    /**
     * Set by onScrollStateChanged so onScroll only moves the top bar while the scroll state is not
     * idle.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置

    /**
     * The adapter and listeners are bound before the first request, which goes out with page 0 and
     * the empty filter.
     */
    @AfterViews
    protected void afterView() {
        initPullList();
        //拉取数据
        getGoodsInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Home_Care_Fragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Home_Care_Fragment");
    }

    /**
     * Redraws the whole list; UpdateZan and UpdateCare change entity fields only, so the change
     * shows once this is called.
     */
    public void updateListAdapter() {
        home_care_Adapter.notifyDataSetChanged();
    }


    /**
     * Dispatches a change reported for the item at position; styles other than follow and like are
     * ignored.
     */
    public void updateListStyle(int position, int style) {
        switch (style) {
            case MainActivityEvent.UpdateStyle_Care://关注
                UpdateCare(position);
                break;
            case MainActivityEvent.UpdateStyle_Zan://赞
                UpdateZan(position);
                break;
            default:
                break;
        }
    }

    /**
     * Flips the item's collected flag and keeps collect_users in step. Turning it on puts the
     * current user at the front, creating the list if it was null. Turning it off removes entries
     * whose uid equals the stored user id. position indexes the adapter's data list directly.
     */
    private void UpdateZan(int position) {
        LogUtil.e("BaseFragment", "赞  position ：" + position);
        GoodListEntity entity = home_care_Adapter.getDatas().get(position);
        home_care_Adapter.getDatas().get(position).setCollected(!entity.isCollected());
        if (home_care_Adapter.getDatas().get(position).isCollected()) {
            if (home_care_Adapter.getDatas().get(position).getCollect_users() == null)
                home_care_Adapter.getDatas().get(position).setCollect_users(new ArrayList<UserEntity>());
            home_care_Adapter.getDatas().get(position).getCollect_users().add(0, ProjectApplication.getMySelfEntity());
        } else if (home_care_Adapter.getDatas().get(position).getCollect_users() != null) {
            for (int i = 0; i < home_care_Adapter.getDatas().get(position).getCollect_users().size(); i++) {
                if (TextUtils.equals(ProjectApplication.myPrefs.userId().get(), home_care_Adapter.getDatas().get(position).getCollect_users().get(i).getUid())) {
                    home_care_Adapter.getDatas().get(position).getCollect_users().remove(i);
                }
            }
        }
    }

    /**
     * 更新加关注状态
     */
    private void UpdateCare(int position) {
        // Only the follow flag on this item's author changes; other loaded items by the same
        // author keep their old value.
        LogUtil.e("BaseFragment", "关注  position ：" + position);
        GoodListEntity goodListEntity = home_care_Adapter.getDatas().get(position);
        home_care_Adapter.getDatas().get(position).getUser().setFollowed(!goodListEntity.getUser().isFollowed());
    }

    /**
     * 初始化刷新list列表
     */
    private void initPullList() {
        home_care_Adapter.setUpdateListTag(1061);
        home_care_Adapter.setShareTag(913);
        pull_list.setAdapter(home_care_Adapter);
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
        //list滚动监听
        pull_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any non-idle state, touch scroll or fling, enables top-bar switching in
                // onScroll.
                if (scrollState == SCROLL_STATE_IDLE)
                    scrollFlag = false;
                else
                    scrollFlag = true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Compares the first visible row with the last recorded one: going from 3 to 5
                // hides the top bar, from 5 to 2 shows it, and an unchanged row leaves it alone.
                if (scrollFlag) {
                    //如果滑动的下标比上次的大的话，那么topToolBar为隐藏，如果小于则显示
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        ((MainActivity) getActivity()).switchHomeTopBarLayout(false);
                    }
                    if (firstVisibleItem < lastVisibleItemPosition) {
                        ((MainActivity) getActivity()).switchHomeTopBarLayout(true);
                    }
                    // The record moves only when the row changes, so direction is judged against
                    // the last distinct position.
                    if (firstVisibleItem != lastVisibleItemPosition) {
                        lastVisibleItemPosition = firstVisibleItem;
                    }

                }
            }
        });
    }

    /**
     * 更换过滤条件
     */
    public void setFilterType(int filterType) {
        String new_type = "";
        switch (filterType) {
            case ALL:
                new_type = "";
                break;
            case VIDEO:
                new_type = "video";
                break;
            case PHOTO:
                new_type = "photo";
                break;
        }

        // A repeat of the current filter does nothing; a new one resets to the first page and
        // refetches, and the response replaces the list.
        if (!TextUtils.equals(type, new_type)) {
            type = new_type;
            getFirstPage();
        }
    }

    /**
     * 重新加载list
     */
    public void getFirstPage() {
        // Resetting page sends offset 0 and makes the next response clear the adapter before
        // adding.
        page = 0;
        getGoodsInfo();
    }

    /**
     * 获取更多
     */
    private void getMorePage() {
        // Uses page unchanged; page advances only after a non-empty response, so an empty reply
        // leaves the same offset for the next pull-up.
        getGoodsInfo();
    }

    /**
     * 获取数据
     */
    private void getGoodsInfo() {
        String url = URL_SH.friends_list;
        RequestParams params = MyRequestParams.getMyParams();
        // offset counts items, not pages, so page is scaled by limit.
        params.put("offset", page * limit);
        params.put("limit", limit);
        params.put("filter", type);
        // Lists the goods fields requested, including nested user, collect_users, category,
        // location, video, comment, share and invited-user data.
        params.put("fields", "list[].goods_id,"
                + "list[].title,list[].desc,"
                + "list[].latest_response_time,"
                + "list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.level.name,list[].user.level.background,list[].user.avatar.middle(150x0),list[].user.followed," +
                "list[].images[].middle(),list[].cover.middle(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users[].avatar.middle(100x0),list[].collect_count," +
                "list[].comment_count,list[].view_count,list[].sale_price,list[].shipping_fee,list[].status,list[].is_seller,list[].category.category_id,list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0)," +
                "list[].location.address,list[].location.province,list[].location.city,list[].is_show_only,list[].shipping_type,list[].is_video,list[].images_count,list[].videos[].url,list[].videos[].cover,list[].videos[].play_count" +
                ",list[].comments[].user.nickname,list[].comments[].content" +
                ",list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url,list[].invited_users[].uid,list[].invited_users[].nickname");
        params.put("sortby", sortby);
        LogUtil.e("BaseFragment", "type :" + type);
        AsyncHttpUtil.get_cookie(getActivity(), url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The refresh indicator is stopped before parsing so it ends even if parsing
                // throws; the null check covers a view already torn down.
                if (pull_list != null)
                    pull_list.onRefreshComplete();
                try {
                    // A null result counts as no data: on the first page the list is cleared and
                    // the empty-state text shown, while on later pages nothing changes.
                    String result_json = JsonUtils.PareListJson(getActivity(), responseString, true);
                    if (result_json != null) {
                        ArrayList<GoodListEntity> goods = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<GoodListEntity>>() {
                        }.getType());
                        // For page 0 the old items are dropped and the empty-state text hidden
                        // before new items are added, even when the batch turns out empty.
                        if (page == 0) {
                            home_care_Adapter.clearDatas();
                            if(no_data_tv!=null){
                                no_data_tv.setVisibility(View.GONE);
                            }
                        }
                        // page advances only on a non-empty batch, keeping the offset aligned with
                        // items actually received.
                        if (goods.size() > 0)
                            page++;
                        home_care_Adapter.updateDatas(goods);
                    } else {
                        if (page == 0) {
                            home_care_Adapter.clearDatas();
                            if(no_data_tv!=null){
                                no_data_tv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e("Home_TaoHuoFragment", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // A failed request leaves page and the loaded items unchanged, so retrying asks
                // for the same slice.
                ToastUtils.show(getActivity(), R.string.network_unavailable);
                if (pull_list != null)
                    pull_list.onRefreshComplete();
            }
        });
    }


}

/*
 * A fragment that shows one user's video goods as either a pull-to-refresh list or a grid, both
 * filled from the same paged HTTP request. setStatus stores the user id and loads the first page.
 * Pulling down on either view reloads from page 0, and pulling up requests the next offset. Each
 * successful response is pushed into both adapters, so changeListAdapter only swaps which view is
 * visible. Scrolling in either view also drives the DragTopLayout supplied through setDrag_layout,
 * and updateListStyle flips like or follow flags on loaded items.
 */
package com.telsator.shouyi.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.me.UserInfo;
import com.telsator.shouyi.adapter.UserInfo_VideoAdapter;
import com.telsator.shouyi.adapter.UserInfo_VideoGridAdapter;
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

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EFragment(R.layout.fragment_userinfo_video)
public class UserInfo_VideoFragment extends BaseFragment {
    /**
     * listType always holds one of these two values, and getCurrentListStauts hands it to callers
     * outside the fragment.
     */
    public static final String LIST = "pull_list";
    private static final String LISTGRID = "pull_list_grid";
    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    PullToRefreshGridView pull_list_grid;
    @ViewById
    TextView no_data_tv;
    @Bean
    UserInfo_VideoAdapter userInfo_videoAdapter;
    @Bean
    UserInfo_VideoGridAdapter userInfo_videoGridAdapter;

    /**
     * This field is not injected from the layout, so it stays null until setDrag_layout is called;
     * until then the scroll handler does nothing.
     */
    DragTopLayout drag_layout;
    /**
     * It starts as LIST, so the first changeListAdapter call takes the first branch.
     */
    private String listType = LIST;

    /**
     * It is concatenated straight into the request path, so setStatus must run before any load can
     * target the right user.
     */
    private String userId = "";

    private boolean isOneSelf = false;

    /**
     * This runs after the annotated views are injected, so initPullList can attach adapters and
     * listeners to non-null views.
     */
    @AfterViews
    public void afterView() {
        initPullList();
    }

    /**
     * Each call flips both listType and the visible view: if listType was LIST, the list is shown
     * and listType becomes LISTGRID, and the reverse otherwise. The host activity must be a
     * UserInfo, or the cast that updates its toggle icon throws ClassCastException.
     */
    public void changeListAdapter() {
        if (TextUtils.equals(LIST, listType)) {
            pull_list.setVisibility(View.VISIBLE);
            pull_list_grid.setVisibility(View.GONE);
            userInfo_videoGridAdapter.notifyDataSetChanged();
            listType = LISTGRID;
            ((UserInfo) getActivity()).setChange_list_iv(R.drawable.mine_two_pctures_show_grild);
        } else {
            pull_list.setVisibility(View.GONE);
            pull_list_grid.setVisibility(View.VISIBLE);
            userInfo_videoGridAdapter.notifyDataSetChanged();
            listType = LIST;
            ((UserInfo) getActivity()).setChange_list_iv(R.drawable.mine_two_pctures_show);
        }
    }

    public String getCurrentListStauts() {
        return listType;
    }

    /**
     * 根据请求接口成功回调，更新对应的界面数据
     *
     * @param position 位置
     * @param TAG      请求接口 标识
     */
    public void updateListStyle(int position, int TAG) {
        // Any TAG other than these two cases is ignored.
        switch (TAG) {
            case MainActivityEvent.UpdateStyle_Care:
                UpdateCare(position);
                break;
            case MainActivityEvent.UpdateStyle_Zan:
                UpdateZan(position);
                break;
        }
    }

    /**
     * This flips the collected flag on the list adapter's item at position, so position must be
     * within that adapter's data. When the item becomes collected, it makes sure the liker list
     * exists and appends the current user's entity. Otherwise it removes liker entries whose uid
     * equals the stored user id.
     */
    private void UpdateZan(int position) {
        LogUtil.e("BaseFragment", "赞  position ：" + position);
        GoodListEntity entity = userInfo_videoAdapter.getDatas().get(position);
        userInfo_videoAdapter.getDatas().get(position).setCollected(!entity.isCollected());
        if (userInfo_videoAdapter.getDatas().get(position).isCollected()) {
            if (userInfo_videoAdapter.getDatas().get(position).getCollect_users() == null) {
                userInfo_videoAdapter.getDatas().get(position).setCollect_users(new ArrayList<UserEntity>());
            }
            userInfo_videoAdapter.getDatas().get(position).getCollect_users().add(ProjectApplication.getMySelfEntity());
        } else {
            // The null check is re-evaluated on every pass, so an item with no liker list simply
            // skips the loop.
            for (int i = 0; userInfo_videoAdapter.getDatas().get(position).getCollect_users() != null && i < userInfo_videoAdapter.getDatas().get(position).getCollect_users().size(); i++) {
                if (TextUtils.equals(ProjectApplication.myPrefs.userId().get(), userInfo_videoAdapter.getDatas().get(position).getCollect_users().get(i).getUid())) {
                    userInfo_videoAdapter.getDatas().get(position).getCollect_users().remove(i);
                }
            }
        }
    }

    /**
     * This toggles the followed flag of the item's user. It needs the item at position to have a
     * non-null user, or getUser() throws a NullPointerException.
     */
    private void UpdateCare(int position) {
        LogUtil.e("BaseFragment", "关注  position ：" + position);
        GoodListEntity goodListEntity = userInfo_videoAdapter.getDatas().get(position);
        userInfo_videoAdapter.getDatas().get(position).getUser().setFollowed(!goodListEntity.getUser().isFollowed());
    }

    public void setDrag_layout(DragTopLayout drag_layout) {
        this.drag_layout = drag_layout;
    }

    private void initPullList() {
        // These tags are set only on the list adapter; the grid adapter receives no tags here.
        userInfo_videoAdapter.setShareTag(MainActivityEvent.UserInfo_Share);
        userInfo_videoAdapter.setUpdateListTag(MainActivityEvent.UserInfoUpdateListTag);

        pull_list_grid.setAdapter(userInfo_videoGridAdapter);
        // Both views share the same refresh callbacks and the same page counter, so paging
        // continues seamlessly after switching views.
        pull_list_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getMorePage();
            }
        });
        // Only the first visible position is passed on; the other scroll values are not used.
        pull_list_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                handlerDrayLayout(view, firstVisibleItem);
            }
        });
        pull_list.setAdapter(userInfo_videoAdapter);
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
        pull_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                handlerDrayLayout(view, firstVisibleItem);
            }
        });
    }

    /**
     * 处理拖拽效果
     *
     * @param view             AbsListView,GridView,ListView
     * @param firstVisibleItem 第一条位置
     */
    private void handlerDrayLayout(AbsListView view, int firstVisibleItem) {
        // Nothing happens until a DragTopLayout has been set.
        if (drag_layout != null) {
            // At the top of the list, dragging the panel is allowed only when AttachUtil reports
            // the view as attached.
            if (firstVisibleItem == 0) {
                drag_layout.setTouchMode(AttachUtil.isAdapterViewAttach(view));

            } else {
                // Once the list has scrolled past its first item, an expanded panel is closed with
                // false passed to closeTopView, and touch mode is disabled.
                if (drag_layout.getState() == DragTopLayout.PanelState.EXPANDED) {
                    drag_layout.closeTopView(false);
                }
                drag_layout.setTouchMode(false);
            }
        }
    }

    public void getFirstPage() {
        // Resetting page to 0 gives offset 0 and tells the success handler to clear both adapters
        // before adding results.
        page = 0;
        getVideoList();
    }

    /**
     * This reuses the current page value, which the success handler has already advanced past the
     * last non-empty page.
     */
    private void getMorePage() {
        getVideoList();
    }

    public void setStatus(String userId, boolean isOneSelf) {
        this.userId = userId;
        this.isOneSelf = isOneSelf;
        // Each call reloads from page 0, even if the user id has not changed.
        getFirstPage();
    }

    private void getVideoList() {
        String url = URL_SH.user_goods + userId + "/goods.json";
        RequestParams params = MyRequestParams.getMyParams();
        // The offset is page times limit; for example, with page 2 and limit 10, the request asks
        // for items 20 onward.
        params.put("offset", page * limit);
        params.put("limit", limit);
        params.put("filter", "video");
        // This field selector lists exactly the properties read into GoodListEntity, including
        // image sizes in parentheses.
        params.put("fields", "list[].goods_id,list[].title,list[].desc,list[].latest_response_time,list[].user.fans_count," +
                "list[].user.uid,list[].user.nickname,list[].user.level.name,list[].user.level.background," +
                "list[].user.avatar.middle(150x0),list[].user.followed,list[].images[].middle(),list[]" +
                ".cover.middle(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users" +
                "[].avatar.middle(100x0),list[].collect_count,list[].comment_count,list[].view_count," +
                "list[].sale_price,list[].shipping_fee,list[].status,list[].is_seller,list[].category.category_id," +
                "list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0)," +
                "list[].location.address,list[].location.province,list[].location.city," +
                "list[].is_show_only,list[].shipping_type," +
                "list[].is_video,list[].images_count,list[].videos[].url,list[].videos[].cover," +
                "list[].videos[].play_count,list[].comments[].user.nickname,list[]" +
                ".comments[].content,list[].sns_share_entity.title," +
                "list[].sns_share_entity.text,list[].sns_share_entity.image_url," +
                "list[].sns_share_entity.link_url,list[].invited_users[].uid,list[]" +
                ".invited_users[].nickname");
        // Results are ordered by latest_response_time, newest first.
        params.put("sortby", "latest_response_time:desc");
        AsyncHttpUtil.get_cookie(getActivity(), url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Both views stop their refresh indicator whichever one is visible, and this
                // happens before parsing, so a parse failure still ends the spinner. The null
                // checks cover views that no longer exist.
                if (pull_list != null)
                    pull_list.onRefreshComplete();
                if (pull_list_grid != null)
                    pull_list_grid.onRefreshComplete();
                try {
                    // A null result means no list was returned, which is handled by the else
                    // branch.
                    String result_json = JsonUtils.PareListJson(getActivity(), responseString, false);
                    if (result_json != null) {
                        ArrayList<GoodListEntity> goods = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<GoodListEntity>>() {
                        }.getType());
                        // Only a first-page load replaces the existing data; later pages are
                        // appended by updateDatas.
                        if (page == 0) {
                            userInfo_videoAdapter.clearDatas();
                            userInfo_videoGridAdapter.clearDatas();
                            if (no_data_tv != null)
                                no_data_tv.setVisibility(View.GONE);
                        }
                        // The page advances only when items arrive, so after an empty page the
                        // next pull-up repeats the same offset. For example, 10 items on page 0
                        // move page to 1.
                        if (goods.size() > 0)
                            page++;
                        userInfo_videoAdapter.updateDatas(goods);
                        userInfo_videoGridAdapter.updateDatas(goods);
                    } else {
                        // A null result on page 0 clears both views and shows the empty-state
                        // text; on later pages the loaded data is left untouched.
                        if (page == 0) {
                            userInfo_videoAdapter.clearDatas();
                            userInfo_videoGridAdapter.clearDatas();
                            if (no_data_tv != null)
                                no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, so the previous data and page value stay as
                    // they were.
                    LogUtil.e("Home_TaoHuoFragment", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a network failure the data and page counter are left unchanged, so the next
                // pull retries the same offset.
                ToastUtils.show(getActivity(), R.string.network_unavailable);
                if (pull_list != null)
                    pull_list.onRefreshComplete();
                if (pull_list_grid != null)
                    pull_list_grid.onRefreshComplete();
            }
        });
    }

}

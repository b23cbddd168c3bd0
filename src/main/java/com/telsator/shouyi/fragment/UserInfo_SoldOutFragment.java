/*
 * Shows one user's goods as a pull-to-refresh list, fetched page by page over HTTP and held in the
 * adapter. setStatus stores the user id and calls getFirstPage, which resets the inherited page
 * counter and calls getToBeSold. Pulling down does the same, while pulling up fetches again at the
 * current page. Each successful reply stops the refresh indicator, clears the adapter on page 0
 * and advances page only when items came back. Event handlers edit the adapter's items in place,
 * and the scroll listener ties the list position to the drag panel set through setDrag_layout.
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
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.adapter.UserInfo_ToBeSoldAdapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.event.UserInfo_SoldOutEvent;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EFragment(R.layout.fragment_userinfo_sold_out)
public class UserInfo_SoldOutFragment extends BaseFragment {

    @ViewById
    PullToRefreshListView pull_list;
    @Bean
    UserInfo_ToBeSoldAdapter userInfoSoldOutAdapter;
    /**
     * Not bound from the layout: it stays null until setDrag_layout is called, so its use in the
     * scroll listener is null-checked.
     */
    DragTopLayout drag_layout;
    @ViewById
    TextView no_data_tv;
    /**
     * Placed in the goods URL path; it is empty until setStatus supplies an id.
     */
    private String userId = "";
    /**
     * Sent unchanged as the status query parameter on every request.
     */
    private int status = 3;
    private boolean isOneSelf = false;


    @AfterViews
    public void initView() {
        initList();
    }

    /**
     * Applies a local toggle to the item at position in the adapter's data, without a network
     * call; tags other than the two handled are ignored.
     */
    public void updateListStyle(int position, int tag) {
        switch (tag) {
            case MainActivityEvent.UpdateStyle_Care:// 关注
                UpdateCare(position);
                break;
            case MainActivityEvent.UpdateStyle_Zan:// 赞
                UpdateZan(position);
                break;
        }
    }

    /**
     * Flips the item's collected flag, then updates collect_users to match. When the item is now
     * collected, the current user's entity is appended, and the list is created first if it is
     * null. When it is uncollected, entries whose uid equals the stored user id are removed.
     */
    private void UpdateZan(int position) {
        LogUtil.e("BaseFragment", "赞  position ：" + position);
        GoodListEntity goodListEntity = (GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position);
        ((GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position)).setCollected(!goodListEntity.isCollected());
        if (((GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position)).isCollected()) {
            if (((GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position)).getCollect_users() == null) {
                ((GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position)).setCollect_users(new ArrayList<UserEntity>());
            }
            ((GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position)).getCollect_users().add(ProjectApplication.getMySelfEntity());

        } else if (((GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position)).getCollect_users() != null) {
            for (int i = 0; i < ((GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position)).getCollect_users().size(); i++) {
                if (TextUtils.equals(ProjectApplication.myPrefs.userId().get(),
                        ((GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position)).getCollect_users().get(i).getUid())) {
                    ((GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position)).getCollect_users().remove(i);
                }
            }
        }
    }

    /**
     * Flips the followed flag on the item's owner; the old value is read through goodListEntity,
     * which is the same list element being written.
     */
    private void UpdateCare(int position) {
        LogUtil.e("BaseFragment", "关注  position ：" + position);
        GoodListEntity goodListEntity = (GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position);
        ((GoodListEntity) userInfoSoldOutAdapter.getDatas().get(position)).getUser().setFollowed(!goodListEntity.getUser().isFollowed());
    }


    public void setDrag_layout(DragTopLayout drag_layout) {
        this.drag_layout = drag_layout;
    }

    /**
     * The update and share tags are set on the adapter before it is attached to the list.
     */
    private void initList() {
        userInfoSoldOutAdapter.setUpdateListTag(MainActivityEvent.UserInfoUpdateListTag);
        userInfoSoldOutAdapter.setShareTag(MainActivityEvent.UserInfo_Share);
        pull_list.setAdapter(userInfoSoldOutAdapter);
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
                // Let the top panel be dragged only while the list is scrolled to its top
                if (drag_layout != null) {
                    // At the first item, dragging is allowed only if AttachUtil reports the list
                    // as attached at its top edge.
                    if (firstVisibleItem == 0) {
                        drag_layout.setTouchMode(AttachUtil.isAdapterViewAttach(view));
                    } else {
                        // Once scrolled past the first item, an expanded panel is collapsed with
                        // false passed to closeTopView, and touch dragging is turned off.
                        if (drag_layout.getState() == DragTopLayout.PanelState.EXPANDED) {
                            drag_layout.closeTopView(false);
                        }
                        drag_layout.setTouchMode(false);
                    }
                }
            }
        });
    }

    public void onEventMainThread(UserInfo_SoldOutEvent event) {
        LogUtil.d("eventbus  shop", "BaseFragment ...");
        switch (event.getTag()) {
            // Tag 1911 removes the item at the event's position and redraws the list; other tags
            // do nothing.
            case 1911:
                userInfoSoldOutAdapter.getDatas().remove(event.getPosition());
                userInfoSoldOutAdapter.notifyDataSetChanged();
                break;

        }
    }

    private void getToBeSold() {
        // The user id sits between the base URL and /goods.json, so each user's goods come from
        // their own path.
        String url = URL_SH.user_goods + userId + "/goods.json";
        final RequestParams params = MyRequestParams.getMyParams();
        params.put("status", status);
        // Asks the server to return only the listed fields for each item, including nested user,
        // category, location, video, comment and share data.
        params.put("fields", "list[].goods_id,list[].title,list[].desc,list[].latest_response_time,list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.level.name,list[].user.level.background,list[].user.avatar.middle(150x0),list[].user.followed,list[].images[].middle(),list[].cover.middle(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users[].avatar.middle(100x0),list[].collect_count,list[].comment_count,list[].view_count,list[].sale_price,list[].shipping_fee,list[].status,list[].is_seller,list[].category.category_id,list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0),list[].location.address,list[].location.province,list[].location.city,list[].is_show_only,list[].shipping_type,list[].is_video,list[].images_count,list[].videos[].url,list[].videos[].cover,list[].videos[].play_count,list[].comments[].user.nickname,list[].comments[].content,list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url,list[].invited_users[].uid,list[].invited_users[].nickname");
        // Offset counts items, not pages: with limit 20 and page 2 the request asks for items from
        // offset 40.
        params.put("offset", limit * page);
        params.put("limit", limit);
        AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The view may be gone by the time the reply arrives, so the refresh indicator is
                // stopped only if the list still exists.
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }
                try {
                    String result_json = JsonUtils.PareListJson(getActivity(), responseString, false);
                    // A null result from PareListJson is treated as no data. The empty message is
                    // shown only for the first page, so a later page with no data leaves the
                    // loaded items visible.
                    if (result_json != null) {
                        ArrayList<GoodListEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<GoodListEntity>>() {
                        }.getType());

                        // Clearing waits for a successful reply, so the old items stay on screen
                        // while a refresh is in flight.
                        if (page == 0) {
                            userInfoSoldOutAdapter.clearDatas();
                            if (no_data_tv != null) {
                                no_data_tv.setVisibility(View.GONE);
                            }
                        }
                        // page advances only when items arrive, so pulling up after an empty page
                        // requests the same offset again.
                        if (entity.size()>0) {
                            page++;
                        }
                        userInfoSoldOutAdapter.updateDatas(entity);
                    }else {
                        if (page == 0 && no_data_tv != null) {
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e("Home_TaoHuoFragment", e.getMessage());
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Sets whose goods are shown and reloads from the first page; isOne is only stored here.
     */
    public void setStatus(String id, boolean isOne) {
        userId = id;
        isOneSelf = isOne;
        getFirstPage();
    }

    /**
     * Resetting page to 0 makes the next successful reply clear the adapter before the new items
     * are added.
     */
    public void getFirstPage() {
        page = 0;
        getToBeSold();
    }
    /**
     * Reuses the current page, which the last non-empty reply already advanced.
     */
    private void getMorePage() {
        getToBeSold();
    }
}

/*
 * Shows a user's goods that are still for sale, either as a pull-to-refresh list or as a grid, and
 * lets the user switch between the two. setStatus stores the user id and loads the first page.
 * After that, pull-down reloads from page zero and pull-up appends the next page through
 * getToBeSold, which fills both adapters with the same parsed items. Scroll listeners on both
 * views manage an optional DragTopLayout that is injected through setDrag_layout. Events from
 * other screens toggle the collected or followed flags of an item, or remove it from both
 * adapters.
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
import com.telsator.shouyi.adapter.UserInfo_ToBeSoldAdapter;
import com.telsator.shouyi.adapter.UserInfo_ToBeSoldGridViewAdapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.event.UserInfo_ToBeSoldEvent;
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

/**
 * The layout supplies pull_list, pull_list_grid and no_data_tv, which are injected before initView
 * runs.
 */
@EFragment(R.layout.fragment_to_be_sold)
public class UserInfo_ToBeSoldFragment extends BaseFragment {


    @ViewById
    PullToRefreshListView pull_list;

    @ViewById
    PullToRefreshGridView pull_list_grid;

    @ViewById
    TextView no_data_tv;

    @Bean
    UserInfo_ToBeSoldAdapter userInfoToBeSoldAdapter;

    /**
     * Set from outside through setDrag_layout and may stay null, so every scroll callback checks
     * it before use.
     */
    DragTopLayout drag_layout;
    @Bean
    UserInfo_ToBeSoldGridViewAdapter userInfo_toBeSoldGridViewAdapter;
    private String userId = "";
    /**
     * Sent as the status request parameter on every page request; nothing in this class changes it
     * from 1.
     */
    private int status = 1;
    private boolean isOneSelf = false;
    private static final String LISTGRID = "pull_list_grid";
    private static final String LIST = "pull_list";

    /**
     * Sent unchanged as the fields request parameter. It lists the attribute paths requested for
     * each goods item, including nested user, category, location, video and comment fields.
     */
    private static final String GOOD_LIST_FIELD = "list[].goods_id,list[].title,list[].desc,list[].latest_response_time,list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.level.name,list[].user.level.background,list[].user.avatar.middle(150x0),list[].user.followed,list[].images[].middle(),list[].cover.middle(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users[].avatar.middle(100x0),list[].collect_count,list[].comment_count,list[].view_count,list[].sale_price,list[].shipping_fee,list[].status,list[].is_seller,list[].category.category_id,list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0),list[].location.address,list[].location.province,list[].location.city,list[].is_show_only,list[].shipping_type,list[].is_video,list[].images_count,list[].videos[].url,list[].videos[].cover,list[].videos[].play_count,list[].comments[].user.nickname,list[].comments[].content,list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url,list[].invited_users[].uid,list[].invited_users[].nickname";

    /**
     * Holds the style that the next changeListAdapter call will show, and getCurrentListStauts
     * returns it.
     */
    private String listType = LIST;//默认为List 样式

    @AfterViews
    public void initView() {
        initList();
    }

    /**
     * Dispatches on the event tag: the follow tag toggles the seller's followed flag and the like
     * tag toggles the collected state. Any other tag is ignored. The position must index the list
     * adapter's data.
     */
    public void updateListStyle(final int position, final int tag) {
        switch (tag){
            case MainActivityEvent.UpdateStyle_Care:
                UpdateCare(position);
                break;
            case MainActivityEvent.UpdateStyle_Zan:
                UpdateZan(position);
                break;
        }
    }

    /**
     * Works only on the list adapter's row at the given position. The item's collected flag is
     * flipped first, and then the new value decides whether the current user is added to or
     * removed from collect_users.
     */
    private void UpdateZan(final int position) {
        LogUtil.e("BaseFragment","赞  position ："+position);
        GoodListEntity entity = (GoodListEntity) userInfoToBeSoldAdapter.getDatas().get(position);

        ((GoodListEntity)userInfoToBeSoldAdapter.getDatas().get(position)).setCollected(!(entity.isCollected()));

        // Once the item is collected, the current user's entity is appended, and a missing
        // collect_users list is created first so the add cannot hit null.
        if(((GoodListEntity)userInfoToBeSoldAdapter.getDatas().get(position)).isCollected()){
            if(((GoodListEntity)userInfoToBeSoldAdapter.getDatas().get(position)).getCollect_users() == null){
                ((GoodListEntity)userInfoToBeSoldAdapter.getDatas().get(position)).setCollect_users(new ArrayList<UserEntity>());
            }
            ((GoodListEntity)userInfoToBeSoldAdapter.getDatas().get(position)).getCollect_users().add(ProjectApplication.getMySelfEntity());
        }else if(((GoodListEntity)userInfoToBeSoldAdapter.getDatas().get(position)).getCollect_users() != null){
            // Runs only when the item is no longer collected and collect_users exists; a null list
            // is left untouched.
            for(int i=0;i<((GoodListEntity)userInfoToBeSoldAdapter.getDatas().get(position)).getCollect_users().size();i++){
                // Users are matched by comparing the uid stored in preferences with each
                // collector's uid.
                if(TextUtils.equals(ProjectApplication.myPrefs.userId().get(),((GoodListEntity)userInfoToBeSoldAdapter.getDatas().get(position)).getCollect_users().get(i).getUid())){
                    ((GoodListEntity)userInfoToBeSoldAdapter.getDatas().get(position)).getCollect_users().remove(i);
                }
            }
        }
    }

    /**
     * Flips the followed flag on the user attached to the list adapter's item at this position.
     */
    private void UpdateCare(final int position) {
        LogUtil.e("BaseFragment","关注  position ："+position);
        GoodListEntity goodListEntity = (GoodListEntity) userInfoToBeSoldAdapter.getDatas().get(position);
        ((GoodListEntity)userInfoToBeSoldAdapter.getDatas().get(position)).getUser().setFollowed(!(goodListEntity.getUser().isFollowed()));
    }

    /**
     * Without this call drag_layout stays null, and the scroll listeners then leave the top panel
     * alone.
     */
    public void setDrag_layout(DragTopLayout drag_layout) {
        this.drag_layout = drag_layout;
    }

    /**
     * Called once from initView after the views are injected. It wires the same first-page and
     * next-page loaders to both views, so refreshing either one updates the shared paging state.
     */
    private void initList(){
        // Both tags come from MainActivityEvent and are passed to the list adapter; the grid
        // adapter gets no tags here.
        userInfoToBeSoldAdapter.setUpdateListTag(MainActivityEvent.UserInfoUpdateListTag);
        userInfoToBeSoldAdapter.setShareTag(MainActivityEvent.UserInfo_Share);
        pull_list_grid.setAdapter(userInfo_toBeSoldGridViewAdapter);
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
        // While the grid's first row is visible, the drag layout's touch mode follows
        // AttachUtil.isAdapterViewAttach. Once scrolled past it, an expanded top panel is closed
        // and touch mode is turned off.
        pull_list_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skipped entirely when no drag layout has been set.
                if(drag_layout != null){
                    if (firstVisibleItem == 0) {
                        drag_layout.setTouchMode(AttachUtil.isAdapterViewAttach(view));
                    } else {
                        // Only an expanded panel is closed, so the scroll does not reissue a close
                        // for a panel that is already collapsed.
                        if(drag_layout.getState() == DragTopLayout.PanelState.EXPANDED){
                            drag_layout.closeTopView(false);
                        }
                        drag_layout.setTouchMode(false);
                    }
                }
            }
        });
        // The list view gets the same refresh and scroll handling as the grid above.
        pull_list.setAdapter(userInfoToBeSoldAdapter);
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
        // Same drag-layout rules as the grid listener, applied to the list view.
        pull_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(drag_layout != null){
                    if (firstVisibleItem == 0) {
                        drag_layout.setTouchMode(AttachUtil.isAdapterViewAttach(view));
                    } else {
                        if(drag_layout.getState() == DragTopLayout.PanelState.EXPANDED){
                            drag_layout.closeTopView(false);
                        }
                        drag_layout.setTouchMode(false);
                    }
                }
            }
        });
    }

    /**
     * Returns LIST or LISTGRID, whichever changeListAdapter will switch to on its next call.
     */
    public String getCurrentListStauts(){
        return listType;
    }
    /**
     * Toggles between the two views. For example, starting from LIST, the first call shows the
     * list, hides the grid and stores LISTGRID; the second call shows the grid and stores LIST
     * again. Each branch also updates the activity's switch icon, which requires the host activity
     * to be UserInfo.
     */
    public void changeListAdapter(){
        // The adapter for the view being shown is refreshed so it reflects data loaded while it
        // was hidden.
        if (TextUtils.equals(LIST,listType)) {
            pull_list.setVisibility(View.VISIBLE);
            pull_list_grid.setVisibility(View.GONE);
            userInfoToBeSoldAdapter.notifyDataSetChanged();
            listType = LISTGRID;
            ((UserInfo) getActivity()).setChange_list_iv(R.drawable.mine_two_pctures_show_grild);
        } else {
            pull_list.setVisibility(View.GONE);
            pull_list_grid.setVisibility(View.VISIBLE);
            userInfo_toBeSoldGridViewAdapter.notifyDataSetChanged();
            listType = LIST;
            ((UserInfo) getActivity()).setChange_list_iv(R.drawable.mine_two_pctures_show);
        }
    }

    /**
     * Only tag 1911 is handled; events with any other tag are logged and otherwise ignored.
     */
    public void onEventMainThread(UserInfo_ToBeSoldEvent event) {
        LogUtil.d("eventbus  shop", "BaseFragment ...");
        switch (event.getTag()) {
            case 1911:
                // The position comes from the event and must be a valid index into the list
                // adapter's rows. The grid adapter holds the same rows in the same order, so the
                // row goes from both.
                userInfoToBeSoldAdapter.getDatas().remove(event.getPosition());
                userInfoToBeSoldAdapter.notifyDataSetChanged();
                userInfo_toBeSoldGridViewAdapter.getDatas().remove(event.getPosition());
                userInfo_toBeSoldGridViewAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Requests one page of the user's goods, with the offset computed from the inherited page and
     * limit fields. The response either appends to the adapters or, on page zero, replaces their
     * contents.
     */
    private void getToBeSold(){
        final String url = URL_SH.user_goods + userId + "/goods.json";
        RequestParams params = MyRequestParams.getMyParams();
        // Because the URL path uses userId, setStatus must run before any refresh for the request
        // to name a user.
        params.put("status",status);
        params.put("fields",GOOD_LIST_FIELD);
        // The offset skips whole pages; for example, limit 10 and page 2 give offset 20.
        params.put("offset",limit*page);
        params.put("limit",limit);
        params.put("filter","photo");

        LogUtil.e("BaseFragment","url :"+url);
        LogUtil.e("BaseFragment","fields :"+GOOD_LIST_FIELD);
        AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Both views' refresh indicators are stopped on success and on failure, and each
                // view is null-checked before use.
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }
                if (pull_list_grid != null) {
                    pull_list_grid.onRefreshComplete();
                }
                try {
                    // When parsing yields no list, the else branch below runs. A JSONException
                    // thrown here is only logged, leaving the adapters and page unchanged.
                    String result_json = JsonUtils.PareListJson(getActivity(), responseString, false);
                    if (result_json != null) {
                        ArrayList<GoodListEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<GoodListEntity>>() {
                        }.getType());
                        // On a first page the old rows are cleared before new ones are appended,
                        // so a reload replaces the data instead of duplicating it.
                        if(page == 0){
                            userInfoToBeSoldAdapter.clearDatas();
                            userInfo_toBeSoldGridViewAdapter.clearDatas();
                            if (no_data_tv != null) {
                                no_data_tv.setVisibility(View.GONE);
                            }
                        }
                        // page advances only when items arrive. An empty response therefore leaves
                        // page as it was, and the next pull-up asks for the same offset again.
                        if(entity.size() > 0){
                            page ++;
                        }
                        // Both adapters receive the same parsed list, which keeps them in the same
                        // order; the removal event relies on that order.
                        userInfoToBeSoldAdapter.updateDatas(entity);
                        userInfo_toBeSoldGridViewAdapter.updateDatas(entity);
                    }else{
                        // With nothing parsed on the first page, both adapters are emptied and the
                        // empty-state text is shown. On later pages the existing rows are kept.
                        if(page == 0){
                            userInfoToBeSoldAdapter.clearDatas();
                            userInfo_toBeSoldGridViewAdapter.clearDatas();
                            if (no_data_tv != null) {
                                no_data_tv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e("Home_TaoHuoFragment", e.getMessage());
                }
            }

            // On failure the refresh indicators stop, while page and the data stay as they were.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }
                if (pull_list_grid != null) {
                    pull_list_grid.onRefreshComplete();
                }
            }
        });

    }


    /**
     * Stores the user id and the isOneSelf flag, then immediately loads from page zero.
     */
    public void setStatus(String userId, boolean oneSelf) {
        this.userId = userId;
        this.isOneSelf = oneSelf;
        getFirstPage();
    }

    /**
     * Resetting page to zero before the request makes the response clear both adapters before
     * appending.
     */
    public void getFirstPage(){
        page = 0;
        getToBeSold();
    }

    /**
     * Leaves page untouched, so this loads the page after the last non-empty response.
     */
    private void getMorePage(){
        getToBeSold();
    }
}

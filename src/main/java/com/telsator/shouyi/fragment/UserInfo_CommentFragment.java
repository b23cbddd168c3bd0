/*
 * Shows the evaluations written for one user in a pull-to-refresh list, filtered by four tabs
 * (all, good, middle, bad) whose counts come from the host UserInfo_ activity. setStatus supplies
 * the user id and triggers the first load. Tab clicks and pull-down restart at page 0, and pull-up
 * loads the next page using the inherited page and limit fields. Each response is parsed into
 * OrderEvaluateEntity items and appended to the adapter, with a no-data label shown when the first
 * page is empty. An optional DragTopLayout given through setDrag_layout is collapsed, and its
 * dragging switched on or off, to follow the list's scroll position.
 */
package com.telsator.shouyi.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.shop.GoodEvaluateDeail_;
import com.telsator.shouyi.adapter.UserInfo_EvaluatesAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.OrderEvaluateEntity;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EFragment(R.layout.fragment_comment)
public class UserInfo_CommentFragment extends BaseFragment {
    @ViewById
    TextView all_praise_count_tv, goods_praise_count_tv, middle_praise_count_tv, bad_praise_count_tv, no_data_tv, good_num_tv;
    @ViewById
    PullToRefreshListView pull_list;
    @Bean
    UserInfo_EvaluatesAdapter evaluateAdapter;

    /**
     * Set from outside through setDrag_layout; while it is null the scroll listener does nothing.
     */
    DragTopLayout drag_layout;

    /**
     * Counts copied from the host activity on each resume; they only feed the tab labels and the
     * good-rate text.
     */
    private int all_praise = 0;
    private int good_praise = 0;
    private int middle_praise = 0;
    private int bad_praise = 0;

    /**
     * The selected tab, sent as praise_type: 0 all, 1 good, 2 middle, 3 bad, matching the onClick
     * cases. It starts at 0, so loads before any click use the all tab.
     */
    private int praise_type = 0;
    /**
     * Becomes part of the request path and stays empty until setStatus is called.
     */
    private String userId = "";
    private boolean isOneSelf = false;

    @AfterViews
    public void initView() {
        initPullList();
    }

    /**
     * The counts are read again on every resume, so the labels show whatever values the host
     * activity holds at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        initPraiseInfo();
    }

    /**
     * All four tabs share this handler: every tab is first reset to the unselected look, then the
     * clicked one is highlighted, its type stored, and the list reloaded from page 0.
     */
    @Click({R.id.all_praise_count_tv, R.id.goods_praise_count_tv, R.id.middle_praise_count_tv, R.id.bad_praise_count_tv})
    public void onClick(View v) {
        initTabStatus();
        switch (v.getId()) {
            case R.id.all_praise_count_tv:
                all_praise_count_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_stroke_userinfo_comment_selected_bg));
                all_praise_count_tv.setTextColor(Color.WHITE);
                praise_type = 0;
                getFirstPage();
                break;
            case R.id.goods_praise_count_tv:
                goods_praise_count_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_stroke_userinfo_comment_selected_bg));
                goods_praise_count_tv.setTextColor(Color.WHITE);
                praise_type = 1;
                getFirstPage();
                break;
            case R.id.middle_praise_count_tv:
                middle_praise_count_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_stroke_userinfo_comment_selected_bg));
                middle_praise_count_tv.setTextColor(Color.WHITE);
                praise_type = 2;
                getFirstPage();
                break;
            case R.id.bad_praise_count_tv:
                bad_praise_count_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_stroke_userinfo_comment_selected_bg));
                bad_praise_count_tv.setTextColor(Color.WHITE);
                praise_type = 3;
                getFirstPage();
                break;
        }
    }

    public void setDrag_layout(DragTopLayout drag_layout) {
        this.drag_layout = drag_layout;
    }

    /**
     * Restores the unselected background and grey text on all four tabs, so that after onClick
     * only the clicked tab looks selected.
     */
    private void initTabStatus() {
        all_praise_count_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_stroke_userinfo_comment_bg));
        goods_praise_count_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_stroke_userinfo_comment_bg));
        middle_praise_count_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_stroke_userinfo_comment_bg));
        bad_praise_count_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_stroke_userinfo_comment_bg));

        all_praise_count_tv.setTextColor(getResources().getColor(R.color.color_ababac));
        goods_praise_count_tv.setTextColor(getResources().getColor(R.color.color_ababac));
        middle_praise_count_tv.setTextColor(getResources().getColor(R.color.color_ababac));
        bad_praise_count_tv.setTextColor(getResources().getColor(R.color.color_ababac));
    }

    /**
     * Requires the host to be a UserInfo_ activity, since the counts are read through a cast. The
     * counts are stored even when the views are gone, but labels are written only while all five
     * text views exist, and after onDestroyView they do not.
     */
    public void initPraiseInfo() {
        if(null != getActivity()){
            all_praise = ((UserInfo_) getActivity()).getAll_praise();
            good_praise = ((UserInfo_) getActivity()).getGood_praise();
            middle_praise = ((UserInfo_) getActivity()).getMiddle_praise();
            bad_praise = ((UserInfo_) getActivity()).getBad_praise();

            if (good_num_tv == null || all_praise_count_tv == null || goods_praise_count_tv == null || middle_praise_count_tv == null || bad_praise_count_tv == null)
                return;

            // Integer percentage of good reviews, rounded down: 7 good out of 9 gives 700 / 9 =
            // 77, shown as 77%. The check avoids dividing by zero when there are no reviews.
            if (all_praise > 0)
                good_num_tv.setText(good_praise * 100 / all_praise + "%");
            else
                good_num_tv.setText("");
            all_praise_count_tv.setText("全部\n" + "(" + all_praise + ")");
            goods_praise_count_tv.setText("好评\n" + "(" + good_praise + ")");
            middle_praise_count_tv.setText("中评\n" + "(" + middle_praise + ")");
            bad_praise_count_tv.setText("差评\n" + "(" + bad_praise + ")");
        }
    }

    private void initPullList() {
        pull_list.setAdapter(evaluateAdapter);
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
        // Opens the evaluation detail screen for the tapped row, passing its order id and
        // evaluation id in the bundle.
        pull_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderEvaluateEntity entity = (OrderEvaluateEntity) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("order_id", entity.getOrder().getOrder_id());
                bundle.putString("order_evaluate_id", entity.getOrder_evaluate_id());
                openActivity(GoodEvaluateDeail_.class, bundle);
            }
        });
        pull_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (drag_layout != null) {
                    if (firstVisibleItem == 0) {
                        drag_layout.setTouchMode(AttachUtil.isAdapterViewAttach(view));
                    } else {
                        if (drag_layout.getState() == DragTopLayout.PanelState.EXPANDED) {
                            drag_layout.closeTopView(false);
                        }
                        drag_layout.setTouchMode(false);
                    }
                }
            }
        });
    }

    /**
     * Reads userId, praise_type and page at call time; with page 1 and limit 10 the offset is 10.
     */
    private void getCommentInfo() {
        // The user id is placed inside the path, so a meaningful request needs setStatus to have
        // run first.
        String url = URL_SH.evaluate_list + userId + "/evaluates.json";
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "list[].order_evaluate_id,list[].create_time,list[].content,list[].user.uid,list[].user.nickname,list[].user.avatar.middle(100x0),list[].comprehensive_score,list[].content,list[].order.order_id");
        params.put("praise_type", praise_type);
        params.put("offset", limit * page);
        params.put("limit", limit);
        AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (null != pull_list)
                    pull_list.onRefreshComplete();

                try {
                    String result_json = JsonUtils.PareListJson(getActivity(), responseString, false);
                    if (null != result_json) {
                        ArrayList<OrderEvaluateEntity> orderEvaluateEntities = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<OrderEvaluateEntity>>() {
                        }.getType());
                        // A first-page response replaces the list and hides the no-data label;
                        // later pages are appended.
                        if (page == 0) {
                            evaluateAdapter.clearDatas();
                            if (null != no_data_tv)
                                no_data_tv.setVisibility(View.GONE);
                        }
                        // page advances only when items arrive, so an empty later page leaves the
                        // offset unchanged for the next pull-up.
                        if (orderEvaluateEntities.size() > 0) {
                            page++;
                        }
                        evaluateAdapter.updateDatas(orderEvaluateEntities);
                    } else {
                        // No list on the first page means no evaluations, so the list is cleared
                        // and the no-data label shown.
                        if (page == 0) {
                            evaluateAdapter.clearDatas();
                            if (null != no_data_tv)
                                no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // Only JSON parse errors are caught here; they are logged and the list and
                    // page stay as they were.
                    LogUtil.e("Home_TaoHuoFragment", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // On failure the spinner is stopped and nothing else changes; no message is shown.
                if (null != pull_list)
                    pull_list.onRefreshComplete();
            }
        });
    }

    /**
     * Entry point for the host: stores whose evaluations to show and immediately loads the first
     * page of the current tab.
     */
    public void setStatus(String userId, boolean isOneSelf) {
        this.userId = userId;
        this.isOneSelf = isOneSelf;

        getFirstPage();
    }

    /**
     * Resetting page to 0 makes the success handler clear the list before adding results.
     */
    private void getFirstPage() {
        page = 0;
        getCommentInfo();
    }

    private void getMorePage() {
        getCommentInfo();
    }
}

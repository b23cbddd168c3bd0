/*
 * Shows a pull-to-refresh list of idle goods for sale, fetched in pages from the goods list
 * endpoint and newest response first. page and limit are shared with the base list activity. When
 * page is 0, the list is cleared and refilled. When page is above 0, the next fetch continues from
 * the number of rows already shown. onResume fetches with the current page, and pulling down
 * resets it to 0. Item-style updates come in as MainActivityEvent messages tagged for this screen,
 * and the right top-bar button opens photo selection so the user can post an item.
 */
package com.telsator.shouyi.activity.me;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseHomeListActivity;
import com.telsator.shouyi.adapter.Home_Care_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.utils.ActivityRouteUtil;
import com.telsator.shouyi.utils.EditInputShowHideUtils;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 闲置物品
 */
@EActivity(R.layout.activity_take_unused)
public class TakeUnused extends BaseHomeListActivity {
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    TextView no_data_tv;
    @ViewById
    PullToRefreshListView pull_list;
    @Bean
    Home_Care_Adapter home_care_Adapter;

    @AfterViews
    public void afterView() {
        initTopBar(topBar);
        initPullList();
        setHome_care_Adapter(home_care_Adapter);
        // The explanation screen opens on top of this one only while the stored first-time flag is
        // set.
        if (myPrefs.is_first_good_idle().get()) {
            IdleGoodExplain_.intent(context).start();
        }
    }

    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void titleClick() {

            }

            @Override
            public void rightBtnClick() {
                photo();
            }

            @Override
            public void leftBtnClick() {
                finish();
                // The soft keyboard is hidden as the screen closes, here and on the back key, so
                // it does not stay open over the previous screen.
                EditInputShowHideUtils.hide(context);

            }
        });
    }

    /**
     * 发布照片
     */
    public void photo() {
        // Opens the image grid with the flag set to true and an empty string, as the first step of
        // posting an idle item.
        ActivityRouteUtil.toImageGridShowActivity(context, true, "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EditInputShowHideUtils.hide(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("BaseActivity", "onResume...");
        // Fetching on every resume refreshes the list after returning from posting or from a
        // detail screen. page is not reset here, so after paging, a resume continues from the
        // current row count instead of reloading from the start.
        getGoodsInfo();
    }

    private void initPullList() {
        // These tags make the adapter's events identifiable as coming from this screen.
        // onEventMainThread handles only the update-list tag.
        home_care_Adapter.setUpdateListTag(MainActivityEvent.TakeUnusedUpdateListTag);
        home_care_Adapter.setShareTag(MainActivityEvent.TakeUnusedShare);
        pull_list.setAdapter(home_care_Adapter);

        //pull setOnRefreshListener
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

    public void getFirstPage() {
        // Resetting page to 0 makes the reply handler clear the old rows and restart at offset 0.
        page = 0;
        getGoodsInfo();

    }

    private void getMorePage() {
        getGoodsInfo();
    }

    private void getGoodsInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // The first page starts at 0; later pages start after the rows already shown, so a short
        // last page is not fetched and appended again.
        params.put("offset", page == 0 ? 0 : home_care_Adapter.getCount());
        params.put("limit", limit);
        params.put("type", "sale");
        params.put("fields", "list[].goods_id,list[].title,list[].desc,list[].latest_response_time,list[].user.fans_count,list[].user.uid," +
                "list[].user.nickname,list[].user.level.name,list[].user.level.background,list[].user.avatar.middle(150x0),list[].user.followed," +
                "list[].images[].middle(),list[].cover.middle(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users[].avatar" +
                ".middle(100x0),list[].collect_count,list[].comment_count,list[].view_count,list[].sale_price,list[].shipping_fee," +
                "list[].status,list[].is_seller,list[].category.category_id,list[].category.name,list[].category.app_route,list[].category" +
                ".icon.middle(320x0),list[].location.address,list[].location.province,list[].location.city,list[].is_show_only," +
                "list[].shipping_type,list[].is_video,list[].images_count," +
                "list[].videos[].url," +
                "list[].videos[].cover," +
                "list[].videos[].play_count," +

                "list[].comments[].user.nickname," +
                "list[].comments[].content," +

                "list[].sns_share_entity.title," +
                "list[].sns_share_entity.text," +
                "list[].sns_share_entity.image_url," +
                "list[].sns_share_entity.link_url,list[].invited_users[].uid,list[].invited_users[].nickname");
        params.put("sortby", "latest_response_time:desc");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.goodList, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    String result_json = JsonUtils.PareListJson(context, responseString, true);
                    if (result_json != null) {
                        // The reply is a JSON array of goods, read into a typed list.
                        ArrayList<GoodListEntity> goods = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<GoodListEntity>>() {
                        }.getType());
                        if (page == 0) {
                            home_care_Adapter.clearDatas();
                            no_data_tv.setVisibility(View.GONE);
                        }
                        //如果获取的数据个数与请求的数据个数一样，那么page++
                        if (goods != null && goods.size() == limit) {
                            page++;//下次去请求下一页
                        }
                        home_care_Adapter.updateDatas(goods);
                    } else {
                        //如果已经是第一页且没有数据，就显示该界面
                        if (page == 0) {
                            home_care_Adapter.clearDatas();
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e("Home_TaoHuoFragment", e.getMessage());
                }
                // The refresh indicator is stopped after every reply, whether it is a success, a
                // parse error, or a failure.
                pull_list.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                //显示网络提示
                ToastUtils.show(context, R.string.network_unavailable);
                pull_list.onRefreshComplete();
            }
        });
    }

    /**
     * Called on the main thread for each MainActivityEvent. Only the update-list tag for this
     * screen changes the style of the row at the given position, and all other tags are ignored.
     */
    public void onEventMainThread(MainActivityEvent event) {
        switch (event.getTag()) {
            case MainActivityEvent.TakeUnusedUpdateListTag:
                updateListStyle(event.getPosition(), event.getUpdate_list_style());
                break;
            default:
                break;
        }
    }

}

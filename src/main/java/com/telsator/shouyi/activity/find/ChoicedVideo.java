/*
 * Shows the featured-video goods list on top of BaseHomeListActivity and lets the user share the
 * whole list from the top bar. afterView sets up the top bar, the list and the adapter, then
 * starts two independent requests: one for the paged goods and one for the list's share content.
 * Paging uses the inherited page and limit: pull-down resets page to 0 and pull-up continues from
 * it, and each batch is parsed into GoodListEntity rows. The share response is stored through
 * initShare, and the right top-bar button later uses it. Row style changes come back as
 * MainActivityEvent events carrying this screen's tag and are applied through updateListStyle.
 */
package com.telsator.shouyi.activity.find;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseHomeListActivity;
import com.telsator.shouyi.adapter.Home_Care_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.ShareInterFaceUtil;
import com.telsator.shouyi.utils.ShareUtils;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 精选视频
 */
@EActivity(R.layout.activity_choiced_video)
public class ChoicedVideo extends BaseHomeListActivity {
    @Bean
    Home_Care_Adapter home_care_Adapter;

    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    MyMultipleTopBar topBar;

    /**
     * Both fields are set only by initShare, so they stay null until the share request succeeds or
     * the share button is pressed.
     */
    private UMSocialService mController = null;
    private SnsShareEntity snsShareEntity = null;

    @AfterViews
    public void afterView() {
        initTopBar(topBar);
        initPullList();
        // Passes the adapter to the inherited setter after initPullList has configured it.
        setHome_care_Adapter(home_care_Adapter);
        getGoodsInfo();
        // Sent after the list request, but the two responses may arrive in either order.
        getTopBarSnsShareEntity();
    }

    /**
     * Replaces the inherited top-bar handling: the left button closes the screen, the right one
     * opens the share panel, and a tap on the title does nothing.
     */
    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                shareTopBarShare();
            }

            @Override
            public void titleClick() {
            }
        });
    }

    private void getTopBarSnsShareEntity() {
        RequestParams params = MyRequestParams.getMyParams();

        params.put("fields", "title,text,image_url,link_url");
        // obj_type selects which object's share texts the server returns, and fields limits them
        // to title, text, image and link.
        params.put("obj_type", "recommend_video");

        AsyncHttpUtil.get_cookie(context, URL_SH.choicedVideo_SnsShareEntity, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // Parsed with the single-object parser rather than the list parser, because
                    // the response holds one share entity.
                    String result_json = JsonUtils.PareJson(context, responseString, false);
                    if (result_json != null) {
                        SnsShareEntity entity = GsonUtil.GetFromJson(result_json, SnsShareEntity.class);
                        initShare(entity);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    private void shareTopBarShare() {
        // Running initShare again builds a fresh share controller on every press. If the share
        // request has not succeeded yet, snsShareEntity is still null and is passed on as it is.
        initShare(snsShareEntity);
        // The goods id is passed empty, and the share panel is anchored to topBar.
        ShareUtils.sendVideoShare(context, topBar, new ChoicedVideoShareInterFace(mController, snsShareEntity, context, ""));
    }


    /**
     * 列表样式更新事件
     *
     * @param event
     */
    public void onEventMainThread(MainActivityEvent event) {
        // Only events tagged ChoicedVideoUpdateListTag are handled, which is the tag initPullList
        // gives this adapter. Events with any other tag are ignored, so they never restyle this
        // list.
        switch (event.getTag()) {
            case MainActivityEvent.ChoicedVideoUpdateListTag:
                updateListStyle(event.getPosition(), event.getUpdate_list_style());
                break;
        }
    }

    private void initPullList() {
        // The tag set here must match the case in onEventMainThread; otherwise style events from
        // this adapter never reach this list.
        home_care_Adapter.setShowCared(true);
        home_care_Adapter.setUpdateListTag(MainActivityEvent.ChoicedVideoUpdateListTag);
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
    }


    /**
     * Public, unlike the other loaders, so code outside this class can trigger a full reload.
     */
    public void getFirstPage() {
        page = 0;
        getGoodsInfo();
    }

    private void getMorePage() {
        getGoodsInfo();
    }


    /**
     * 精选视频 数据
     */
    private void getGoodsInfo() {
        RequestParams params = MyRequestParams.getMyParams();

        // The offset counts items: a limit of 10 with page 3 gives offset 30.
        params.put("offset", page * limit);
        params.put("limit", limit);
        params.put("fields", "list[].goods_id," +
                "list[].title," +
                "list[].desc," +
                "list[].latest_response_time," +
                "list[].user.fans_count," +
                "list[].user.uid," +
                "list[].user.nickname," +
                "list[].user.level.name," +
                "list[].user.level.background," +
                "list[].user.avatar.middle(150x0)," +
                "list[].user.followed," +
                "list[].images[].middle()," +
                "list[].cover.middle(150x0)," +
                "list[].collected," +
                "list[].collect_users[].uid," +
                "list[].collect_users[].avatar.middle(100x0)," +
                "list[].collect_count," +
                "list[].comment_count," +
                "list[].view_count," +
                "list[].sale_price," +
                "list[].shipping_fee," +
                "list[].status," +
                "list[].is_seller," +
                "list[].category.category_id," +
                "list[].category.name," +
                "list[].category.app_route," +
                "list[].category.icon.middle(320x0)," +
                "list[].location.address," +
                "list[].location.province," +
                "list[].location.city," +
                "list[].is_show_only," +
                "list[].shipping_type," +
                "list[].is_video," +
                "list[].images_count," +
                "list[].videos[].url," +
                "list[].videos[].cover," +
                "list[].videos[].play_count," +
                "list[].videos[].video_time," +
                "list[].comments[].user.nickname," +
                "list[].comments[].content," +
                "list[].sns_share_entity.title," +
                "list[].sns_share_entity.text," +
                "list[].sns_share_entity.image_url," +
                "list[].sns_share_entity.link_url," +
                "list[].invited_users[].uid," +
                "list[].invited_users[].nickname");

        // Uses get_cookie_show, unlike the share request, which uses get_cookie.
        AsyncHttpUtil.get_cookie_show(context, URL_SH.choicedVideo, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    String result_json = JsonUtils.PareListJson(context, responseString, true);
                    if (result_json != null) {
                        ArrayList<GoodListEntity> goods = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<GoodListEntity>>() {}.getType());
                        if (page == 0) {
                            home_care_Adapter.clearDatas();
                        }
                        // A null batch and an empty batch both leave page as it is, so the next
                        // pull-up repeats the same offset.
                        if (goods != null && !goods.isEmpty()) {
                            page++;
                        }
                        home_care_Adapter.updateDatas(goods);
                    } else {
                        if (page == 0) {
                            home_care_Adapter.clearDatas();
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e("Home_TaoHuoFragment", e.getMessage());
                }
                // Placed after the try/catch, so the spinner stops on success, on a null result
                // and on a JSONException alike.
                pull_list.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On failure the user sees a network toast, while the current rows and page are
                // kept.
                ToastUtils.show(context, R.string.network_unavailable);
                pull_list.onRefreshComplete();
            }
        });
    }

    /**
     * Stores the entity for later share presses and builds the share controller. The cast requires
     * context to be an Activity.
     */
    private void initShare(SnsShareEntity snsShareEntity) {
        this.snsShareEntity = snsShareEntity;
        mController = ShareUtils.initUmengShare((Activity) context);
    }

    /**
     * Share-panel callbacks for this screen, with the content type fixed to "goods".
     * share_collect, share_report and share_del have empty bodies, so choosing those actions from
     * this panel does nothing here.
     */
    class ChoicedVideoShareInterFace extends ShareInterFaceUtil {

        public ChoicedVideoShareInterFace(UMSocialService mController, SnsShareEntity entity, Context context, String goods_id) {
            super(mController, entity, context, goods_id, "goods");
        }

        @Override
        public void share_collect() {

        }

        @Override
        public void share_report() {

        }

        @Override
        public void share_del() {

        }
    }
}

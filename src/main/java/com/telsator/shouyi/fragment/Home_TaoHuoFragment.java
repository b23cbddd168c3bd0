/*
 * Shows a pull-to-refresh list of goods that loads page by page from the server, after it first
 * fetches the home banners. afterView sets up the list and then requests banners. Only a banner
 * reply with error code 0 goes on to the first goods request, so a failed banner call leaves the
 * list empty until the user pulls. Pull down resets the page counter and reloads, and pull up asks
 * for the next page at offset page * limit. The sort key set by setSortby picks the endpoint and
 * sort parameter for every later request, and tapping a row opens the goods detail screen.
 */
package com.telsator.shouyi.fragment;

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
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.adapter.TaoHuoAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BannerEntity;
import com.telsator.shouyi.entity.BannerInfo;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.minking.imagecycleview.ADInfo;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EFragment(R.layout.fragment_taohuo)
public class Home_TaoHuoFragment extends BaseFragment {
    @ViewById
    PullToRefreshListView pull_list;
    @Bean
    TaoHuoAdapter       taoHuoAdapter;
    /**
     * Index of the next page to request; it only advances when a reply brings at least one item,
     * so an empty page is asked for again on the next pull up.
     */
    private int         page  = 0;
    /**
     * Page size, sent as limit and also used as the step for offset, so page 3 asks for offset 60.
     */
    private int         limit = 20;
    @ViewById
    TextView            no_data_tv;
    /**
     * Tab codes accepted by setSortby; any other value leaves the current sort key unchanged.
     */
    public final static int TAOHUO = 1;
    public final static int CARE   = 2;
    public final static int HOT    = 3;

    /**
     * Sort key for goods requests; it starts empty and only setSortby changes it, so setSortby
     * must run before a refresh for a new order to take effect.
     */
    private String sortby       = "";

    @AfterViews
    protected void afterView() {
        // The adapter and refresh listener are set before any request, because the goods callback
        // writes into taoHuoAdapter and calls onRefreshComplete on pull_list.
        initPullList();
        getBanners();

    }

    private void getBanners() {

        RequestParams params = MyRequestParams.getMyParams();
        params.put("type", "home");
        // The fields list limits the reply to each banner's id, image, route and size.
        params.put("fields", "list[].banner_id,list[].image,list[].app_route,list[].width,list[].height");
        AsyncHttpUtil.get_cookie(context, URL_SH.banners, params,
                new MyTextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        BannerEntity entity = GsonUtil.GetFromJson(response, BannerEntity.class);
                        // Only error code 0 counts as success; any other code shows the server's
                        // description as a toast and no goods request is made.
                        if (entity.getError_code() == 0) {
                            ArrayList<ADInfo> list = new ArrayList<>();
                            // Each banner becomes an ADInfo, with its image as the URL and its app
                            // route as the content.
                            for (int i = 0; i < entity.getData().getList().size(); i++) {
                                ADInfo info = new ADInfo();
                                info.setUrl(((BannerInfo) entity.getData().getList().get(i)).getImage());
                                info.setContent(((BannerInfo) entity.getData().getList().get(i)).getApp_route());
                                list.add(info);
                            }

                            // The first goods page is requested only from here, so goods loading
                            // waits on a successful banner reply.
                            getGoodsInfo();
                        } else {
                            ToastUtils.show(context, entity.getError_description());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        // A network failure shows a toast only; the goods list is not requested.
                        ToastUtils.show(context, R.string.network_unavailable);
                    }
                });

    }

    private void initPullList() {
        pull_list.setAdapter(taoHuoAdapter);
        // OnRefreshListener2 separates the two gestures: pull down restarts at page 0, and pull up
        // continues from the current page.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("Home_TaoHuoFragment", "position :" + position);
                // The adapter item at the tapped position is cast to GoodListEntity, and its goods
                // id and show-only flag go to the detail screen as the extras good_id and
                // isShowOnly.
                GoodListEntity entity = (GoodListEntity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, GoodDetails_.class);
                Bundle bundle = new Bundle();
                bundle.putString("good_id", entity.getGoods_id());
                bundle.putBoolean("isShowOnly", entity.is_show_only());
                intent.putExtras(bundle);
                startActivity(intent);

            }

        });
    }

    /**
     * Maps a tab code to a server sort key, e.g. CARE (2) gives sale_price:desc; the new key only
     * affects requests made after this call.
     */
    public void setSortby(int tab_index) {
        switch (tab_index) {

            case TAOHUO:
                sortby = "latest_response_time:desc";
                break;
            case CARE:
                sortby = "sale_price:desc";
                break;
            case HOT:
                sortby = "rank:desc";
                break;
        }
    }

    /**
     * Resetting page to 0 makes the success callback clear the adapter before it adds the new
     * items.
     */
    public void getFirstPage() {
        page = 0;
        getGoodsInfo();
    }

    /**
     * Uses the current page unchanged, so after two non-empty pages the request goes out with
     * offset 40.
     */
    private void getMorePage() {
        getGoodsInfo();
    }

    private void getGoodsInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        String fields = "list[].goods_id,list[].title,list[].desc,list[].latest_response_time,list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.level.name,list[].user.level.background,list[].user.avatar.middle(150x0),list[].user.followed,list[].images[].middle(),list[].cover.middle(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users[].avatar.middle(100x0),list[].collect_count,list[].comment_count,list[].view_count,list[].sale_price,list[].shipping_fee,list[].status,list[].is_seller,list[].category.category_id,list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0),list[].location.address,list[].location.province,list[].location.city,list[].is_show_only,list[].shipping_type,list[].is_video,list[].images_count,list[].videos[].url,list[].videos[].cover,list[].videos[].play_count,list[].comments[].user.nickname,list[].comments[].content,list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url,list[].invited_users[].uid,list[].invited_users[].nickname";
        // offset counts items, not pages: it is page * limit, so page 1 with limit 20 asks for
        // items starting at 20.
        params.put("offset", page * limit);
        params.put("limit", limit);
        params.put("fields", fields);
        String url;
        // hot sorting (and the unset default) uses its own endpoint without a sortby parameter
        if ("rank:desc".endsWith(sortby)) {
            url = URL_SH.hotGoodList;
        } else {
            url = URL_SH.goodList;
            params.put("sortby", sortby);
        }
        AsyncHttpUtil.get_cookie_show(getActivity(), url, params, new MyTextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);

                // The refresh indicator is stopped first, whatever the body holds; the null check
                // covers a callback that arrives when the view field is no longer set.
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }
                try {
                    // A null result means the reply held no list. A JSONException from parsing is
                    // logged and leaves the rows and page unchanged.
                    String result_json = JsonUtils.PareListJson(getActivity(), response, true);
                    if (result_json != null) {
                        ArrayList<GoodListEntity> goods = GsonUtil.getInstall().fromJson(result_json,
                                new TypeToken<ArrayList<GoodListEntity>>() {
                                }.getType());
                        // On the first page the old rows are cleared and the empty-state text is
                        // hidden, so a refresh replaces the rows instead of appending to them.
                        if (page == 0) {
                            taoHuoAdapter.clearDatas();
                            if(no_data_tv!=null){
                                no_data_tv.setVisibility(View.GONE);
                            }
                        }
                        // page advances only for a non-empty batch, so after an empty reply the
                        // next pull up asks for the same offset again.
                        if (goods.size() > 0) {
                            page++;
                        }
                        taoHuoAdapter.updateDatas(goods);
                    } else {
                        // The empty-state text is shown only when the first page has no list; a
                        // missing list on a later page leaves the rows as they are.
                        if (page == 0) {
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
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On failure a toast appears and the refresh indicator stops, but page and the
                // rows stay as they were, so pulling again retries the same request.
                ToastUtils.show(getActivity(), R.string.network_unavailable);
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }
            }

        });

    }

   
   
}

/*
 * Shows the follow-up-evaluation thread for one order and lets the current user add a follow-up
 * once. After the views are bound, it sets up the pull list and requests the order's evaluations.
 * Each response fills the adapter with the main evaluation followed by its follow-ups, and fills
 * the header with the order's goods or want title, cover and arrival time. The same response sets
 * order_evaluate_id, isSeller and the two review flags. The add button and addEvaluate both read
 * these fields, so their results depend on a response having arrived first.
 */
package com.telsator.shouyi.activity.shop;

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
import com.telsator.shouyi.adapter.EvaluateDeailAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.OrderEvaluateEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 *续评
 */
@EActivity(R.layout.activity_good_evaluate)
public class GoodEvaluateDeail extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    RoundedImageView goods_img;
    @ViewById
    TextView evaluate_num;
    @ViewById
    TextView goods_name;
    @ViewById
    TextView goods_time;

    @Extra
    String order_id;
    @ViewById
    TextView textView;
    @ViewById
    TextView add_evaluate_butt;

    @Bean
    EvaluateDeailAdapter evaluateDeailAdapter;
    /**
     * Filled from the first evaluation's order in each non-empty response; until then every role
     * check treats the user as a buyer.
     */
    boolean isSeller=false;
    /**
     * Tracks whether the seller side has already added a follow-up; taken from the first
     * evaluation of the latest non-empty response.
     */
    boolean is_seller_review=false;
    boolean is_buyer_review=false;
    /**
     * Passed on to the add-evaluation screen; it stays null until a non-empty response arrives.
     */
    String order_evaluate_id;

    /**
     * Holds the cover URL shown in the header, or an empty string when the cover has no middle
     * image; it is passed on to the add-evaluation screen.
     */
    private String good_img_url = "";

    @Click(R.id.add_evaluate_butt)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_evaluate_butt:
                addEvaluate();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the flag for the user's role: a seller is checked against is_seller_review and a buyer
     * against is_buyer_review. If the flag is false, the add screen opens; otherwise a toast says
     * a follow-up was already added. Both flags start false, so a tap before any response always
     * opens the add screen.
     */
    private void addEvaluate() {
        boolean isCanEvaluate;
        if (isSeller) {
            if (!is_seller_review) {
                isCanEvaluate = true;
            } else {
                isCanEvaluate = false;
            }
        } else {
            if (!is_buyer_review) {
                isCanEvaluate = true;
            } else {
                isCanEvaluate = false;
            }
        }
        if (isCanEvaluate) {
            ToAddEvaluateActivity();
        } else {
            ToastUtils.show(context,"你已经追加评论了");
        }
    }

    private void ToAddEvaluateActivity() {
        // The bundle keys match this screen's field names, and the generated AddEvaluate_ activity
        // receives them.
        Bundle bundle=new Bundle();
        bundle.putString("good_img_url",good_img_url);
        bundle.putString("order_id",order_id);
        bundle.putString("order_evaluate_id",order_evaluate_id);
        bundle.putBoolean("isSeller",isSeller);
        openActivity(AddEvaluate_.class,bundle);
    }

    @AfterViews
    public void AfterView() {
        // The top bar and the pull list are set up before the first request, because the response
        // handler calls onRefreshComplete on the list and fills the adapter.
        initTopBar(topBar);
        initPullList();
        getEvaluateInfo();
    }

    private void initPullList() {
        pull_list.setAdapter(evaluateDeailAdapter);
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

            }
        });
    }

    /**
     * Resetting page to 0 makes the request use offset 0 and makes the response clear the adapter
     * before adding rows, so a pull-down replaces the list.
     */
    private void getFirstPage() {
        page = 0;
        getEvaluateInfo();
    }

    /**
     * Leaves page unchanged, so the request continues from the offset reached after the last
     * non-empty response.
     */
    private void getMorePage() {
        getEvaluateInfo();
    }

    public void getEvaluateInfo() {
        // The order id is placed in the path; the evaluation list for that order is fetched from
        // the order_evaluate base URL.
        String url = URL_SH.order_evaluate + order_id + "/evaluates.json";
        RequestParams params = MyRequestParams.getMyParams();
        // Requests only the fields the success handler and the adapter read, including the order's
        // goods/want details, both review flags and the nested sub_evaluates.
        params.put("fields", "list[].order_evaluate_id," +
                "list[].create_time," +
                "list[].content," +
                "list[].user.uid," +
                "list[].user.nickname," +
                "list[].user.avatar.middle(100x0)," +
                "list[].user.rank," +
                "list[].images[].middle(320x0)," +
                "list[].evaluate_count,"+
                "list[].comprehensive_score," +
                "list[].order.order_id," +
                "list[].order.arrival_time," +
                "list[].order.type," +
                "list[].order.want.title," +
                "list[].order.want.cover.middle(320x0)," +
                "list[].order.goods[].title," +
                "list[].order.goods[].cover.middle(320x0),"+
                "list[].order.is_seller," +
                "list[].is_seller_review,"+
                "list[].is_buyer_review,"+
                "list[].is_seller_reply,"+
                "list[].sub_evaluates[].order_evaluate_id,"+
                "list[].sub_evaluates[].create_time,"+
                "list[].sub_evaluates[].content,"+
                "list[].sub_evaluates[].images[].middle(320x0),"+
                "list[].sub_evaluates[].is_seller_reply");
        // The offset comes from the page count and limit, neither of which is declared in this
        // class; for example, limit 10 and page 2 ask for items 20 onward.
        params.put("offset", limit * page);
        params.put("limit", limit);
        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Called before parsing so the pull indicator stops even if parsing throws or
                // returns nothing.
                pull_list.onRefreshComplete();
                try {
                    String result_json = JsonUtils.PareListJson(context, responseString);
                    // A null result skips every update, so the list and header keep their previous
                    // content.
                    if (result_json != null) {
                        ArrayList<OrderEvaluateEntity> entity = null;
                        entity = (ArrayList<OrderEvaluateEntity>) GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<OrderEvaluateEntity>>() {
                        }.getType());
                        // Clearing only on page 0 means the first load and a pull-down replace the
                        // rows, while a pull-up appends.
                        if (page == 0) {
                            evaluateDeailAdapter.clearDatas();
                        }
                        // page advances only when rows arrived, so an empty pull-up repeats the
                        // same offset next time.
                        if (entity != null && entity.size() > 0) {
                            page++;
                        }
                        //主评论里边的追评加入
                        if(entity != null && entity.size() > 0 && entity.get(0)!=null&&entity.get(0).getSub_evaluates()!=null){
                                // Appends the first evaluation's follow-ups after the fetched
                                // rows, so the adapter shows the main evaluation followed by its
                                // replies in one flat list.
                                entity.addAll(entity.get(0).getSub_evaluates());
                        }

                        evaluateDeailAdapter.updateDatas(entity);
                        // An empty page has no first evaluation to read from
                        if (entity == null || entity.size() == 0) {
                            return;
                        }
                        // All state comes from the first element, the main evaluation; the
                        // appended follow-ups are not read here.
                        order_evaluate_id=entity.get(0).getOrder_evaluate_id();
                        is_buyer_review=entity.get(0).is_buyer_review();
                        is_seller_review=entity.get(0).is_seller_review();
                        // The button is hidden once the user's side (seller or buyer, from the
                        // order) has reviewed, and shown otherwise; this mirrors the check in
                        // addEvaluate.
                        if (entity.get(0).getOrder().is_seller()) {
                            if(is_seller_review){
                                add_evaluate_butt.setVisibility(View.GONE);
                            }else{
                                add_evaluate_butt.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if(is_buyer_review){
                                add_evaluate_butt.setVisibility(View.GONE);
                            }else{
                                add_evaluate_butt.setVisibility(View.VISIBLE);
                            }
                        }

                        if (null != entity && entity.size() > 0) {
                            OrderEvaluateEntity orderEvaluateEntity = entity.get(0);
                            evaluate_num.setText("评价 " + orderEvaluateEntity.getEvaluate_count());
                            goods_time.setText(orderEvaluateEntity.getOrder().getArrival_time());
                            isSeller=orderEvaluateEntity.getOrder().is_seller();
                            // An order of type "goods" takes its title and cover from the first
                            // goods entry; any other type takes them from the want.
                            if ("goods".equals(orderEvaluateEntity.getOrder().getType())) {
                                goods_name.setText(orderEvaluateEntity.getOrder().getGoods().get(0).getTitle());
                                if (orderEvaluateEntity.getOrder().getGoods().get(0).getCover() != null && orderEvaluateEntity.getOrder().getGoods().get(0).getCover().getMiddle() != null) {
                                    good_img_url = orderEvaluateEntity.getOrder().getGoods().get(0).getCover().getMiddle().getUrl();
                                    ImageLoaderUtil.SetImgView(good_img_url, goods_img);
                                } else {
                                    // Clearing the URL means the add screen receives an empty
                                    // image address, and the header falls back to the placeholder
                                    // drawable.
                                    good_img_url = "";
                                    goods_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
                                }
                            } else {
                                goods_name.setText(orderEvaluateEntity.getOrder().getWant().getTitle());
                                if (orderEvaluateEntity.getOrder().getWant().getCover() != null && orderEvaluateEntity.getOrder().getWant().getCover().getMiddle() != null) {
                                    good_img_url = orderEvaluateEntity.getOrder().getWant().getCover().getMiddle().getUrl();
                                    ImageLoaderUtil.SetImgView(good_img_url, goods_img);
                                } else {
                                    good_img_url = "";
                                    goods_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the rows and header stay as they were before
                    // this response.
                    LogUtil.e("Home_TaoHuoFragment", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Stops the pull indicator on network failure and leaves the current data
                // untouched.
                pull_list.onRefreshComplete();

            }
        });

    }
}

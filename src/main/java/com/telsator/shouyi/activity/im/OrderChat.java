/*
 * Opens a private chat with the other party of one order and shows a summary of that order above
 * the conversation. The order id and a first peer id come from the launching intent, and the order
 * id is also handed to MySendMessageListener. The order is then fetched asynchronously. On a
 * parsed response the summary views are filled, targetId is replaced by the buyer's or seller's
 * uid, and only then is the embedded conversation fragment given its URI, so the chat depends on
 * that request succeeding. Tapping the summary opens the order detail screen for the same order
 * id.
 */
package com.telsator.shouyi.activity.im;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.shop.OrderDeail_Buyer_Seller_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.OrderEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import io.rong.imkit.fragment.ConversationFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_order_chat)
public class OrderChat extends BaseImActivity {

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    LinearLayout order_layout;
    @ViewById
    RoundedImageView order_good_img_iv;
    @ViewById
    TextView order_goods_name_tv, order_good_youfei_tv, order_good_price_tv, order_status_tv;
    /**
     * Order id from the intent; it is used in the request URL, in the message extra and when
     * opening the detail screen.
     */
    private String order_id = "";
    /**
     * Peer id: first the intent value, later overwritten with the other party's uid from the
     * order; the top bar menu and the conversation URI both read it.
     */
    private String targetId = "";
    /**
     * Cover URL of the first goods item or of the want; an empty value makes the placeholder image
     * show.
     */
    private String goods_img_url = "";
    /**
     * Copy of the response's is_seller flag, telling whether the current user sold this order.
     */
    private boolean is_seller = false;

    @AfterViews
    public void initView() {
        // Intent extras must be read before the request, because the URL is built from order_id.
        initTopBar(topBar);
        intentHandler();

        getOrderInfo();
    }


    @Override
    public void initTopBar(final MyMultipleTopBar topBar) {
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                // Passes whatever targetId holds at click time: the intent value before the order
                // loads, the peer's uid after.
                showPop(targetId, topBar);
            }

            @Override
            public void titleClick() {

            }
        });
    }


    private void intentHandler() {
        // targetId falls back to an empty string, while order_id is read without a default.
        targetId = getIntent().getExtras().getString("targetId", "");

        order_id = getIntent().getExtras().getString("order_id");

        // The extra is the id with a fixed prefix, e.g. order 8812 gives "order_id:8812".
        MySendMessageListener.SetExtra("order_id:" + order_id);

    }


    @Override
    @Click({R.id.order_layout})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.order_layout:
                bundle = new Bundle();
                bundle.putString("order_id", order_id);
                // Passes the order id on under the same key it arrived with.
                openActivity(OrderDeail_Buyer_Seller_.class, bundle);
                break;
        }
    }


    private void getOrderInfo() {

        // For order 8812 the path is getOrderDeail followed by "8812.json".
        String url = URL_SH.getOrderDeail + order_id + ".json";

        RequestParams requestParams = MyRequestParams.getMyParams();

        // Selects which order fields the server returns, including nested paths and image sizes;
        // the handler below reads only a subset of them.
        requestParams.put("fields", "order_id,order_sn,seller.uid,seller.nickname,buyer.uid,buyer.nickname,create_time,pay_time,shipping_time,arrival_time,refund_time,status,status_tip,shipment_fee,goods_price,pay_price,shipping_address.name,shipping_address.phone,shipping_address.province,shipping_address.city,shipping_address.district,shipping_address.detail,remark,is_seller,refund.refund_service_id,refund.refund_service,refund.refund_reason,refund.refund_amount,refund.refund_remark,refund.refund_images[].middle(320x0),refund.status,refund.create_time,refund.refuse_time,refund.cancel_time,refund.agree_time,refund.return_time,refund.finish_time,refund.order.order_id,goods[].goods_id,goods[].cover.middle(320x0),goods[].title,goods[].desc,type,want.want_id,want.title,want.cover.middle(320x0),want.sale_price,want.shipping_fee,want.shipping_type,logistics_logs[].content,logistics_logs[].time,shipping_type,is_removable,is_seller_review,is_buyer_review");

        AsyncHttpUtil.get_cookie_show(context, url, requestParams, new MyTextHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // A null result here skips all view updates and the chat is never opened.
                    result_json = JsonUtils.PareJson(context, responseString);

                    if (result_json != null) {

                        OrderEntity result = GsonUtil.GetFromJson(result_json, OrderEntity.class);
                        if (result != null) {

                            // The type picks the summary source: "goods" uses the first element of
                            // the goods list, "want" uses the want object; any other type leaves
                            // the name text and goods_img_url unchanged.
                            if ("goods".equals(result.getType())){

                                if (result.getGoods().get(0) != null && result.getGoods().get(0).getCover() != null) {
                                    goods_img_url = result.getGoods().get(0).getCover().getMiddle().getUrl();
                                }else{
                                    goods_img_url="";
                                }
                                order_goods_name_tv.setText(result.getGoods().get(0).getTitle());

                            }else if ("want".equals(result.getType())){
                                if (result.getWant() != null && result.getWant().getCover() != null) {
                                    goods_img_url = result.getWant().getCover().getMiddle().getUrl();
                                }else{
                                    goods_img_url="";
                                }
                                order_goods_name_tv.setText(result.getWant().getTitle());
                            }

                            // An empty URL falls back to the bundled init_img drawable instead of
                            // loading.
                            if (!TextUtils.isEmpty(goods_img_url)) {
                                ImageLoaderUtil.SetImgView(goods_img_url, order_good_img_iv);
                            }else{
                                order_good_img_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
                            }

                            is_seller = result.isIs_seller();

                            // Postage and paid price are shown after fixed currency labels.
                            order_good_youfei_tv.setText("邮费￥：" + result.getShipment_fee());
                            order_good_price_tv.setText("￥ ：" + result.getPay_price());

                            // When the current user is the seller the peer is the buyer, and
                            // otherwise the seller; the title shows the peer's nickname and
                            // targetId becomes that peer's uid so the chat reaches the other side.
                            if (result.isIs_seller()) {
                                topBar.title_text.setText(result.getBuyer().getNickname());
                                targetId = result.getBuyer().getUid();
                            } else {
                                topBar.title_text.setText(result.getSeller().getNickname());
                                targetId = result.getSeller().getUid();
                            }

                            // A refund with status 100 overrides the server's status tip with the
                            // text "退款中" (refund in progress).
                            if (result.getRefund() != null && (int) result.getRefund().getStatus() == 100) {
                                order_status_tv.setText("退款中");
                            } else {
                                order_status_tv.setText(result.getStatus_tip());
                            }

                            // Called last so the conversation URI uses the uid resolved above.
                            enterFragment();
                        }
                    }
                } catch (JSONException e) {
                    // Only JSON parse errors are caught here; they are printed and the screen
                    // stays without a chat.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are left to the base handler; nothing is retried.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }


	@Override
	public void onBackPressed() {
		// Back always closes the screen directly.
		finish();
	}

	private void enterFragment() {
		// The fragment is declared in the layout under chat_frag and is looked up, not created.
		ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.chat_frag);

		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath("PRIVATE")
				.appendQueryParameter("targetId", targetId).build();

		conversationFragment.setUri(uri);

	}
}

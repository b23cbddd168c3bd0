/*
 * Shows the checkout screen for buying against a want entry named by the want_id extra, then
 * creates the order and opens payment. After the views bind, two independent requests run. One
 * fills the goods panel from the want's detail and keeps its title and cover URL in fields. The
 * other fills in the default shipping address. Picking another address in AddressList_ returns
 * through onActivityResult. The chosen address id lives in the shipping_address view's tag, which
 * submit posts with the remark. A created order then opens PayOrder_ with the server's amounts
 * plus the kept title and image.
 */
package com.telsator.shouyi.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.AddressList_;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.pay.PayOrder_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ApplyBuyEntity;
import com.telsator.shouyi.entity.OrderEntity;
import com.telsator.shouyi.entity.ShippingAddress;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MathUtils;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

// 申请购买订单
@EActivity(R.layout.activity_buy_good)
public class ApplyToBuyGood extends BaseActivity {
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    RelativeLayout default_address_relayout;
    @ViewById
    TextView name_phone;
    @ViewById
    TextView shipping_address;

    @ViewById
    EditText buyersmessage_et;

    @ViewById
    ImageView goods_img;
    @ViewById
    TextView goods_name;
    @ViewById
    TextView goods_address;
    @ViewById
    TextView goods_price;
    @ViewById
    TextView buyers_tv;
    @ViewById
    TextView expressprice_tv;
    @ViewById
    TextView shifu_money_tv;
    @ViewById
    ImageView arrow_iv;
    @ViewById
    Button submit_butt;
    @ViewById
    RelativeLayout youfei_relayout;

    /**
     * Request code passed to AddressList_ and matched again in onActivityResult.
     */
    public static final int Select_Address = 0x311;

    /**
     * Filled from the launching intent by the annotation; when absent it stays "", and the detail
     * URL becomes the base followed only by ".json".
     */
    @Extra
    String want_id = "";

    /**
     * Set by the detail response and forwarded to PayOrder_ by submit; until that response arrives
     * both stay "", so an early submit passes an empty name and image URL.
     */
    private String good_name_str = "";
    private String good_img_url = "";

    /**
     * Runs once the annotated views are bound; the two requests are asynchronous and unordered, so
     * either panel may fill first.
     */
    @AfterViews
    public void initView() {
        initTopBar(topBar);

        getApplyInfo(want_id);
        getMyAddress();
    }

    @Click({R.id.submit_butt, R.id.default_address_relayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_butt:
                submit();
                break;
            case R.id.default_address_relayout:
                // Opens the address picker with no extras; the chosen address comes back through
                // onActivityResult under Select_Address.
                openActivityForResult(AddressList_.class, null, Select_Address);
                break;
        }
    }

    /**
     * Posts a new order for the current want with the selected address and the trimmed buyer
     * remark, then moves to payment.
     */
    private void submit() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("want_id", want_id);
        // The tag holds the address id set by getMyAddress or onActivityResult; it is null until
        // one of them has run, since a view's tag starts out null.
        params.put("address_id", shipping_address.getTag());
        params.put("remark", buyersmessage_et.getText().toString().trim());

        // Names the order fields the server should return; of the reply, only order_id, order_sn,
        // pay_price and shipment_fee are read below.
        params.put(
                "fields",
                "order_id,order_sn,seller.uid,seller.nickname,buyer.uid,buyer.nickname,"
                        + "create_time,pay_time,shipping_time,arrival_time,"
                        + "refund_time,status,status_tip,shipment_fee,goods_price,pay_price,"
                        + "shipping_address.name,shipping_address.phone,shipping_address.province,shipping_address.city,shipping_address.district,shipping_address.detail,"
                        + "remark,is_seller,refund.refund_service_id,refund.refund_service,refund.refund_reason,refund.refund_amount,refund.refund_remark,refund.refund_images[].middle(320x0),refund.status,refund.create_time,refund.refuse_time,refund.cancel_time,refund.agree_time,refund.return_time,refund.finish_time,refund.order.order_id,"
                        + "goods[].goods_id,goods[].cover.middle(320x0),goods[].title,goods[].desc,type,want.want_id,want.title,want.cover.middle(320x0),want.sale_price,want.shipping_fee,want.shipping_type,"
                        + "logistics_logs[].content,logistics_logs[].time,shipping_type,is_removable,"
                        + "is_seller_review,is_buyer_review"
        );
        AsyncHttpUtil.post_cookie_show(context,
                URL_SH.order,
                params,
                new MyTextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        try {
                            // A null result from PareJson is treated as no usable order, so
                            // nothing opens.
                            String result_json = JsonUtils.PareJson(context, responseString);
                            if (result_json != null) {
                                OrderEntity entity = GsonUtil.GetFromJson(result_json, OrderEntity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("order_id", entity.getOrder_id());
                                bundle.putString("order_sn", entity.getOrder_sn());
                                // Amounts come from the created order rather than from the labels
                                // on this screen, so PayOrder_ gets what the server charged.
                                bundle.putString("pay_price", entity.getPay_price());
                                bundle.putString("shipment_fee", entity.getShipment_fee());
                                bundle.putString("good_name", good_name_str);
                                bundle.putString("good_img_url", good_img_url);
                                openActivity(PayOrder_.class, bundle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);

                    }

                });
    }

    /**
     * Only the picker's request code is handled, and resultCode is not checked, so any non-null
     * returned intent replaces the shown address.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Select_Address:
                if (data != null) {
                    // Expects a serialized ShippingAddress under "select_address".
                    ShippingAddress address = (ShippingAddress) data.getExtras()
                            .getSerializable("select_address");

                    // Name and phone are joined by two spaces.
                    name_phone.setText(address.getName() + "  "
                            + address.getPhone());
                    // Address parts are joined with no separator: province "A", city "B", district
                    // "C" and detail "D" display as "ABCD".
                    shipping_address.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getDetail());
                    // Replacing the tag makes the next submit use the picked address instead of
                    // the default.
                    shipping_address.setTag(address.getAddress_id());
                }
                break;

            default:
                break;
        }
    }


    /**
     * Loads the user's default address and shows it the same way onActivityResult does, including
     * the id tag that submit depends on.
     */
    private void getMyAddress() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "address_id,name,phone,province,city,district,detail,is_default");

        AsyncHttpUtil.get_cookie(context,
                URL_SH.defaultAddress,
                params,
                new MyTextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        try {
                            String result_json = JsonUtils.PareJson(context,
                                    responseString);
                            // With no parsed result, the address views and tag stay unset.
                            if (result_json != null) {
                                ShippingAddress shippingAddress = GsonUtil.GetFromJson(
                                        result_json, ShippingAddress.class);

                                name_phone.setText(shippingAddress.getName()
                                        + "  " + shippingAddress.getPhone());
                                shipping_address.setText(shippingAddress.getProvince() + shippingAddress.getCity() + shippingAddress.getDistrict() + shippingAddress.getDetail());
                                shipping_address.setTag(shippingAddress
                                        .getAddress_id());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {

                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }
                });


    }

    /**
     * Fetches the want's detail by id, fills the goods panel and keeps the title and cover URL for
     * submit.
     */
    private void getApplyInfo(String want_id) {
        // The id is part of the path: with want_id "42" the URL is URL_SH.applyBuyDeail followed
        // by "42.json".
        String url = URL_SH.applyBuyDeail + want_id + ".json";


        RequestParams params = MyRequestParams.getMyParams();
        // More fields are requested than the handler reads; only cover, title, sale_price,
        // location and shipping_fee are used below.
        params.put(
                "fields",
                "want_id,title,desc,latest_response_time,user.uid,user.nickname,user.avatar.middle(100x0),"
                        + "images[].middle(320x0),cover.middle(320x0),view_count,min_price,max_price,sale_price,shipping_fee,status,is_owner,is_holder,"
                        + "category.category_id,category.name,location.province,location.city,"
                        + "max_holding_count,holding_count,"
                        + "holding_logs[].user.uid,holding_logs[].user.nickname,holding_logs[].user.avatar.middle(100x0),holding_logs[].user.location.city,holding_logs[].sale_price,holding_logs[].shipping_fee,holding_logs[].shipping_type,holding_logs[].create_time"
        );
        AsyncHttpUtil.get_cookie_show(context,
                url,
                params,
                new MyTextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers,
                                          String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        try {
                            result_json = JsonUtils.PareJson(context,
                                    responseString);
                            if (result_json != null) {
                                ApplyBuyEntity data = GsonUtil.GetFromJson(
                                        result_json, ApplyBuyEntity.class);

                                // Without a cover, good_img_url stays "" and the image view is
                                // left as laid out.
                                if (data.getCover() != null) {
                                    good_img_url = data.getCover().getMiddle().getUrl();
                                    ImageLoaderUtil.SetImgView(good_img_url, goods_img);
                                }
                                good_name_str = data.getTitle();
                                goods_name.setText(good_name_str);

                                goods_price.setText("￥" + data.getSale_price());

                                // A missing location clears the city label instead of leaving old
                                // text.
                                if (data.getLocation() != null) {
                                    goods_address.setText(data.getLocation().getCity());
                                } else {
                                    goods_address.setText("");
                                }

                                expressprice_tv.setText("￥"
                                        + data.getShipping_fee());
                                // The paid total is MathUtils.add of sale price and shipping fee,
                                // prefixed with ￥; it is display only, since submit forwards the
                                // server's pay_price instead.
                                shifu_money_tv.setText("￥"
                                        + MathUtils.add(
                                        data.getSale_price(),
                                        data.getShipping_fee()));


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode,
                                          cz.msebera.android.httpclient.Header[] headers, String responseString,
                                          Throwable throwable) {

                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }
                });

    }


}

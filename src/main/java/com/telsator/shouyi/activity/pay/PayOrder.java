/*
 * Lets the user pay for one order with Alipay or WeChat Pay. initView reads the goods details and
 * order id from the intent extras, fills in the image, name, price and shipping text, then starts
 * two separate requests that load each channel's payment parameters into alipayInfo and
 * wechatPayInfoEntity. Tapping a checkbox sets pay_style and keeps the two boxes exclusive. The
 * submit button passes the chosen channel's parameters to its SDK helper, or shows a toast if no
 * channel is chosen or its parameters are missing. Results come back as PayOrderEvent objects
 * handled in onEventMainThread, where a success opens the order detail screen for order_id and
 * closes this one.
 */
package com.telsator.shouyi.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.shop.OrderDeail_Buyer_Seller_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.AlipayInfo;
import com.telsator.shouyi.entity.WechatPayInfoEntity;
import com.telsator.shouyi.event.PayOrderEvent;
import com.telsator.shouyi.alipay.AlipayUtil;
import com.telsator.shouyi.alipay.PayResult;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 支付订单
 */
@EActivity(R.layout.activity_play_order)
public class PayOrder extends BaseActivity {

    //顶部Bar
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    ImageView good_img;
    @ViewById
    TextView good_name;
    @ViewById
    CheckBox pay_options;
    @ViewById
    CheckBox wechat_options;
    @ViewById
    TextView price;
    @ViewById
    Button submit_play;
    @ViewById
    TextView youfei;

    /**
     * Empty until a checkbox is tapped; "alipay" or "weichat" picks the branch in submit_pay and
     * chanageCheck.
     */
    private String pay_style = "";
    /**
     * order_id comes from the extras, is sent with both parameter requests and is passed to the
     * order detail screen after a success.
     */
    private String order_id,order_sn;
    /**
     * Stays null until getPayInfo parses a reply; submit_pay refuses Alipay while it is null.
     */
    private AlipayInfo alipayInfo = null;
    /**
     * Stays null until getWeChatPayInfo parses a reply; submit_pay refuses WeChat Pay while it is
     * null.
     */
    private WechatPayInfoEntity wechatPayInfoEntity = null;
    //微信接口的初始化
    private IWXAPI iwxapi;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        String good_img_url = getIntent().getExtras().getString("good_img_url");
        String good_name_str = getIntent().getExtras().getString("good_name");
        String pay_price = getIntent().getExtras().getString("pay_price");
        String shipment_fee = getIntent().getExtras().getString("shipment_fee");
        order_id=getIntent().getExtras().getString("order_id");
        order_sn=getIntent().getExtras().getString("order_sn");
        ImageLoaderUtil.SetImgView(good_img_url, good_img);
        good_name.setText(good_name_str);
        price.setText("￥" + pay_price);
        // The shipping fee is trimmed before it is placed in the text; the price line gets a yuan
        // sign prefix.
        youfei.setText("(含运费 " + shipment_fee.trim() + "元)");
        // Both requests start at once with no set order, and the user may tap submit before either
        // returns; the null checks in submit_pay cover that case.
        getPayInfo();
        getWeChatPayInfo();
    }

    @Click({R.id.pay_options, R.id.wechat_options, R.id.submit_play})
    public void onCick(View v) {
        switch (v.getId()) {
            case R.id.pay_options:
                // The style is set first and the boxes are synced after, so tapping an already
                // checked box leaves it checked instead of unchecking it.
                pay_style = "alipay";
                chanageCheck();
                break;
            case R.id.wechat_options:
                pay_style = "weichat";
                chanageCheck();
                break;
            case R.id.submit_play:
                submit_pay();
                break;
        }
    }

    private void submit_pay() {
        if (TextUtils.isEmpty(pay_style)) {
            showToastInfo("请选择付款方式!");
        } else {
            if ("alipay".equals(pay_style)) {
                if (alipayInfo == null) {
                    showToastInfo("获取支付相关信息失败，请稍后再试!");
                } else {
                    // Hands over the server-supplied notify URL, trade number, subject, body and
                    // total fee; the outcome arrives later as a PayOrderEvent.
                    AlipayUtil.AlipayPay(this, alipayInfo.getNotify_url(), alipayInfo.getOut_trade_no(),
                            alipayInfo.getSubject(),
                            alipayInfo.getBody(),
                            alipayInfo.getTotal_fee());
                }
            } else if ("weichat".equals(pay_style)) {
                // A new WeChat API handle is created on each WeChat submit.
                iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                // Payment goes ahead only when the handle exists and the helper reports support;
                // otherwise the unsupported-version toast is shown.
                if (iwxapi != null && WeChatPayUtil.isWeChatPaySupported(iwxapi)) {
                    if (wechatPayInfoEntity != null) {
                        String appId = "YOUR_WECHAT_APP_ID";
                        String partnerId = wechatPayInfoEntity.getPartner_id();
                        String prepayId = wechatPayInfoEntity.getPrepay_id();
                        String nonceStr = wechatPayInfoEntity.getNonce_str();
                        String timeStamp = wechatPayInfoEntity.getTime_stamp();
                        String packageValue = wechatPayInfoEntity.getPack_age();
                        String sign = wechatPayInfoEntity.getSign();
                        String extData = "";
                        WeChatPayUtil.wechatPay(iwxapi, appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData);
                    } else {
                        showToastInfo("获取支付相关信息失败，请稍后再试!");
                    }
                } else {
                    showToastInfo("当前微信版本不支持微信支付");
                }
            }
        }
    }

    /**
     * 获取微信支付信息
     */
    public void getWeChatPayInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("order_id", order_id);
        params.put("fields", "partner_id,prepay_id,pack_age,nonce_str,time_stamp,sign");
        AsyncHttpUtil.get_cookie(context, URL_SH.wechat_pay_info, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                super.onSuccess(arg0, arg1, arg2);
                try {
                    // Stores the parsed body in the inherited result_json; a null result leaves
                    // wechatPayInfoEntity null, so a later WeChat submit shows the fetch-failure
                    // toast.
                    result_json = JsonUtils.PareJson(context, arg2);
                    if (result_json != null) {
                        wechatPayInfoEntity = GsonUtil.GetFromJson(result_json, WechatPayInfoEntity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                // On failure the entity stays null, with the same effect at submit as a null parse
                // result.
                super.onFailure(arg0, arg1, arg2, arg3);
            }
        });
    }

    /**
     * 获取支付宝支付信息
     */
    private void getPayInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("order_id", order_id);
        params.put("fields", "partner,notify_url,out_trade_no,subject,seller_id,total_fee,body,it_b_pay");
        AsyncHttpUtil.get_cookie(context, URL_SH.alipay_info, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                super.onSuccess(arg0, arg1, arg2);
                try {
                    // Same pattern as the WeChat request, shared result_json field included; a
                    // null result leaves alipayInfo null.
                    result_json = JsonUtils.PareJson(context, arg2);
                    if (result_json != null) {
                        alipayInfo = GsonUtil.GetFromJson(result_json, AlipayInfo.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
            }
        });
    }

    private void chanageCheck() {
        if ("alipay".equals(pay_style)) {
            // Keeps exactly one box checked for a chosen style; with an empty style neither box is
            // changed.
            pay_options.setChecked(true);
            wechat_options.setChecked(false);
        } else {
            if ("weichat".equals(pay_style)) {
                pay_options.setChecked(false);
                wechat_options.setChecked(true);
            }
        }
    }


    /**
     * Routes the event by tag; any other tag is ignored.
     */
    public void onEventMainThread(PayOrderEvent event) {
        switch (event.getEventTag()) {
            // 支付宝支付结果
            case PayOrderEvent.alipaySuccess:
                handleAlipayInfo(event);
                break;
            // 微信支付结果
            case PayOrderEvent.weChatPaySuccess:
                handleWeChatPayInfo(event);
                break;
        }
    }

    /**
     * Treats the event as a success without reading it; opening the detail screen and finishing
     * means Back does not return to this payment page.
     */
    private void handleWeChatPayInfo(PayOrderEvent event) {
        ToastUtils.show(context, "支付成功");
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        openActivity(OrderDeail_Buyer_Seller_.class, bundle);
        finish();
    }

    private void handleAlipayInfo(PayOrderEvent event) {
        // PayResult parses the raw result string from the event to get the status code checked
        // below.
        PayResult payResult = new PayResult(event.getResult());
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.show(context, "支付成功");
            Bundle bundle = new Bundle();
            bundle.putString("order_id", order_id);
            openActivity(OrderDeail_Buyer_Seller_.class, bundle);
            finish();
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认
            if (TextUtils.equals(resultStatus, "8000")) {
                // Both the pending and failed cases only show a toast and keep this screen open,
                // so the user can try again.
                ToastUtils.show(context, "支付结果确认中");
            } else {
                ToastUtils.show(context, "支付失败，请稍后再试!");
            }
        }
    }
}

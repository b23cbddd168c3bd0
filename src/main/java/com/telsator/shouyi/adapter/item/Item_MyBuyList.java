/*
 * Renders one order in the buyer's purchase list and turns its two action buttons into order
 * operations. bind reads an OrderEntity, fills image, title and price, and keeps order_id and the
 * cover URL in fields. It then picks a button layout from the refund status if one is active,
 * otherwise from the order status. The text written onto a button is its only link to behaviour:
 * onClick passes the tapped button's text to submitHandle, which matches it against the same
 * literal strings to open a screen or send a request. Successful delete and receive requests post
 * an UpdateBuyListData event so the list can reload.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.im.OrderChat_;
import com.telsator.shouyi.activity.shop.CommitScore_;
import com.telsator.shouyi.activity.shop.GoodEvaluateDeail_;
import com.telsator.shouyi.activity.shop.Logistics_;
import com.telsator.shouyi.activity.shop.OrderDeail_Buyer_Seller_;
import com.telsator.shouyi.activity.shop.OrderLog_Buyer_Seller_;
import com.telsator.shouyi.activity.shop.QuitGoodsApply_;
import com.telsator.shouyi.activity.shop.QuitGoods_ChoiceExpress_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.OrderEntity;
import com.telsator.shouyi.event.TranScationEvent;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 功能描述 ： 我的购买列表
 */
@EViewGroup(R.layout.item_mybuy_list)
public class Item_MyBuyList extends LinearLayout {
    /**
     * Kept from the constructor and used for every startActivity, toast, dialog and HTTP call, so
     * all actions launch from the Context that created the row.
     */
    private Context context;
    /**
     * Overwritten by each bind and read by every click action. The empty default means a click
     * before bind would send requests and extras with an empty id.
     */
    private String order_id = "";
    /**
     * Cover URL of the bound item, or empty when it has none. Only goCommit reads it, forwarding
     * it as the goods_img_url extra.
     */
    private String goods_img_url = "";

    public Item_MyBuyList(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * These view fields are assigned by lookup in Item_MyBuyList_.onViewChanged after inflation
     * and stay null until then, so bind and the button helpers must not run before the layout is
     * inflated.
     */
    @ViewById
    LinearLayout goodInfo_layout;
    @ViewById
    ImageView good_img;
    @ViewById
    TextView good_name;
    @ViewById
    TextView price;
    @ViewById
    TextView connect_tv;
    @ViewById
    TextView submit_butt_right;
    @ViewById
    TextView submit_butt_left;

    /**
     * Must run on every reuse of the row, because all visible state and both id and URL fields are
     * overwritten here. For type "goods" the first element of getGoods() is cast to
     * GoodListEntity, so that list must be non-empty. For "want", getWant() must be non-null. Any
     * other type leaves the image and title from the previous binding in place.
     */
    public void bind(OrderEntity orderEntity) {
        order_id = orderEntity.getOrder_id();
        if ("goods".equals(orderEntity.getType())) {
            // 商品图片
            if (((GoodListEntity) orderEntity.getGoods().get(0)).getCover() != null &&
                    ((GoodListEntity) orderEntity.getGoods().get(0)).getCover().getMiddle() != null) {
                goods_img_url = ((GoodListEntity) orderEntity.getGoods().get(0)).getCover().getMiddle().getUrl();
                ImageLoaderUtil.SetImgView(goods_img_url, good_img);
            } else {
                // Falls back to the placeholder and clears goods_img_url, so a reused row neither
                // shows the previous order's picture nor hands its URL to the rating screen.
                good_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
                goods_img_url = "";
            }
            good_name.setText(((GoodListEntity) orderEntity.getGoods().get(0)).getTitle());
        } else if ("want".equals(orderEntity.getType())) {
            // 商品图片
            if (orderEntity.getWant().getCover() != null &&
                    orderEntity.getWant().getCover().getMiddle() != null) {
                goods_img_url = orderEntity.getWant().getCover().getMiddle().getUrl();
                ImageLoaderUtil.SetImgView(goods_img_url, good_img);
            } else {
                good_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
                goods_img_url = "";
            }
            good_name.setText(orderEntity.getWant().getTitle());
        }
        // The pay price is appended in its plain string form after the currency sign, with no
        // rounding or fixed decimals.
        price.setText("￥" + orderEntity.getPay_price());

        //当退款状态存在时，不显示订单状态，显示退款状态操作
        if (orderEntity.getRefund() != null &&
                ((int) (orderEntity.getRefund().getStatus()) == 100
                        || (int) (orderEntity.getRefund().getStatus()) == 200
                        || (int) (orderEntity.getRefund().getStatus()) == 300)) {
            refund_status(orderEntity.getRefund().getStatus());
        } else {
            handlStatus((int) orderEntity.getStatus(), orderEntity.is_buyer_review());
        }
    }

    /**
     * 退款状态
     *
     * @param status
     */
    private void refund_status(double status) {
        // Resets enabled state and styling first, since the row may still carry the disabled look
        // from a closed order. 200 is the only refund state that offers a second action. The right
        // button always gets the view-refund label, which submitHandle maps to
        // OrderLog_Buyer_Seller_.
        initButtStatus();
        // The cast truncates, so 200.0 selects case 200.
        switch ((int) status) {
            case 100://申请退款
                oneButtonShow();
                submit_butt_right.setText("查看退款");
                break;
            case 200://同意退款
                twoButtonShow();
                submit_butt_left.setText("我要退货");
                submit_butt_right.setText("查看退款");
                break;
            case 300://申请退货中
                oneButtonShow();
                submit_butt_right.setText("查看退款");
                break;
        }
    }

    /**
     * 按钮显示逻辑
     *
     * @param status
     */
    private void handlStatus(int status, boolean is_buyer_review) {
        // Resets first so the disabled style that unable applies for status 0 does not stick when
        // the view is rebound to another order. A status with no case here keeps the button
        // visibility left by the previous binding.
        initButtStatus();
        switch (status) {
            case 0://订单关闭
                oneButtonShow();
                submit_butt_right.setText("交易关闭");
                // Status 0 shows one disabled button, so its label never reaches submitHandle,
                // which has no branch for it anyway.
                unable(submit_butt_right);
                break;
            case 100://未付款
                // Unpaid orders get no action buttons at all.
                zeroButtonShow();
                break;
            case 200://已付款(待发货)
                twoButtonShow();
                submit_butt_left.setText("提醒发货");
                submit_butt_right.setText("我要退款");
                break;
            case 300://已配送（待收货）
                twoButtonShow();
                submit_butt_left.setText("查看物流");
                submit_butt_right.setText("确认收货");
                break;
            case 400://交易完成（去评价）
                twoButtonShow();
                submit_butt_left.setText("查看物流");
                submit_butt_right.setText("去评价");
                break;
            case 500://已评价
                twoButtonShow();
                // As with every label here, this text is also the click key: submitHandle opens
                // the evaluation detail for the left label and deletes the order for the right
                // one.
                submit_butt_left.setText("已评价");
                submit_butt_right.setText("删除");
                break;
            case 700://申请退货中
                twoButtonShow();
                submit_butt_left.setText("查看物流");
                submit_butt_right.setText("查看退款");
                break;
            case 800://已成功退款
                twoButtonShow();
                submit_butt_left.setText("查看退款");
                submit_butt_right.setText("退款完成");
                break;
        }
    }

    /**
     * 按钮的单击事件
     */
    private void submitHandle(String str) {
        // Dispatches purely on the trimmed button text. Any label changed in handlStatus or
        // refund_status must be changed identically here, or the button does nothing. Labels with
        // no branch are ignored.
        if ("提醒发货".equals(str)) {// 未发货状态下点击"提醒发货"
            remindSellerSendGoods();
        } else if ("查看物流".equals(str)) {// 已配送状态下点击"查看物流"
            Intent intent_logistics = new Intent(context, Logistics_.class);
            intent_logistics.putExtra("order_id", order_id);
            context.startActivity(intent_logistics);
        } else if ("查看退款".equals(str)
                || "退款完成".equals(str)) {
            // Both the refund-in-progress and refund-completed labels open the same order log
            // screen.
            Intent intent_log = new Intent(context, OrderLog_Buyer_Seller_.class);
            intent_log.putExtra("order_id", order_id);
            context.startActivity(intent_log);
        } else if ("确认收货".equals(str)) {//确认收获
            sureReceiveGoods();
        } else if ("去评价".equals(str)) {//去评价
            goCommit();
        } else if ("已评价".equals(str)) {// 查看已评价
            Intent intent_eva = new Intent(context, GoodEvaluateDeail_.class);
            intent_eva.putExtra("order_id", order_id);
            context.startActivity(intent_eva);
        } else if ("我要退款".equals(str)) {//申请退款
            quitGoodsApply();
        } else if ("我要退货".equals(str)) {//卖家同意后退货
            Intent intent_return = new Intent(context, QuitGoods_ChoiceExpress_.class);
            intent_return.putExtra("order_id", order_id);
            context.startActivity(intent_return);
        } else if ("删除".equals(str)) {//删除订单
            delOrder(order_id);
        }
    }

    /**
     * 删除订单
     *
     * @param order_id
     */
    private void delOrder(String order_id) {
        // The path is the DelOrder base, then the id, then ".json"; for example, id 42 gives
        // DelOrder + "42.json". No params are sent.
        String url = URL_SH.DelOrder + order_id + ".json";
        AsyncHttpUtil.delete_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                super.onSuccess(i, headers, response);
                BaseEntity baseEntity = GsonUtil.GetFromJson(response, BaseEntity.class);
                // The server message is toasted for success and error alike. Only error_code 0
                // triggers a list refresh.
                ToastUtils.show(context, baseEntity.getError_description());
                if (baseEntity.getError_code() == 0)
                    updateList();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failed request gets no handling beyond the base handler's: no toast here and
                // no refresh.
                super.onFailure(i, headers, s, throwable);
            }
        });
    }

    /**
     * 通知列表刷新
     */
    private void updateList() {
        // Posts on the default EventBus, because the row holds no reference to its adapter. A
        // subscriber to UpdateBuyListData is what reloads the list.
        TranScationEvent transcationEntity = new TranScationEvent();
        transcationEntity.setTag(TranScationEvent.UpdateBuyListData);
        EventBus.getDefault().post(transcationEntity);
    }

    /**
     * 申请退货
     */
    private void quitGoodsApply() {
        // Reached from the request-refund label, which handlStatus shows only for status 200.
        Intent intent = new Intent(context, QuitGoodsApply_.class);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    /**
     * 显示一个按钮的状态
     */
    private void oneButtonShow() {
        // GONE rather than INVISIBLE, so the hidden left button takes no space. Single-button
        // states always use the right button.
        submit_butt_left.setVisibility(View.GONE);
        submit_butt_right.setVisibility(View.VISIBLE);
    }

    /**
     * 显示2个按钮的状态
     */
    private void twoButtonShow() {
        submit_butt_left.setVisibility(View.VISIBLE);
        submit_butt_right.setVisibility(View.VISIBLE);
    }

    /**
     * 都不显示的状态
     */
    private void zeroButtonShow() {
        submit_butt_left.setVisibility(View.GONE);
        submit_butt_right.setVisibility(View.GONE);
    }

    /**
     * 初始化
     */
    private void initButtStatus() {
        // Restores both buttons to enabled, with the default outline and text color. Every status
        // handler calls this first so styles from a previous binding never carry over. Visibility
        // is left to the show helpers.
        submit_butt_right.setEnabled(true);
        submit_butt_left.setEnabled(true);
        submit_butt_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_stroke_black_bg));
        submit_butt_right.setTextColor(getResources().getColor(R.color.color_555555));
        submit_butt_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_stroke_black_bg));
        submit_butt_left.setTextColor(getResources().getColor(R.color.color_555555));
    }

    /**
     * 不可点击的状态
     *
     * @param button 设置不可点击的按钮
     */
    private void unable(TextView button) {
        // Disabling stops clicks from reaching onClick. Only the background changes; the text
        // color matches the enabled style.
        button.setEnabled(false);
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_my_buy_sell_unable_bg));
        button.setTextColor(getResources().getColor(R.color.color_555555));
    }

    /**
     * The two submit buttons are told apart by the text they carry, not by what their id means,
     * because both feed submitHandle.
     */
    @Click({R.id.goodInfo_layout, R.id.connect_tv, R.id.submit_butt_left, R.id.submit_butt_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goodInfo_layout:// 详情
                // The order detail screen gets order_id through a Bundle, under the same key that
                // the putExtra calls use.
                Intent intent = new Intent(context, OrderDeail_Buyer_Seller_.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_id", order_id);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case R.id.connect_tv:// 联系卖家
                connectSeller();
                break;
            case R.id.submit_butt_left:// 按钮1
                // Trimmed before matching, so padding in a label does not break the comparison.
                submitHandle(submit_butt_left.getText().toString().trim());
                break;
            case R.id.submit_butt_right:// 按钮2
                submitHandle(submit_butt_right.getText().toString().trim());
                break;
        }
    }

    /**
     * Passes chat_type "order" alongside order_id to OrderChat_.
     */
    private void connectSeller() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        bundle.putString("chat_type", "order");
        Intent intent = new Intent(context, OrderChat_.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 去评价
     */
    private void goCommit() {
        // Also passes goods_img_url, which is empty when the bound item had no middle-size cover.
        Intent intent_commit = new Intent(context, CommitScore_.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        bundle.putString("goods_img_url", goods_img_url);
        intent_commit.putExtras(bundle);
        context.startActivity(intent_commit);
    }

    /**
     * 确认收获
     */
    private void sureReceiveGoods() {
        // The request is sent only from the confirm listener; cancel just dismisses the dialog.
        MyAlertDialog.AlertDialogShow(context, "确认收货", "你确定要进行收货吗？", "取消",
                "确认收货", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyAlertDialog.Dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyAlertDialog.Dismiss();
                        // The path is the sureReceiveGoods base, then the id, then
                        // "/receive.json". order_id is read when confirm is tapped, not when the
                        // dialog opened, so it reflects the row's current binding.
                        String url = URL_SH.sureReceiveGoods + order_id + "/receive.json";
                        AsyncHttpUtil.post_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, String response) {
                                super.onSuccess(i, headers, response);
                                BaseEntity baseEntity = GsonUtil.GetFromJson(response, BaseEntity.class);
                                // On error_code 0 a fixed success message is shown and the list
                                // refreshed. Otherwise the server's error_description is shown.
                                if (baseEntity.getError_code() == 0) {
                                    ToastUtils.show(context, "确认收货成功");
                                    updateList();
                                } else {
                                    ToastUtils.show(context, baseEntity.getError_description());
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                super.onFailure(i, headers, s, throwable);
                            }
                        });
                    }
                });
    }

    /**
     * 点击"提醒发货"
     */
    private void remindSellerSendGoods() {
        // Unlike receive and delete, there is no confirmation dialog and success posts no list
        // refresh, so the row keeps its current buttons.
        String url = URL_SH.remind_sell + order_id + "/remind/ship.json";
        AsyncHttpUtil.post_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                super.onSuccess(i, headers, response);
                BaseEntity baseEntity = GsonUtil.GetFromJson(response, BaseEntity.class);
                if (baseEntity.getError_code() == 0) {
                    ToastUtils.show(context, "提醒卖家发货成功");
                } else {
                    ToastUtils.show(context, baseEntity.getError_description());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }
        });
    }
}

/*
 * Shows the refund progress of one order to whichever side is viewing it, and offers the refund
 * actions allowed at the current refund status. After the views are bound, the order detail is
 * fetched. Its is_seller flag and refund status choose the status text and the labels and count of
 * up to three bottom buttons, and only after that is the operation log fetched into the list
 * adapter. A button tap passes the button's current label to submit, which maps the label to an
 * action, so the label strings set in the two status handlers must match the strings compared in
 * submit. Each action opens another screen with the order id in a Bundle, opens a RongCloud chat,
 * or sends a POST or DELETE request that closes this screen when error_code is 0.
 */
package com.telsator.shouyi.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.OrderLogsAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.entity.OrderEntity;
import com.telsator.shouyi.entity.OrderLogs;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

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
 * 操作日志列表(买家和卖家通用)
 */
@EActivity(R.layout.activity_order_log_buy_sell)
public class OrderLog_Buyer_Seller extends BaseActivity {

    /**
     * Appended as a path segment to every request URL below and passed under the key "order_id" to
     * every screen opened from here.
     */
    @Extra
    String order_id="";

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    TextView goods_name_tv,goods_desc_tv,goods_price_tv;
    @ViewById
    RoundedImageView goods_img;
    /**
     * The three action buttons are shared by both roles; their text is reset on each status load
     * and is read back by onClick as the action key.
     */
    @ViewById
    TextView order_status_tv,submit_1_tv,submit_2_tv,submit_3_tv;
    /**
     * Holds the action buttons. It is hidden for orders without a refund and for refund statuses
     * that offer no action to the current side.
     */
    @ViewById
    LinearLayout bottom_layout;

    /**
     * Injected by AndroidAnnotations and attached to pull_list in initView; getOrderLog replaces
     * its data.
     */
    @Bean
    OrderLogsAdapter orderAdapter;

    /**
     * Stays -1 until the order detail loads, then holds the refund status cast to int.
     */
    private int order_status=-1;//订单状态
    /**
     * Set from is_seller of the loaded order; submit reads it to choose between the seller and
     * buyer label sets.
     */
    private boolean isSeller=false;//是否卖家
    /**
     * Null until getOrderInfo parses a detail; modifyQuitApply reads its refund block.
     */
    private OrderEntity orderInfo;
    /**
     * agree_quit branches on it: "1" opens the return address screen, "2" posts a direct refund,
     * and any other value, including this empty default, only shows an error toast.
     */
    private String refund_service_id="";//退款服务类型ID


    /**
     * Runs after view injection, so topBar and pull_list are non-null here. The adapter is
     * attached before the detail request, so the log response later fills a list that is already
     * on screen.
     */
    @AfterViews
    public void initView(){

        initTopBar(topBar);
        pull_list.setAdapter(orderAdapter);
        getOrderInfo();

    }


    @Click({R.id.submit_1_tv,R.id.submit_2_tv,R.id.submit_3_tv,R.id.good_info_layout})
    public void onClick(View view){
        // The three buttons act by their current text, so the same view does different things
        // depending on which status handler labeled it last; the goods area always opens the order
        // detail screen for the same order_id.
        switch (view.getId()){
            case R.id.submit_1_tv:
                // Trimming keeps stray whitespace in a label from breaking the exact string match
                // in submit.
                submit(submit_1_tv.getText().toString().trim());
                break;
            case R.id.submit_2_tv:
                submit(submit_2_tv.getText().toString().trim());
                break;
            case R.id.submit_3_tv:
                submit(submit_3_tv.getText().toString().trim());
                break;
            case R.id.good_info_layout:
                Bundle bundle=new Bundle();
                bundle.putString("order_id",order_id);
                openActivity(OrderDeail_Buyer_Seller_.class,bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 根据按钮文字执行对应操作
     *
     * 卖家操作：
     * 同意退款、拒绝申请、客服介入、确认退货、拒绝退货
     *
     * 买家操作：
     * 修改申请：跳转到编辑申请页面；
     * 撤销申请：弹出是否撤销退货申请的弹窗，点击确定后提交撤销；
     * 重新申请：跳转到编辑申请页面（新申请）；
     * 客服介入：与客服进行单聊；
     * 退货：进入选择物流的页面；
     */
    private void submit(String action) {
        // A label with no branch for the current role does nothing. For example, a seller's button
        // labeled "退货" is ignored. Both refusal labels lead to the same refuse screen.
        if(isSeller){ //卖家
            if("同意退款".equals(action)){
                agree_quit();
            }else if("拒绝申请".equals(action)){
                refuse();
            }else if("客服介入".equals(action)){
                showDisConnect();
            }else if("确认退货".equals(action)){
                sureQuitGood();
            }else if("拒绝退货".equals(action)){
                refuse();
            }
        }else{
            if("修改申请".equals(action)){
                modifyQuitApply();
            }else if("撤销申请".equals(action)){
                revokeApply();
            }else if("客服介入".equals(action)){
                showDisConnect();
            }else if("重新申请".equals(action)){
                reQuitGoodsApply();
            }else if("退货".equals(action)){
                quitGoods();
            }
        }
    }

    /**
     * 确认退货
     */
    private void sureQuitGood(){
        // The URL is the base plus order_id plus a fixed path, posted with no parameters. Only
        // error_code 0 toasts and closes the screen; any other code shows the server's
        // error_description and stays here.
        final String url=URL_SH.sureQuitGood+order_id+"/refunds/receive_return_goods.json";
        AsyncHttpUtil.post_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                super.onSuccess(statusCode, headers, result);
                BaseEntity basebean=GsonUtil.GetFromJson(result,BaseEntity.class);
                if(basebean.getError_code()==0){
                    ToastUtils.show(context,"确认退货成功");
                    finish();
                }else{
                    ToastUtils.show(context, basebean.getError_description());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
                // A transport failure only goes to the base handler; the screen stays open and
                // nothing is retried.
                super.onFailure(statusCode, headers, result, throwable);
            }
        });
    }
    /**
     * 客服介入
     */
    private void showDisConnect() {
        // Both roles reach the same chat target, with a fixed id and title passed through
        // startConversation.
        startConversation(context, Conversation.ConversationType.APP_PUBLIC_SERVICE, "KEFU145326045992893", "客服");
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if(context == null || TextUtils.isEmpty(targetId) || type == null) {
            throw new IllegalArgumentException();
        }
        if(RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon().appendPath("conversation").appendPath(type.getName().toLowerCase()).appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        // startActivity throws ActivityNotFoundException if no activity answers this custom action
        // with this URI.
        Intent intent = new Intent("android.intent.action.VIEW.OnlyToChat", uri);
        context.startActivity(intent);
    }
    /**
     * 拒绝申请
     */
    private void refuse(){
        // Only the order id is passed, so the refuse screen gets the same Bundle for "拒绝申请" and
        // for "拒绝退货".
        Bundle bundle=new Bundle();
        bundle.putString("order_id",order_id);
        openActivity(RefuseApply_.class,bundle);
    }

    /**
     * 同意退款
     */
    private void agree_quit(){
        final String url=URL_SH.AgreeQuitMoneny+ order_id +"/refunds/agree.json";
        // With refund service "1" no request is sent from here; the address screen takes over with
        // the order id.
        if("1".equals(refund_service_id)){//退货退款
            Bundle bundle=new Bundle();
            bundle.putString("order_id",order_id);
            openActivity(SureQuitAddress_.class,bundle);
        }else if("2".equals(refund_service_id)){
            // Same success and error handling as sureQuitGood: error_code 0 toasts and finishes,
            // anything else shows the server's message.
            AsyncHttpUtil.post_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String result) {
                    super.onSuccess(statusCode, headers, result);
                    BaseEntity basebean=GsonUtil.GetFromJson(result,BaseEntity.class);
                    if(basebean.getError_code()==0){
                        ToastUtils.show(context,"直接退款成功");
                        finish();
                    }else{
                        showToastInfo(basebean.getError_description());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
                    super.onFailure(statusCode, headers, result, throwable);
                }
            });
        }else{
            showToastInfo("退款服务参数错误！");
        }
    }

    /**
     * 退货
     */
    private void quitGoods(){
        Bundle bundle=new Bundle();
        bundle.putString("order_id",order_id);
        bundle.putString("","");
        openActivity(QuitGoods_ChoiceExpress_.class,bundle);
    }

    /**
     * 修改申请
     */
    private void modifyQuitApply(){

        // Copies the loaded refund fields into a Bundle so the apply screen opens with the
        // previous values. A missing refund block only shows a toast and opens nothing.
        if(null !=orderInfo.getRefund()) {
            // This local shadows the refund_service_id field, and the field is not changed here.
            String refund_service_id = orderInfo.getRefund().getRefund_service_id();
            String refund_service = orderInfo.getRefund().getRefund_service();
            String refund_reason = orderInfo.getRefund().getRefund_reason();
            String refund_amount = orderInfo.getRefund().getRefund_amount();
            String refund_remark = orderInfo.getRefund().getRefund_remark();
            final ArrayList<String> refund_imgages_str = new ArrayList<String>();
            ArrayList<ImageCollection> refund_images = orderInfo.getRefund().getRefund_images();
            // Only the middle-size URL of each image is kept. Entries that are null or lack a
            // middle size are skipped, so three images with one missing middle yield two URLs.
            if (null != refund_images && refund_images.size() > 0) {
                for (ImageCollection image : refund_images) {
                    if (null != image && null != image.getMiddle()) {
                        refund_imgages_str.add(image.getMiddle().getUrl());
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("order_id",order_id);
            bundle.putString("refund_service_id", refund_service_id);
            bundle.putString("refund_service", refund_service);
            bundle.putString("refund_reason", refund_reason);
            bundle.putString("refund_amount", refund_amount);
            bundle.putString("refund_remark", refund_remark);
            // The receiving screen must read the image list under exactly this key as spelled.
            bundle.putStringArrayList("redund_imgages", refund_imgages_str);
            openActivity(QuitGoodsApply_.class, bundle);
        }else{
            showToastInfo("数据出错...");
        }
    }

    /**
     * 撤销申请
     */
    private void revokeApply(){

        // The first listener only dismisses. The second dismisses and then sends the DELETE, so
        // nothing is revoked unless the right-hand button is pressed.
        MyAlertDialog.AlertDialogShow(context, "撤销申请", "你确定要撤销退货申请吗？", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAlertDialog.Dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAlertDialog.Dismiss();
                String url=URL_SH.revokeApply+ order_id +"/refunds.json";
                // A DELETE on the order's refunds resource revokes the application. Its result is
                // handled like the POST actions, finishing on error_code 0.
                AsyncHttpUtil.delete_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String result) {
                        super.onSuccess(statusCode, headers, result);
                        BaseEntity basebean=GsonUtil.GetFromJson(result,BaseEntity.class);
                        if(basebean.getError_code()==0){
                            ToastUtils.show(context,"撤销申请成功");
                            finish();
                        }else{
                            showToastInfo(basebean.getError_description());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
                        super.onFailure(statusCode, headers, result, throwable);
                    }
                });
            }
        });
    }

    /**
     * 重新申请
     */
    private void reQuitGoodsApply(){
        // Opens the same apply screen as modifyQuitApply but passes only the order id, without the
        // previous refund fields.
        Bundle bundle=new Bundle();
        bundle.putString("order_id",order_id);
        openActivity(QuitGoodsApply_.class,bundle);
    }

    /**
     *当用户是卖家时退款状态的操作
     */
    private void handleOrderRefundStatusSell(int order_status){
        // Maps a refund status to the seller's status text, the number of visible buttons, and
        // their labels. Statuses 0, 50 and 400 hide the bar. An unknown status hits default, which
        // leaves the text and buttons as they were while the bar stays visible from getOrderInfo.
        switch (order_status){
            case 0:
                order_status_tv.setText("买家主动撤销申请");
                hideBottomLayout();
                break;
            case 100:
                order_status_tv.setText("退款中");
                ThreeSubmit();
                submit_1_tv.setText("同意退款");
                submit_2_tv.setText("拒绝申请");
                submit_3_tv.setText("客服介入");
                break;
            case 50:
                order_status_tv.setText("卖家拒绝申请");
                hideBottomLayout();
                break;
            case 200:
                order_status_tv.setText("卖家同意申请，待买家退货");
                OneSubmit();
                submit_1_tv.setText("客服介入");
                break;
            // For example, status 300 shows three buttons labeled "确认退货", "拒绝退货" and "客服介入";
            // tapping the first one reaches sureQuitGood through submit.
            case 300:
                order_status_tv.setText("买家已退货，待卖家收货");
                ThreeSubmit();
                submit_1_tv.setText("确认退货");
                submit_2_tv.setText("拒绝退货");
                submit_3_tv.setText("客服介入");
                break;
            case 400:
                order_status_tv.setText("退款完成");
                hideBottomLayout();
                break;
            default:
                break;
        }
    }

    /**
     *当用户是买家时退款状态操作
     */
    private void handleOrderRefundStatusBuy(int order_status){
        // Uses the same status codes as the seller handler but offers the buyer's actions.
        // Statuses 0 and 50 keep the bar with "重新申请" and "客服介入" instead of hiding it, and only 400
        // hides the bar.
        switch (order_status){
            case 0:
                order_status_tv.setText("买家主动撤销申请");
                TwoSubmit();
                submit_1_tv.setText("重新申请");
                submit_2_tv.setText("客服介入");
                break;
            case 100:
                order_status_tv.setText("退款中");
                ThreeSubmit();
                submit_1_tv.setText("修改申请");
                submit_2_tv.setText("撤销申请");
                submit_3_tv.setText("客服介入");
                break;
            case 50:
                order_status_tv.setText("卖家拒绝申请");
                TwoSubmit();
                submit_1_tv.setText("重新申请");
                submit_2_tv.setText("客服介入");
                break;
            // Status 200 is the only buyer state that offers "退货", which opens the express
            // selection screen.
            case 200:
                order_status_tv.setText("卖家同意申请，待买家退货");
                ThreeSubmit();
                submit_1_tv.setText("退货");
                submit_2_tv.setText("撤销申请");
                submit_3_tv.setText("客服介入");
                break;
            case 300:
                order_status_tv.setText("买家已退货，待卖家收货");
                OneSubmit();
                submit_1_tv.setText("客服介入");
                break;
            case 400:
                order_status_tv.setText("退款完成");
                hideBottomLayout();
                break;
            default:
                break;
        }
    }

    private void hideBottomLayout(){
        bottom_layout.setVisibility(View.GONE);
    }

    private void showBottomLayout(){
        bottom_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 一个按钮
     */
    private void OneSubmit(){
        showBottomLayout();
        submit_1_tv.setVisibility(View.VISIBLE);
        submit_2_tv.setVisibility(View.INVISIBLE);
        submit_3_tv.setVisibility(View.INVISIBLE);
    }

    /**
     * 两个按钮
     */
    private void TwoSubmit(){
        showBottomLayout();
        submit_1_tv.setVisibility(View.VISIBLE);
        submit_2_tv.setVisibility(View.VISIBLE);
        submit_3_tv.setVisibility(View.INVISIBLE);
    }
    /**
     * 三个按钮
     */
    private void ThreeSubmit(){
        showBottomLayout();
        submit_1_tv.setVisibility(View.VISIBLE);
        submit_2_tv.setVisibility(View.VISIBLE);
        submit_3_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 获取订单操作日志
     */
    private void getOrderLog(){
        // The fields parameter limits the response to the listed log attributes. A null parse
        // result leaves the adapter untouched, and a JSONException is only printed.
        String url=URL_SH.logs + order_id + "/logs.json";
        RequestParams params = MyRequestParams.getMyParams();
        String fields = "list[].operator.nickname,list[].operator.uid,list[].is_operator,list[]" +
                ".create_time,list[].title,list[].desc,list[].app_route,list[].notice";
        params.put("fields",fields);
        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                super.onSuccess(statusCode, headers, result);
                try {
                    result_json = JsonUtils.PareListJson(context,result);
                    if(null !=result_json){
                        // A TypeToken is needed so that Gson learns the element type OrderLogs,
                        // which the erased ArrayList class alone would not carry.
                        ArrayList<OrderLogs> orderlogs=(ArrayList<OrderLogs>)GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<OrderLogs>>() {
                        }.getType());
                        orderAdapter.setDatas(orderlogs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
                super.onFailure(statusCode, headers, result, throwable);
            }
        });
    }

    /**
     * 获取订单详情
     */
    private void getOrderInfo(){
        // Requests the order with a field list that includes is_seller, the refund block and the
        // goods, which the code below reads. On success it fills the header, configures the
        // buttons, and then chains the log request.
        String url=URL_SH.getOrderDeail + order_id + ".json";
        RequestParams params = MyRequestParams.getMyParams();
        String fields = "order_id,order_sn,seller.uid,seller.nickname,buyer.uid,buyer.nickname," +
                "create_time,pay_time,shipping_time,arrival_time,refund_time,status,status_tip,shipment_fee,goods_price," +
                "pay_price,shipping_address.name,shipping_address.phone,shipping_address.province,shipping_address.city," +
                "shipping_address.district,shipping_address.detail,remark,is_seller,refund.refund_service_id,refund.refund_service,refund.refund_reason,refund.refund_amount," +
                "refund.refund_remark,refund.refund_images[].middle(320x0),refund.status,refund.create_time,refund.refuse_time,refund.cancel_time,refund.agree_time," +
                "refund.return_time,refund.finish_time,refund.order.order_id,goods[].goods_id,goods[].cover.middle(320x0),goods[].title,goods[].desc," +
                "type,want.want_id,want.title,want.cover.middle(320x0),want.sale_price,want.shipping_fee,want.shipping_type,logistics_logs[].content,logistics_logs[].time,shipping_type," +
                "is_removable,is_seller_review,is_buyer_review";
        params.put("fields",fields);
        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                super.onSuccess(statusCode, headers, result);
                try {
                    result_json = JsonUtils.PareJson(context,result);
                    if(null !=result_json){
                        orderInfo = GsonUtil.GetFromJson(result_json,OrderEntity.class);
                        if(null !=orderInfo){
                            // isSeller is set before the status handler runs, so the matching
                            // label set is applied.
                            isSeller=orderInfo.is_seller();

                            if(null !=orderInfo.getRefund()){ //退款状态
                                // The bar is shown first; the status handler may hide it again for
                                // statuses with no actions.
                                showBottomLayout();
                                // Saved here because agree_quit reads it later, outside this
                                // response.
                                refund_service_id=orderInfo.getRefund().getRefund_service_id();
                                // Cast to int so that it can be switched on in the status
                                // handlers.
                                order_status=(int) orderInfo.getRefund().getStatus();
                                if(isSeller){
                                    handleOrderRefundStatusSell(order_status);
                                }else{
                                    handleOrderRefundStatusBuy(order_status);
                                }
                            }else{ //非退款状态
                                // Without a refund block no actions are offered, and the server's
                                // status_tip is shown as is.
                                hideBottomLayout();
                                order_status_tv.setText(orderInfo.getStatus_tip());
                            }
                            // Only the first goods item is shown. The placeholder image is used
                            // when there are no goods or the first item has no cover.
                            if(null !=orderInfo.getGoods() && orderInfo.getGoods().size()>0){
                                if(null !=orderInfo.getGoods().get(0).getCover()){
                                    ImageLoaderUtil.SetImgView(orderInfo.getGoods().get(0).getCover().getMiddle().getUrl(),goods_img);
                                }else{
                                    goods_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
                                }
                                goods_name_tv.setText(orderInfo.getGoods().get(0).getTitle());
                            }else{
                                goods_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
                                goods_name_tv.setText("");
                            }

                            // The values are concatenated as returned; for example, a shipment fee
                            // of 10 and a pay price of 110 display "含邮费￥10" and "￥110".
                            goods_desc_tv.setText("含邮费￥"+orderInfo.getShipment_fee());
                            goods_price_tv.setText("￥"+orderInfo.getPay_price());
                            // The log is fetched only after a detail was parsed, so a failed or
                            // unparsable detail request leaves the log list empty.
                            getOrderLog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
                super.onFailure(statusCode, headers, result, throwable);
            }
        });
    }

}

/*
 * Renders one row of the seller's order list and turns its two action buttons into seller
 * operations. bind copies the order id, the receiver details and the refund service id into
 * fields, and fills in the image, title and price. It then hands off to refund_status when there
 * is an active refund (status 100, 200 or 300) and to handlStatus otherwise, and that method
 * decides how many buttons show and what they say. A tap reads the label back from the button, and
 * submitHandle dispatches on that text, so labels and branches must change together. Server
 * actions that succeed post an EventBus event so the list can reload.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.im.OrderChat_;
import com.telsator.shouyi.activity.shop.GoodEvaluateDeail_;
import com.telsator.shouyi.activity.shop.Logistics_;
import com.telsator.shouyi.activity.shop.OrderDeail_Buyer_Seller_;
import com.telsator.shouyi.activity.shop.OrderLog_Buyer_Seller_;
import com.telsator.shouyi.activity.shop.SendGoods_;
import com.telsator.shouyi.activity.shop.SureQuitAddress_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.OrderEntity;
import com.telsator.shouyi.event.TranScationEvent;
import com.makeramen.roundedimageview.RoundedImageView;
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

@EViewGroup(R.layout.item_mysell_list)
public class Item_MySellList extends LinearLayout {
    private static final String TAG = "Item_MySellList";
    @ViewById
    TextView connect_tv;
    @ViewById
    LinearLayout goodInfo_layout;
    @ViewById
    RoundedImageView good_img;
    @ViewById
    TextView good_name;
    @ViewById
    TextView price;
    @ViewById
    TextView submit_butt_left,submit_butt_right;


    /**
     * The constructor's Context, used to start every activity and as the context for the HTTP
     * calls and toasts.
     */
    private Context context;
    /**
     * Set by the latest bind call. Every intent extra and request URL built on a click uses it, so
     * a recycled row acts on whichever order it was bound to last.
     */
    private String order_id="";
    /**
     * Reassigned only when bind takes the refund branch, and read only for the 同意退款 label, which
     * only refund_status sets.
     */
    private String refund_service_id="";//退款状态 1-退货退款,2-仅退款

    public Item_MySellList(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Receiver details handed to sendGoods. bind nulls all three before reading the address, so an
     * order without a shipping address passes null extras instead of a previous order's values.
     */
    private String receipter_name;
    private String receipter_phone;
    private String address;
    public void bind(OrderEntity mySellBean) {
        // Any null in the getter chains below lands in the catch at the end, which hides both
        // buttons rather than letting the list crash.
        try {
            order_id=mySellBean.getOrder_id();
            receipter_name=null;
            receipter_phone=null;
            address=null;
            if (mySellBean.getShipping_address()!=null) {
                receipter_name=mySellBean.getShipping_address().getName();
                receipter_phone=mySellBean.getShipping_address().getPhone();
                // The parts are joined with no separator, so "A", "B", "C", "D" becomes "ABCD". A
                // null part shows up as the text "null".
                address=mySellBean.getShipping_address().getProvince()+mySellBean.getShipping_address().getCity()+mySellBean.getShipping_address().getDistrict()+mySellBean.getShipping_address().getDetail();
            }
            // A goods order shows its first item's cover and title. A goods order with an empty
            // list, or a type other than goods or want, leaves the image and title from the
            // previous bind untouched.
            if ("goods".equals(mySellBean.getType())&&mySellBean.getGoods().size()>0) {
                if (mySellBean.getGoods().get(0).getCover()!=null&& mySellBean.getGoods().get(0).getCover().getMiddle()!=null){
                    ImageLoaderUtil.SetImgView(mySellBean.getGoods().get(0).getCover().getMiddle().getUrl(),good_img);
                }else{
                    // Placeholder used when the cover or its middle size is missing.
                    good_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
                }
                    good_name.setText(mySellBean.getGoods().get(0).getTitle());
            }else if("want".equals(mySellBean.getType())){
                if (mySellBean.getWant().getCover()!=null&& mySellBean.getWant().getCover().getMiddle()!=null){
                    ImageLoaderUtil.SetImgView(mySellBean.getWant().getCover().getMiddle().getUrl(),good_img);
                }else{
                    good_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
                }
                good_name.setText(mySellBean.getWant().getTitle());
            }
            // The price is appended as returned, so a pay_price of 12.5 shows as "￥12.5".
            price.setText("￥" + mySellBean.getPay_price());

            //处理按钮状态
            if (mySellBean.getRefund()!=null&&((int) mySellBean.getRefund().getStatus()==100||(int) mySellBean.getRefund().getStatus()==200
                    ||(int) mySellBean.getRefund().getStatus()==300))
            {
                refund_service_id=mySellBean.getRefund().getRefund_service_id();
                refund_status(mySellBean.getRefund().getStatus(),refund_service_id);
            } else {
                 handlStatus((int)mySellBean.getStatus(), mySellBean.is_seller_review());
            }
        } catch (NullPointerException e){
            e.printStackTrace();
            zeroButtonShow();
        }

    }

    //处理退款订单的按钮状态显示
    private void refund_status(double status, String refund_service_id) {
        initButtStatus();
        switch ((int)status){
            case 100://已申请退款
                twoButtonShow();
                // Both service ids get the same labels. The difference between them is applied in
                // submitHandle when 同意退款 is tapped.
                if("1".equals(refund_service_id))
                {
                    submit_butt_left.setText("同意退款");
                    submit_butt_right.setText("查看退款");
                } else if("2".equals(refund_service_id)){
                    submit_butt_left.setText("同意退款");
                    submit_butt_right.setText("查看退款");
                }
                break;
            // Only the right button is shown, so the seller can view the refund but has nothing to
            // act on.
            case 200://已同意退款
                oneButtonShow();
                submit_butt_right.setText("查看退款");
                break;
            case 300://已发货退货（接受退货）
                    twoButtonShow();
                    submit_butt_left.setText("确认退货");
                    submit_butt_right.setText("查看退款");
                    break;
        }
    }

    //处理订单的状态显示
    private void handlStatus(int order_status, boolean is_seller_review) {
        initButtStatus();
        switch (order_status){
            case 0:
                oneButtonShow();
                submit_butt_right.setText("交易关闭");
                unable(submit_butt_right);
                break;
            case 100://待付款
                zeroButtonShow();
                break;
            case 200://待发货
                oneButtonShow();
                submit_butt_right.setText("我要发货");
                break;
            case 300://待收货
                twoButtonShow();
                submit_butt_left.setText("查看物流");
                submit_butt_right.setText("提醒收货");
                break;
            case 400://待评价
                twoButtonShow();
                submit_butt_left.setText("查看物流");
                submit_butt_right.setText("待评价");
                unable(submit_butt_right);
                break;
            case 500://已评价
                twoButtonShow();
                submit_butt_right.setText("删除");
                if(is_seller_review) {//is_seller_review为true表示卖家已评价,
                    submit_butt_left.setText("已评价");
                }else{
                    submit_butt_left.setText("去评价");
                }
                break;
            case 700://已发货申请退货
                twoButtonShow();
                submit_butt_left.setText("查看物流");
                submit_butt_right.setText("查看退款");
                break;
            case 800://已发货已退款
                twoButtonShow();
                submit_butt_left.setText("查看退款");
                submit_butt_right.setText("退款完成");
                break;

        }
    }

    //初始化按钮状态
    private void initButtStatus() {
        submit_butt_right.setEnabled(true);
        submit_butt_left.setEnabled(true);
        submit_butt_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_stroke_black_bg));
        submit_butt_right.setTextColor(getResources().getColor(R.color.color_555555));
        submit_butt_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_stroke_black_bg));
        submit_butt_left.setTextColor(getResources().getColor(R.color.color_555555));
    }

    //点击事件处理
    private void submitHandle(String status){
        if("我要发货".equals(status)){
            sendGoods();
        }else if("提醒收货".equals(status)){
            remindBuyer();
        }else if("查看物流".equals(status)){
            Intent intent=new Intent(context, Logistics_.class);
            intent.putExtra("order_id",order_id);
            context.startActivity(intent);
        }
        else if("查看退款".equals(status)||"退款完成".equals(status))
        {
            Intent intent3=new Intent(context, OrderLog_Buyer_Seller_.class);
            intent3.putExtra("order_id",order_id);
            context.startActivity(intent3);
        }
        else if("去评价".equals(status)||"已评价".equals(status))
        {
            Intent intent2=new Intent(context, GoodEvaluateDeail_.class);
            intent2.putExtra("order_id",order_id);
            context.startActivity(intent2);
        }
        else if("删除".equals(status))
        {
           delOrder(order_id);
        }
        else if("同意退款".equals(status)){
//          (1:退货退款)
//          (2:仅退款)
            if("1".equals(refund_service_id)){
                Intent intent2=new Intent(context, SureQuitAddress_.class);
                intent2.putExtra("order_id",order_id);
                context.startActivity(intent2);
            } else if("2".equals(refund_service_id)){
                sureQuitGood();
            }
        } else if("确认退货".equals(status)){
            sureQuitGood();
        }

    }
    //确认收到退货
    private void sureQuitGood() {
        // The URL is base + order_id + path, so order id 42 gives base +
        // "42/refunds/receive_return_goods.json". The request is a POST with no parameters.
        String url=URL_SH.sureQuitGood+order_id+"/refunds/receive_return_goods.json";
        AsyncHttpUtil.post_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String string) {
                super.onSuccess(statusCode, headers, string);
                BaseEntity basebean = GsonUtil.GetFromJson(string, BaseEntity.class);
                // Only error_code 0 shows a toast and triggers a refresh. Other codes produce no
                // message here.
                if (basebean.getError_code()==0) {
                    ToastUtils.show(context,"确认退货成功");
                    updateList();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String string, Throwable throwable) {
                super.onFailure(statusCode, headers, string, throwable);
            }
        });
    }

    //删除交易记录
    private void delOrder(String order_id) {
        // A DELETE request to base + order_id + ".json".
        String url=URL_SH.DelOrder+order_id+".json";
        AsyncHttpUtil.delete_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String string) {
                super.onSuccess(statusCode, headers, string);
                BaseEntity basebean = GsonUtil.GetFromJson(string, BaseEntity.class);
                if (basebean.getError_code()==0) {
                    ToastUtils.show(context, "删除成功");
                    updateList();
                } else {
                    // On a non-zero error_code, the server's error_description is shown as the
                    // toast.
                    ToastUtils.show(context, basebean.getError_description());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String string, Throwable throwable) {
                super.onFailure(statusCode, headers, string, throwable);
            }
        });
    }
    //刷新数据
    private void updateList() {
        // The row does not change its own state after an action. It only posts this
        // UpdateSellListData-tagged event on the default EventBus for whatever subscriber listens
        // for it.
        TranScationEvent event=new TranScationEvent();
        event.setTag(TranScationEvent.UpdateSellListData);
        EventBus.getDefault().post(event);
    }

    /**
     * The helpers below use GONE, so a hidden button takes no layout space and the remaining one
     * shifts.
     */
    private void oneButtonShow(){
        submit_butt_left.setVisibility(GONE);
        submit_butt_right.setVisibility(VISIBLE);
    }
    private void twoButtonShow(){
        submit_butt_left.setVisibility(VISIBLE);
        submit_butt_right.setVisibility(VISIBLE);
    }
    private void zeroButtonShow(){
        submit_butt_left.setVisibility(GONE);
        submit_butt_right.setVisibility(GONE);
    }
    /**
     * Disables the button and swaps in the disabled background. Only initButtStatus, on the next
     * bind, re-enables it.
     */
    private void unable(TextView submit_butt) {
        submit_butt.setEnabled(false);
        submit_butt.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_my_buy_sell_unable_bg));
        submit_butt.setTextColor(getResources().getColor(R.color.color_555555));
    }

    /**
     * One handler for four views. Each action button forwards its current label to submitHandle,
     * so what a tap does depends on the label set at bind time.
     */
    @Click({R.id.goodInfo_layout, R.id.connect_tv,R.id.submit_butt_left,R.id.submit_butt_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goodInfo_layout:
                Intent intent = new Intent(context, OrderDeail_Buyer_Seller_.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_id", order_id);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case R.id.connect_tv:
                connectBuyer();
                break;
            case R.id.submit_butt_left:
                submitHandle(submit_butt_left.getText().toString().trim());
                break;
            case R.id.submit_butt_right:
                submitHandle(submit_butt_right.getText().toString().trim());
                break;
        }
    }

    //发站内信
    private void connectBuyer() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        bundle.putString("chat_type", "order");
        Intent intent = new Intent(context, OrderChat_.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //跳转发货页面
    private void sendGoods() {
        Intent intent = new Intent(context, SendGoods_.class);
        Bundle bundle = new Bundle();
        bundle.putString("receipter_name",receipter_name);
        bundle.putString("receipter_phone",receipter_phone);
        bundle.putString("address",address);
        bundle.putString("order_id", order_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //提醒买家
    private void remindBuyer() {
        // A POST to base + order_id + "/remind/receive.json".
        String url=URL_SH.remind_buyer+order_id+"/remind/receive.json";
        AsyncHttpUtil.post_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String string) {
                super.onSuccess(statusCode, headers, string);
                BaseEntity basebean = GsonUtil.GetFromJson(string, BaseEntity.class);
                // Shows the server's error_description for any error code, including success.
                ToastUtils.show(context,basebean.getError_description());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String string, Throwable throwable) {
                super.onFailure(statusCode, headers, string, throwable);
            }
        });
    }
}

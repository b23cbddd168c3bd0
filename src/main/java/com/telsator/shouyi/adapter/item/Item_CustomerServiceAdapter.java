/*
 * A row for one after-sale refund request. bind reads the order and, depending on whether the
 * order type is "goods" or "want", takes the picture, title and description from the first goods
 * item or from the want. It caches the order id, status and the other party's uid, and fills the
 * texts. HandleStatus turns the status code into a label. onClick uses the cached values to open
 * either that party's profile or the order log screen.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.shop.OrderLog_Buyer_Seller_;
import com.telsator.shouyi.entity.CustomerServiceEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_customer_service)
public class Item_CustomerServiceAdapter extends LinearLayout {
    @ViewById
    RoundedImageView buyer_img;
    @ViewById
    TextView buyer_name_tv;
    @ViewById
    TextView status_tv;
    @ViewById
    RoundedImageView goods_img;
    @ViewById
    TextView goods_name_tv;
    @ViewById
    TextView goods_desc_tv;
    @ViewById
    TextView pay_count_tv;
    @ViewById
    TextView quit_count_tv;
    @ViewById
    LinearLayout good_info_layout;
    @ViewById
    LinearLayout money_layout;
    private Context context;
    private boolean is_seller = false;
    /**
     * Cached from bind so onClick and the labels can use them without the entity.
     */
    private String order_id, goods_price,refund_service_id,goods_pic,goods_name,goods_desc;
    private String userId;
    /**
     * Stays -1 until bind supplies the entity's status.
     */
    private int order_status = -1;

    public Item_CustomerServiceAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(CustomerServiceEntity entity) {
        order_id = entity.getOrder().getOrder_id();
        // For the "goods" type, the first element of the goods list supplies the picture, title
        // and description.
        if("goods".equals(entity.getOrder().getType())) {
            if(entity.getOrder().getGoods().get(0).getCover() != null) {
                goods_pic = entity.getOrder().getGoods().get(0).getCover().getMiddle().getUrl();
            } else {
                // An empty string here makes the later image check fall back to the placeholder.
                goods_pic = "";
            }
            goods_name = entity.getOrder().getGoods().get(0).getTitle();
            goods_desc = entity.getOrder().getGoods().get(0).getDesc();
        } else if("want".equals(entity.getOrder().getType())) {
            if(entity.getOrder().getWant().getCover() != null) {
                goods_pic = entity.getOrder().getWant().getCover().getMiddle().getUrl();
            } else {
                goods_pic = "";
            }
            goods_name = entity.getOrder().getWant().getTitle();
            goods_desc = entity.getOrder().getWant().getDesc();
        }
        goods_price = entity.getOrder().getPay_price();
        refund_service_id = entity.getRefund_service_id();
        order_status = (int) entity.getStatus();
        // is_seller decides whose profile a click opens; the avatar and name shown below are
        // always the buyer's.
        is_seller = entity.getOrder().isIs_seller();
        if(is_seller) {//如果用户是卖家
            userId = entity.getOrder().getBuyer().getUid();
        } else {
            userId = entity.getOrder().getSeller().getUid();
        }
        if(entity.getOrder().getBuyer().getAvatar() != null && entity.getOrder().getBuyer().getAvatar().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(entity.getOrder().getBuyer().getAvatar().getMiddle().getUrl(),buyer_img);
        } else {
            buyer_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }
        // An empty or null goods_pic shows the placeholder instead of loading.
        if(!TextUtils.isEmpty(goods_pic)) {
            ImageLoaderUtil.SetImgView(goods_pic,goods_img);
        } else {
            goods_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }
        buyer_name_tv.setText(entity.getOrder().getBuyer().getNickname());
        goods_name_tv.setText(goods_name);
        goods_desc_tv.setText(goods_desc);
        // Amounts are shown as the raw strings with a "￥" prefix and no formatting. For example,
        // "12.50" becomes "￥12.50".
        pay_count_tv.setText("￥" + goods_price);
        quit_count_tv.setText("￥" + entity.getRefund_amount());

        // HandleStatus also writes order_status, here with the same value set just above.
        HandleStatus((int)entity.getStatus());
    }

    /**
     * The name and avatar open UserInfo_ with the "userId" extra. The goods block, money block and
     * line_v all open the order log with "order_id" and "order_status" in a bundle.
     */
    @Click({R.id.buyer_name_tv, R.id.buyer_img,R.id.good_info_layout,R.id.money_layout,R.id.line_v})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.buyer_name_tv:
            case R.id.buyer_img:
                Intent intent1 = new Intent(context, UserInfo_.class);
                intent1.putExtra("userId", userId);
                context.startActivity(intent1);
                break;
            case R.id.good_info_layout:
            case R.id.money_layout:
            case R.id.line_v:
                Bundle bundle = new Bundle();
                bundle.putString("order_id", order_id);
                bundle.putInt("order_status", order_status);
                Intent intent = new Intent(context, OrderLog_Buyer_Seller_.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Codes and labels: 0 buyer withdrew the request; 50 seller refused; 100 refunding; 200 seller
     * agreed, awaiting the buyer's return; 300 buyer returned, awaiting the seller; 400 refund
     * complete. Any other code leaves status_tv's previous text in place.
     */
    private void HandleStatus(int status) {
        order_status = status;
        switch (status){
            case 0:
                status_tv.setText("买家主动撤销申请");
                break;
            case 50:
                status_tv.setText("卖家拒绝申请");
                break;
            case 100:
                status_tv.setText("退款中");
                break;
            case 200:
                status_tv.setText("卖家同意申请，待买家退货");
                break;
            case 300:
                status_tv.setText("买家已退货，待卖家收货");
                break;
            case 400:
                status_tv.setText("退款完成");
                break;
        }
    }
}

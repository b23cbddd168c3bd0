/*
 * Displays one shopping-cart entry as a clickable row. bind fills the cover image, title and sale
 * price from the entry's first goods item, and shows either a status badge or the buy button
 * depending on that item's status. Clicks on the buy button, the goods info area and the contact
 * link are dispatched by view id to private helpers, and each helper starts a different screen
 * from the stored goods item. bind must run before any click, because every helper reads the goods
 * field it sets.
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
import com.telsator.shouyi.activity.im.BuyChat_;
import com.telsator.shouyi.activity.shop.BuyGood_;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.ShoppingCartEntity;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_shopping_cart_old)
public class Item_ShoppingCartAdapterOld extends LinearLayout {


    @ViewById
    LinearLayout goodInfo_layout;
    @ViewById
    ImageView good_img;
    @ViewById
    TextView good_name;
    @ViewById
    TextView price;
    @ViewById
    ImageView goods_status_iv;
    @ViewById
    TextView connect_tv;
    @ViewById
    TextView submit_butt;

    /**
     * Read by all three click helpers and replaced on every bind, so a reused row always acts on
     * the last entry bound.
     */
    private GoodListEntity goods;

    private Context context;

    public Item_ShoppingCartAdapterOld(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(ShoppingCartEntity shoppingCartEntity) {
        // Only index 0 is used, so the entry must hold at least one goods item; any further items
        // are not shown.
        goods = shoppingCartEntity.getGoods().get(0);
        ImageLoaderUtil.SetImgView(shoppingCartEntity.getGoods().get(0).getCover().getMiddle().getUrl(), good_img);
        good_name.setText(shoppingCartEntity.getGoods().get(0).getTitle());
        price.setText(shoppingCartEntity.getGoods().get(0).getSale_price());
        // Any status other than 1 hides the buy button; for example, status 0 shows the badge and
        // leaves no way to reach buy() from this row.
        if (shoppingCartEntity.getGoods().get(0).getStatus() != 1) {
            goods_status_iv.setVisibility(View.VISIBLE);
            submit_butt.setVisibility(View.GONE);
        } else {
            goods_status_iv.setVisibility(View.GONE);
            submit_butt.setVisibility(View.VISIBLE);
        }
    }

    @Click({R.id.submit_butt, R.id.goodInfo_layout, R.id.connect_tv})
            public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_butt://购买
                buy();
                break;
            case R.id.goodInfo_layout:
                goodInfo();
                break;
            case R.id.connect_tv:
                connectSeller();
                break;
            default:
                break;
        }
    }

    /**
     * 联系卖家
     */
    private void connectSeller() {
        Bundle bundle = new Bundle();
        // The chat screen receives the goods id, the seller's uid as the chat target, and the
        // fixed chat type "buy".
        bundle.putString("good_id", goods.getGoods_id());
        bundle.putString("targetId", goods.getUser().getUid());
        bundle.putString("chat_type", "buy");
        Intent intent = new Intent(context, BuyChat_.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 查看商品详情
     */
    private void goodInfo() {
        Intent intent = new Intent(context, GoodDetails_.class);
        Bundle bundle = new Bundle();
        bundle.putString("good_id", goods.getGoods_id());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 确定购买
     */
    private void buy() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, BuyGood_.class);
        // The whole goods object is passed rather than just its id, so GoodListEntity must be
        // Serializable for this call to compile.
        bundle.putSerializable("goods", goods);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }



}

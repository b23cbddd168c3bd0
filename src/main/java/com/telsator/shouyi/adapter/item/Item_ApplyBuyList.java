/*
 * Fills one purchase-request row with the buyer's avatar, title, price range, response time,
 * description, city and category from an ApplyBuyEntity. bind reads user, location and category
 * without null checks, so the entity must carry all three.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.ApplyBuyEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_apply_buy_list)
public class Item_ApplyBuyList extends LinearLayout {

    @ViewById
    TextView goods_name_tv,goods_price_tv,city_tv,category_name_tv,time_tv;
    @ViewById
    TextView goods_desc_tv;
    @ViewById
    RoundedImageView buyer_iv;

    public Item_ApplyBuyList(Context context) {
        super(context);
    }

    public void bind(ApplyBuyEntity entity) {
        // Uses the placeholder drawable when the avatar or its middle size is absent.
        if (entity.getUser().getAvatar() != null && entity.getUser().getAvatar().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(entity.getUser().getAvatar().getMiddle().getUrl(), buyer_iv);
        } else {
            buyer_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }
        goods_name_tv.setText(entity.getTitle());

        // The price is built from optional bounds. For example, min "10" and max "20" give
        // "￥10-20". Only max "20" gives "￥-20", only min gives "￥10", and neither gives just "￥".
        String price = "￥";
        if (entity.getMin_price()!=null) {
            price = price + entity.getMin_price();
        }
        if (entity.getMax_price()!=null) {
            price = price + "-" + entity.getMax_price();
        }
        goods_price_tv.setText(price);
        time_tv.setText(entity.getLatest_response_time());
        goods_desc_tv.setText(entity.getDesc());
        city_tv.setText(entity.getLocation().getCity());
        category_name_tv.setText(entity.getCategory().getName());
    }
}

/*
 * Fills a want-to-buy row from an ApplyBuyEntity: the buyer avatar, title, price range, latest
 * response time, description, city and holding count.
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

/**
 * 求买页面的 item
 */
@EViewGroup(R.layout.item_news_applybuy_buyer)
public class Item_News_ApplyBuy_BuyerAdapter extends LinearLayout {
    @ViewById
    TextView province_tv;
    @ViewById
    TextView goods_name_tv;
    @ViewById
    TextView goods_price_tv;
    @ViewById
    RoundedImageView buyer_iv;
    @ViewById
    TextView goods_desc_tv;
    @ViewById
    TextView city_tv;
    @ViewById
    TextView time_tv;
    @ViewById
    TextView single_number;
    String want_id="";
    private Context context;

    public Item_News_ApplyBuy_BuyerAdapter(Context context) {
        super(context);
        this.context=context;
    }
    public void onBind(ApplyBuyEntity data) {
        want_id=data.getWant_id();
        // Falls back to the placeholder when the avatar or its middle size is missing.
        if (data.getUser().getAvatar()!=null&&data.getUser().getAvatar().getMiddle()!=null) {
            ImageLoaderUtil.SetImgView(data.getUser().getAvatar().getMiddle().getUrl(), buyer_iv);
        } else {
            buyer_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }
        goods_name_tv.setText(data.getTitle());
        // Min and max are appended independently. Min 10 and max 20 give "￥10-20", only max 20
        // gives "￥-20", and neither gives "￥".
        String price="￥";
        if (data.getMin_price()!=null){
            price+=data.getMin_price();
        }
        if (data.getMax_price()!=null){
            price+="-"+data.getMax_price();
        }
        goods_price_tv.setText(price);
        time_tv.setText(data.getLatest_response_time());
        goods_desc_tv.setText(data.getDesc());
        // getUser and getLocation are dereferenced without checks, so both must be non-null.
        city_tv.setText(data.getLocation().getCity());
        // Shown as held/maximum, for example 3 and 10 give "3/10".
        single_number.setText(data.getHolding_count()+"/"+ data.getMax_holding_count());
    }
}

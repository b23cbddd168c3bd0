/*
 * Row view for one goods search result. bind copies a GoodListEntity into the cover image, title,
 * price or not-for-sale label, response time and city, and keeps the goods id and show-only flag.
 * Tapping the row opens the goods details screen with those two values as extras, so bind must run
 * before the row can be clicked.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.entity.GoodListEntity;
import com.cyromex.mayi.ui.SquareRoundImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_search_result)
public class Item_SearchResult extends LinearLayout {
    private Context context;
    @ViewById
    LinearLayout search_result_layout;
    @ViewById
    SquareRoundImageView good_img_iv;
    @ViewById
    TextView good_name_tv;
    @ViewById
    TextView good_price_tv;
    @ViewById
    TextView no_sell_tv;
    @ViewById
    TextView city_tv;
    @ViewById
    TextView time_tv;
    @ViewById
    LinearLayout location_layout;
    /**
     * Set by bind and read by onClick. They always hold the values of the last bound entity.
     */
    private String good_id;
    private boolean isShowOnly = false;

    public Item_SearchResult(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(GoodListEntity entity) {
        good_id = entity.getGoods_id();
        isShowOnly = entity.is_show_only();
        // Falls back to init_img when the cover or its middle size is missing, so a reused row
        // never keeps the previous item's picture.
        if (entity.getCover() != null && entity.getCover().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(entity.getCover().getMiddle().getUrl(), good_img_iv);
        } else {
            good_img_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }

        // Show-only goods hide the price and show no_sell_tv instead. Both branches set both
        // visibilities because the same view may have shown the other kind of goods before.
        if (isShowOnly) {
            no_sell_tv.setVisibility(View.VISIBLE);
            good_price_tv.setVisibility(View.GONE);
        } else {
            no_sell_tv.setVisibility(View.GONE);
            good_price_tv.setVisibility(View.VISIBLE);
            good_price_tv.setText("￥" + entity.getSale_price());
        }
        good_name_tv.setText(entity.getTitle());
        time_tv.setText(entity.getLatest_response_time());

        // The city is hidden when the entity has no location. location_layout itself is never
        // touched here.
        if (entity.getLocation() != null) {
            city_tv.setVisibility(View.VISIBLE);
            city_tv.setText(entity.getLocation().getCity());
        } else {
            city_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the extras under the keys "good_id" and "isShowOnly". The details screen receives
     * whatever bind stored last.
     */
    @Click({R.id.search_result_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_result_layout:
                Bundle bundle = new Bundle();
                bundle.putString("good_id", good_id);
                bundle.putBoolean("isShowOnly",isShowOnly);
                Intent intent = new Intent(context, GoodDetails_.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }
    }

}

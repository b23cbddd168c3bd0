/*
 * Inflates item_news_applybuy_buyer into Item_News_ApplyBuy_BuyerAdapter and binds its view fields
 * by id. The constructor registers this instance on its own notifier. build calls onFinishInflate,
 * which inflates once and fires the notifier, and onViewChanged then assigns each field. No click
 * listeners are attached, so the row only displays data.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_News_ApplyBuy_BuyerAdapter_ extends Item_News_ApplyBuy_BuyerAdapter
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a repeated onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_News_ApplyBuy_BuyerAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * Creating rows through build guarantees the fields are set before onBind writes to them.
     */
    public static Item_News_ApplyBuy_BuyerAdapter build(Context context) {
        Item_News_ApplyBuy_BuyerAdapter_ instance = new Item_News_ApplyBuy_BuyerAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_news_applybuy_buyer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so registration targets it, then restores the previous
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        goods_name_tv = ((TextView) hasViews.findViewById(R.id.goods_name_tv));
        goods_price_tv = ((TextView) hasViews.findViewById(R.id.goods_price_tv));
        buyer_iv = ((RoundedImageView) hasViews.findViewById(R.id.buyer_iv));
        goods_desc_tv = ((TextView) hasViews.findViewById(R.id.goods_desc_tv));
        province_tv = ((TextView) hasViews.findViewById(R.id.province_tv));
        city_tv = ((TextView) hasViews.findViewById(R.id.city_tv));
        time_tv = ((TextView) hasViews.findViewById(R.id.time_tv));
        single_number = ((TextView) hasViews.findViewById(R.id.single_number));
    }

}

/*
 * Subclass that builds the purchase-request row. build creates an instance and calls
 * onFinishInflate, which inflates item_apply_buy_list once and then notifies onViewChanged.
 * onViewChanged copies each child view found by id into the inherited fields. init_ in the
 * constructor registers this instance with its own notifier, so only this row is told about its
 * views. bind depends on those fields and so must follow build.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_ApplyBuyList_ extends Item_ApplyBuyList
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation if onFinishInflate runs again after build, for example
     * when the framework calls it on XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_ApplyBuyList_(Context context) {
        super(context);
        init_();
    }

    /**
     * Creating the view through build rather than the constructor is what inflates the layout and
     * fills the fields.
     */
    public static Item_ApplyBuyList build(Context context) {
        Item_ApplyBuyList_ instance = new Item_ApplyBuyList_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_apply_buy_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The static notifier is swapped to this row's own notifier just long enough to register, then
     * the previous one is restored.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Only looks up views; this row has no click handling, so no listeners are attached.
     */
    public void onViewChanged(HasViews hasViews) {
        goods_name_tv = ((TextView) hasViews.findViewById(R.id.goods_name_tv));
        goods_price_tv = ((TextView) hasViews.findViewById(R.id.goods_price_tv));
        buyer_iv = ((RoundedImageView) hasViews.findViewById(R.id.buyer_iv));
        goods_desc_tv = ((TextView) hasViews.findViewById(R.id.goods_desc_tv));
        city_tv = ((TextView) hasViews.findViewById(R.id.city_tv));
        category_name_tv = ((TextView) hasViews.findViewById(R.id.category_name_tv));
        time_tv = ((TextView) hasViews.findViewById(R.id.time_tv));
    }

}

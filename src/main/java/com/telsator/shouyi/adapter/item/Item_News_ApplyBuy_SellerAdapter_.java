/*
 * Subclass that inflates item_news_applybuy_seller into the row and fills the parent's @ViewById
 * fields. The constructor registers this row as a listener on its own OnViewChangedNotifier.
 * build, or the framework calling onFinishInflate, then inflates the layout once and triggers
 * onViewChanged, which looks up each view by id. Rows should come from build, since the
 * constructor alone leaves the fields null until onFinishInflate runs.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_News_ApplyBuy_SellerAdapter_ extends Item_News_ApplyBuy_SellerAdapter implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call from the framework after build does not
     * inflate the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_News_ApplyBuy_SellerAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate at once, so the returned row already has its views bound and is ready
     * for onBind.
     */
    public static Item_News_ApplyBuy_SellerAdapter build(Context context) {
        Item_News_ApplyBuy_SellerAdapter_ instance = new Item_News_ApplyBuy_SellerAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_news_applybuy_seller, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this row's notifier only while registering, then restores the previous one, so
        // the listener is registered on this instance's notifier and not on whichever one was
        // current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        top_layout = (LinearLayout) hasViews.findViewById(R.id.top_layout);
        seller_img_iv = (RoundedImageView) hasViews.findViewById(R.id.seller_img_iv);
        good_name_tv = (TextView) hasViews.findViewById(R.id.good_name_tv);
        good_price_tv = (TextView) hasViews.findViewById(R.id.good_price_tv);
        good_desc_tv = (TextView) hasViews.findViewById(R.id.good_desc_tv);
        time_tv = (TextView) hasViews.findViewById(R.id.time_tv);
    }

}

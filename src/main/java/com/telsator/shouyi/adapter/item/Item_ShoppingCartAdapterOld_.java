/*
 * Inflates item_shopping_cart_old into this view, looks up the row's views by id and wires their
 * clicks to the inherited onClick. Instances come from build, which constructs the view and then
 * forces onFinishInflate. The constructor first registers this object as a listener on its own
 * notifier, so the later notifyViewChanged call reaches onViewChanged exactly once, after the
 * child views exist.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_ShoppingCartAdapterOld_ extends Item_ShoppingCartAdapterOld
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the views are looked up only once,
     * whether the call comes from build or from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_ShoppingCartAdapterOld_(Context context) {
        super(context);
        init_();
    }

    public static Item_ShoppingCartAdapterOld build(Context context) {
        Item_ShoppingCartAdapterOld_ instance = new Item_ShoppingCartAdapterOld_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_shopping_cart_old, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this object's own notifier, used for
        // registration, and then swapped back, so the listener lands on this view's notifier and
        // whatever notifier was current before is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        goodInfo_layout = ((LinearLayout) hasViews.findViewById(R.id.goodInfo_layout));
        good_img = ((ImageView) hasViews.findViewById(R.id.good_img));
        good_name = ((TextView) hasViews.findViewById(R.id.good_name));
        price = ((TextView) hasViews.findViewById(R.id.price));
        goods_status_iv = ((ImageView) hasViews.findViewById(R.id.goods_status_iv));
        connect_tv = ((TextView) hasViews.findViewById(R.id.connect_tv));
        submit_butt = ((TextView) hasViews.findViewById(R.id.submit_butt));
        // A view missing from the layout leaves its field null and simply gets no click listener
        // instead of throwing.
        if (goodInfo_layout != null) {
            goodInfo_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_ShoppingCartAdapterOld_.this.onClick(view);
                }
            });
        }
        if (submit_butt != null) {
            submit_butt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_ShoppingCartAdapterOld_.this.onClick(view);
                }
            });
        }
        if (connect_tv != null) {
            connect_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_ShoppingCartAdapterOld_.this.onClick(view);
                }
            });
        }
    }

}

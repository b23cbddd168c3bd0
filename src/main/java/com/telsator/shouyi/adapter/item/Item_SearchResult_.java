/*
 * Subclass that inflates item_search_result into itself, finds the annotated child views by id and
 * sends row clicks to Item_SearchResult.onClick. build constructs the view and calls
 * onFinishInflate, so the layout is inflated and the view fields are filled before bind is used.
 * The constructor registers this object as listener on its own notifier, and onFinishInflate fires
 * that notifier once after inflating.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.cyromex.mayi.ui.SquareRoundImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_SearchResult_ extends Item_SearchResult implements HasViews, OnViewChangedListener {

    /**
     * Makes onFinishInflate inflate only once, even when both build and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_SearchResult_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns a fully inflated row. Creating one with new alone leaves the view fields null until
     * onFinishInflate runs.
     */
    public static Item_SearchResult build(Context context) {
        Item_SearchResult_ instance = new Item_SearchResult_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_search_result, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the current one only for the registration, then
        // restores the previous notifier. The listener therefore lands only on
        // onViewChangedNotifier_, and other views being built are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, because findViewById returns null
        // for it.
        search_result_layout = ((LinearLayout) hasViews.findViewById(R.id.search_result_layout));
        good_img_iv = ((SquareRoundImageView) hasViews.findViewById(R.id.good_img_iv));
        good_name_tv = ((TextView) hasViews.findViewById(R.id.good_name_tv));
        good_price_tv = ((TextView) hasViews.findViewById(R.id.good_price_tv));
        no_sell_tv = ((TextView) hasViews.findViewById(R.id.no_sell_tv));
        city_tv = ((TextView) hasViews.findViewById(R.id.city_tv));
        time_tv = ((TextView) hasViews.findViewById(R.id.time_tv));
        location_layout = ((LinearLayout) hasViews.findViewById(R.id.location_layout));
        // A click listener is attached only when the row layout was found; without it, tapping the
        // row does nothing.
        if (search_result_layout != null) {
            search_result_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_SearchResult_.this.onClick(view);
                }
            });
        }
    }
}

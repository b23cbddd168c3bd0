/*
 * Subclass that inflates item_search_user into itself, finds the annotated child views by id and
 * sends clicks on care_layout and top_layout to Item_SearchUserAdapter.onClick. build constructs
 * the view and calls onFinishInflate, so views exist before bind runs. The constructor registers
 * this object on its own notifier, and onFinishInflate fires it once after inflating.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_SearchUserAdapter_ extends Item_SearchUserAdapter implements HasViews, OnViewChangedListener {

    /**
     * Makes onFinishInflate inflate only once, even when both build and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_SearchUserAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns a fully inflated row. With new alone, the view fields stay null until
     * onFinishInflate.
     */
    public static Item_SearchUserAdapter build(Context context) {
        Item_SearchUserAdapter_ instance = new Item_SearchUserAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_search_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Sets this instance's notifier as current only for the registration, then restores the
        // previous one, so other views under construction are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        header_img_iv = ((RoundedImageView) hasViews.findViewById(R.id.header_img_iv));
        name_tv = ((TextView) hasViews.findViewById(R.id.name_tv));
        rank_tv = ((TextView) hasViews.findViewById(R.id.rank_tv));
        zan_num_tv = ((TextView) hasViews.findViewById(R.id.zan_num_tv));
        care_layout = ((LinearLayout) hasViews.findViewById(R.id.care_layout));
        care_status_iv = ((ImageView) hasViews.findViewById(R.id.care_status_iv));
        care_status_tv = ((TextView) hasViews.findViewById(R.id.care_status_tv));
        top_layout = ((LinearLayout) hasViews.findViewById(R.id.top_layout));
        // Both targets share one onClick, which tells them apart by view id. Each listener is
        // attached only if its view was found.
        if (care_layout != null) {
            care_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_SearchUserAdapter_.this.onClick(view);
                }
            });
        }
        if (top_layout != null) {
            top_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_SearchUserAdapter_.this.onClick(view);
                }
            });
        }
    }
}

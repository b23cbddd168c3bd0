/*
 * AndroidAnnotations subclass of Item_GoodCommendListAdapter that inflates
 * item_good_comment_list_layout into itself, assigns the view fields and sends like_iv and
 * comment_img_iv clicks to the parent's onClick. Create it through build: the constructor first
 * registers this view for view-changed callbacks, then onFinishInflate inflates the layout, so the
 * fields are set before bind is called.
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

public final class Item_GoodCommendListAdapter_ extends Item_GoodCommendListAdapter
        implements HasViews, OnViewChangedListener {

    /**
     * Set by the first onFinishInflate, so a second call, from build or from XML inflation, does
     * not add a second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier, so notifyViewChanged reaches only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_GoodCommendListAdapter_(Context context) {
        super(context);
        init_();
    }

    public static Item_GoodCommendListAdapter build(Context context) {
        Item_GoodCommendListAdapter_ instance = new Item_GoodCommendListAdapter_(context);
        // A view created with new gets no onFinishInflate from the framework, so build calls it to
        // inflate the layout and fill the fields.
        instance.onFinishInflate();
        return instance;
    }

    // Inflates the layout only once and then binds the views.
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_good_comment_list_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the shared current notifier and returns the previous one.
        // Registering between the two swaps ties this listener to this view's own notifier, and
        // restoring the previous one leaves other views' registrations as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the layout lacks, and a cast throws if the layout
        // gives an id a different view type.
        comment_img_iv = (RoundedImageView) hasViews.findViewById(R.id.comment_img_iv);
        name_tv = (TextView) hasViews.findViewById(R.id.name_tv);
        time_tv = (TextView) hasViews.findViewById(R.id.time_tv);
        like_iv = (ImageView) hasViews.findViewById(R.id.like_iv);
        one_comment_tv = (TextView) hasViews.findViewById(R.id.one_comment_tv);
        two_comment_layout = (LinearLayout) hasViews.findViewById(R.id.two_comment_layout);
        // A listener is attached only when its view was found; both forward the clicked view, so
        // the parent's onClick tells them apart by id.
        if (like_iv != null) {
            like_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_GoodCommendListAdapter_.this.onClick(view);
                }
            });
        }
        if (comment_img_iv != null) {
            comment_img_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_GoodCommendListAdapter_.this.onClick(view);
                }
            });
        }
    }

}

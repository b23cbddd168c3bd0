/*
 * Inflates item_mysell_list into Item_MySellList, then binds its view fields and click listeners.
 * The constructor registers this instance as a listener on its own notifier. build then calls
 * onFinishInflate, which inflates the layout once and fires that notifier. onViewChanged then
 * looks up each view by id and sends clicks on the four clickable views to the parent's onClick.
 * Create rows through build, because with the constructor alone every view field stays null until
 * onFinishInflate runs.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_MySellList_ extends Item_MySellList
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_MySellList_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns an instance whose views are already inflated and bound, ready for bind.
     */
    public static Item_MySellList build(Context context) {
        Item_MySellList_ instance = new Item_MySellList_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_mysell_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register the listener on it,
        // then restores the previous one so other views' registrations are untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        goodInfo_layout = ((LinearLayout) hasViews.findViewById(R.id.goodInfo_layout));
        good_img = ((RoundedImageView) hasViews.findViewById(R.id.good_img));
        good_name = ((TextView) hasViews.findViewById(R.id.good_name));
        price = ((TextView) hasViews.findViewById(R.id.price));
        connect_tv = ((TextView) hasViews.findViewById(R.id.connect_tv));
        submit_butt_left = ((TextView) hasViews.findViewById(R.id.submit_butt_left));
        submit_butt_right = ((TextView) hasViews.findViewById(R.id.submit_butt_right));

        // Each listener is attached only when its id was found in the layout, so a missing view
        // silently gets no click handling.
        if (connect_tv != null) {
            connect_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_MySellList_.this.onClick(view);
                }
            });
        }

        if (goodInfo_layout != null) {
            goodInfo_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_MySellList_.this.onClick(view);
                }
            });
        }

        if (submit_butt_right != null) {
            submit_butt_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_MySellList_.this.onClick(view);
                }
            });
        }

        if (submit_butt_left != null) {
            submit_butt_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_MySellList_.this.onClick(view);
                }
            });
        }
    }

}

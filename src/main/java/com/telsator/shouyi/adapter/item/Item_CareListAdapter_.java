/*
 * Subclass that inflates and wires the follow row. The constructor registers the instance with its
 * own view-change notifier. build then calls onFinishInflate, which inflates item_care_list into
 * this view once and fires the notifier. That triggers onViewChanged, which looks up each child by
 * id and routes care_layout clicks to onClick. Creating rows through build guarantees the views
 * exist before bind runs.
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

public final class Item_CareListAdapter_ extends Item_CareListAdapter implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice if the framework also calls onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_CareListAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns the base type but already inflated, so bind can be called immediately.
     */
    public static Item_CareListAdapter build(Context context) {
        Item_CareListAdapter_ instance = new Item_CareListAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_care_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only long enough to register, so the listener lands on
        // it and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        user_pic_iv = (RoundedImageView) hasViews.findViewById(R.id.user_pic_iv);
        name_tv = (TextView) hasViews.findViewById(R.id.name_tv);
        introduce_tv = (TextView) hasViews.findViewById(R.id.introduce_tv);
        care_layout = (LinearLayout) hasViews.findViewById(R.id.care_layout);
        care_status_iv = (ImageView) hasViews.findViewById(R.id.care_status_iv);
        care_status_tv = (TextView) hasViews.findViewById(R.id.care_status_tv);
        // Click wiring is skipped if the layout has no care_layout.
        if (care_layout != null) {
            care_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_CareListAdapter_.this.onClick(view);
                }
            });
        }
    }
}

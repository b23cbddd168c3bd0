/*
 * Builds the to-be-sold row. The constructor registers the instance as a view-changed listener on
 * its own notifier, and the first onFinishInflate inflates item_userinfo_to_be_sold into the row
 * and fires that notifier. onViewChanged then fills each @ViewById field of Item_UserInfo_ToBeSold
 * by id, including the container and no_sell_tv, and routes taps on left_butt, right_butt and the
 * container to the inherited onClick. build runs inflation at once, so bind can use the fields
 * straight after construction.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_UserInfo_ToBeSold_ extends Item_UserInfo_ToBeSold
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to once per instance, even if both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_UserInfo_ToBeSold_(Context context) {
        super(context);
        init_();
    }

    /**
     * A row made in code never gets an XML inflation pass, so build calls onFinishInflate itself;
     * otherwise bind would find every view field null.
     */
    public static Item_UserInfo_ToBeSold build(Context context) {
        Item_UserInfo_ToBeSold_ instance = new Item_UserInfo_ToBeSold_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_userinfo_to_be_sold, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this row's notifier current only while registering and then restores the previous one,
     * so the listener is attached to this instance's notifier alone.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        item_userinfo_to_be_sold_layout = (LinearLayout) hasViews.findViewById(R.id.item_userinfo_to_be_sold_layout);
        good_name_tv = (TextView) hasViews.findViewById(R.id.good_name_tv);
        good_price_tv = (TextView) hasViews.findViewById(R.id.good_price_tv);
        noScrollgridview = (HorizontalScrollView) hasViews.findViewById(R.id.noScrollgridview);
        area_tv = (TextView) hasViews.findViewById(R.id.area_tv);
        create_time_tv = (TextView) hasViews.findViewById(R.id.create_time_tv);
        browse_num = (TextView) hasViews.findViewById(R.id.browse_num);
        support_num = (TextView) hasViews.findViewById(R.id.support_num);
        comment_num = (TextView) hasViews.findViewById(R.id.comment_num);
        left_butt = (TextView) hasViews.findViewById(R.id.left_butt);
        right_butt = (ImageView) hasViews.findViewById(R.id.right_butt);
        see_collect_comment_layout = (LinearLayout) hasViews.findViewById(R.id.see_collect_comment_layout);
        see_collect_comment_line_v = hasViews.findViewById(R.id.see_collect_comment_line_v);
        other_see_collect_comment_layout = (LinearLayout) hasViews.findViewById(R.id.other_see_collect_comment_layout);
        other_browse_num = (TextView) hasViews.findViewById(R.id.other_browse_num);
        other_support_num = (TextView) hasViews.findViewById(R.id.other_support_num);
        other_comment_num = (TextView) hasViews.findViewById(R.id.other_comment_num);
        // no_sell_tv is looked up here because bind switches it between visible and gone.
        no_sell_tv = (TextView) hasViews.findViewById(R.id.no_sell_tv);
        // Each handler is set only when its view exists in the layout; a missing id leaves that
        // field null and the tap unhandled.
        if (left_butt != null) {
            left_butt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_UserInfo_ToBeSold_.this.onClick(view);
                }
            });
        }
        if (right_butt != null) {
            right_butt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_UserInfo_ToBeSold_.this.onClick(view);
                }
            });
        }
        // The whole-row container also forwards to onClick, where its id opens the detail screen.
        if (item_userinfo_to_be_sold_layout != null) {
            item_userinfo_to_be_sold_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_UserInfo_ToBeSold_.this.onClick(view);
                }
            });
        }
    }
}

/*
 * Builds a sold-out listing row. The constructor registers the row as a view-changed listener on
 * its own notifier, and the first onFinishInflate call inflates item_userinfo_sold_out into the
 * row and then fires that notifier. onViewChanged then looks up each inherited view field by id,
 * and it routes taps on right_butt and on the item_userinfo_to_be_sold_layout container to the
 * inherited onClick. Create rows through build, so that the layout is inflated and the fields are
 * filled before anything uses them.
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

public final class Item_UserInfo_SoldOut_ extends Item_UserInfo_SoldOut
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to once per instance, so a second onFinishInflate call, from build and later
     * the framework, does not add the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_UserInfo_SoldOut_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate straight away because a row made in code is never inflated from XML;
     * without this every view field would stay null.
     */
    public static Item_UserInfo_SoldOut build(Context context) {
        Item_UserInfo_SoldOut_ instance = new Item_UserInfo_SoldOut_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_userinfo_sold_out, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this row's notifier current only for the registration and then restores the previous
     * one, so the listener is registered on this instance's notifier and not on whichever notifier
     * was current.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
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
        // The container is kept only as a local because it is needed here just to attach the click
        // handler.
        View view_item_userinfo_to_be_sold_layout = hasViews.findViewById(R.id.item_userinfo_to_be_sold_layout);
        // Each listener is attached only if the id was found in the inflated layout; an id that is
        // absent leaves the field null and the view with no handler.
        if (right_butt != null) {
            right_butt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_UserInfo_SoldOut_.this.onClick(view);
                }
            });
        }
        if (view_item_userinfo_to_be_sold_layout != null) {
            view_item_userinfo_to_be_sold_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_UserInfo_SoldOut_.this.onClick(view);
                }
            });
        }
    }
}

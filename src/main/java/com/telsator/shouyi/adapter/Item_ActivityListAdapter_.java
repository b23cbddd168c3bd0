/*
 * Builds and wires Item_ActivityListAdapter rows. The constructor creates the preference helper
 * and registers the row for view-change callbacks, and build then triggers a one-time inflation of
 * item_activity_list into the row. Inflation notifies the registered listener, whose onViewChanged
 * looks up the five views by id and stores them in the parent's fields. Rows should come from
 * build, because only then are the fields ready for bind.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.utils.HS_Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_ActivityListAdapter_
        extends Item_ActivityListAdapter
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the views looked up once, even if both
     * build and the framework call it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public Item_ActivityListAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a row created in code is not inflated from XML, so
     * nothing else would call it.
     */
    public static Item_ActivityListAdapter build(Context context) {
        Item_ActivityListAdapter_ instance = new Item_ActivityListAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_activity_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this row's own notifier while registering, so registerOnViewChangedListener
     * attaches the row to it, and then restores the notifier that was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        myPrefs = new HS_Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        activity_name_tv = ((TextView) hasViews.findViewById(R.id.activity_name_tv));
        today_send_tv = ((TextView) hasViews.findViewById(R.id.today_send_tv));
        count_send_tv = ((TextView) hasViews.findViewById(R.id.count_send_tv));
        activity_img_iv = ((ImageView) hasViews.findViewById(R.id.activity_img_iv));
        post_users_layout = ((LinearLayout) hasViews.findViewById(R.id.post_users_layout));
    }

}

/*
 * Subclass of Item_OrderLogs that inflates item_order_logs into itself and assigns the eight child
 * views to the parent's fields. The constructor registers this view with its own notifier; build
 * then calls onFinishInflate, which inflates the layout and fires that notifier so onViewChanged
 * looks the views up. Until that runs the fields are null, so bind must come after build.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_OrderLogs_ extends Item_OrderLogs
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to once per instance, so a repeated onFinishInflate call only reaches the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_OrderLogs_(Context context) {
        super(context);
        init_();
    }

    public static Item_OrderLogs build(Context context) {
        Item_OrderLogs_ instance = new Item_OrderLogs_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_order_logs, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only around the registration and then puts the
        // previous one back, so this listener lands on this view's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is found by id inside the just-inflated layout; a missing id leaves that
        // field null.
        order_logs_bg_layout = ((LinearLayout) hasViews.findViewById(R.id.order_logs_bg_layout));
        log_type_left_tv = ((TextView) hasViews.findViewById(R.id.log_type_left_tv));
        log_type_right_tv = ((TextView) hasViews.findViewById(R.id.log_type_right_tv));
        time_tv = ((TextView) hasViews.findViewById(R.id.time_tv));
        title_tv = ((TextView) hasViews.findViewById(R.id.title_tv));
        content_tv = ((TextView) hasViews.findViewById(R.id.content_tv));
        system_hint_tv = ((TextView) hasViews.findViewById(R.id.system_hint_tv));
        system_content_tv = ((TextView) hasViews.findViewById(R.id.system_content_tv));

    }

}

/*
 * Subclass that inflates R.layout.item_mycollect into the row and assigns the parent's @ViewById
 * fields. The constructor runs init_, which registers this view with its own notifier. build then
 * calls onFinishInflate, which inflates the layout once and fires the notifier. The notifier calls
 * onViewChanged, and there each field is looked up by id. Rows made through build therefore have
 * every view field set before bind runs.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_MyCollectAdapter_ extends Item_MyCollectAdapter
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated only once, even when onFinishInflate runs both from build
     * and from the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_MyCollectAdapter_(Context context) {
        super(context);
        init_();
    }

    public static Item_MyCollectAdapter build(Context context) {
        Item_MyCollectAdapter_ instance_ = new Item_MyCollectAdapter_(context);
        // A view created in code is not inflated from XML, so the framework never calls
        // onFinishInflate; build calls it itself to inflate the layout and bind the views.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly under this
            // LinearLayout.
            inflate(getContext(), R.layout.item_mycollect, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, whether or not inflation happened in this call.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier that was current. Restoring it afterwards means the
        // registration only reaches this instance's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // top_line_v is a plain View, so it needs no cast. For the other views, a type in the
        // layout that does not match the cast throws a ClassCastException here.
        top_line_v = hasViews.findViewById(R.id.top_line_v);
        info_home_layout = ((LinearLayout) hasViews.findViewById(R.id.info_home_layout));
        title_tv = ((TextView) hasViews.findViewById(R.id.title_tv));
        content_tv = ((TextView) hasViews.findViewById(R.id.content_tv));
        topic_img_iv = ((ImageView) hasViews.findViewById(R.id.topic_img_iv));
        video_img_iv = ((ImageView) hasViews.findViewById(R.id.video_img_iv));
        time_tv = ((TextView) hasViews.findViewById(R.id.time_tv));
        browse_num_tv = ((TextView) hasViews.findViewById(R.id.browse_num_tv));
        discus_num_tv = ((TextView) hasViews.findViewById(R.id.discus_num_tv));
        item_select_img_iv = ((ImageView) hasViews.findViewById(R.id.item_select_img_iv));
    }

}

/*
 * Subclass that inflates item_info_home into the row, finds its child views and routes the row's
 * click to onClick. The constructor registers this object as a listener on its own notifier.
 * Inflating then fires that notifier, and the callback assigns the view fields. Rows should be
 * made with build, which runs inflation at once so that bind can use the views.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_Info_HomeAdapter_ extends Item_Info_HomeAdapter implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_Info_HomeAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * Inflation is started by hand here because a row built in code is not inflated from XML, so
     * onFinishInflate would not run on its own.
     */
    public static Item_Info_HomeAdapter build(Context context) {
        Item_Info_HomeAdapter_ instance = new Item_Info_HomeAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout only once, then notifies the view listeners.
     */
    @Override
    public void onFinishInflate() {
        // The flag stops a second call, such as the framework's own call after XML inflation, from
        // adding the layout's children twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_info_home, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's notifier only while registering, then
        // restored. This ties the listener to its own notifier and not to whichever one was
        // current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        info_home_layout = (LinearLayout) hasViews.findViewById(R.id.info_home_layout);
        title_tv = (TextView) hasViews.findViewById(R.id.title_tv);
        content_tv = (TextView) hasViews.findViewById(R.id.content_tv);
        time_tv = (TextView) hasViews.findViewById(R.id.time_tv);
        browse_num_tv = (TextView) hasViews.findViewById(R.id.browse_num_tv);
        comment_num_tv = (TextView) hasViews.findViewById(R.id.comment_num_tv);
        topic_img_iv = (ImageView) hasViews.findViewById(R.id.topic_img_iv);
        video_img_iv = (ImageView) hasViews.findViewById(R.id.video_img_iv);
        top_line_v = hasViews.findViewById(R.id.top_line_v);
        // The click listener is attached only when the layout contains info_home_layout. It
        // forwards to onClick, whose switch matches that id.
        if (info_home_layout != null) {
            info_home_layout.setOnClickListener(new OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         Item_Info_HomeAdapter_.this.onClick(view);
                                                     }
                                                 }
            );
        }
    }

}

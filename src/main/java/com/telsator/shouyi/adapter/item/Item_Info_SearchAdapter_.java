/*
 * Subclass that inflates item_info_home into the search row, finds its child views and routes the
 * row's click to onClick. The constructor registers this object as a listener on its own notifier.
 * Inflation fires that notifier, and the callback fills the view fields. build creates a row and
 * runs inflation at once so that bind can use the views.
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

public final class Item_Info_SearchAdapter_ extends Item_Info_SearchAdapter implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_Info_SearchAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * A row made in code is not inflated from XML, so onFinishInflate is called here by hand.
     */
    public static Item_Info_SearchAdapter build(Context context) {
        Item_Info_SearchAdapter_ instance = new Item_Info_SearchAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout only once, then notifies the view listeners.
     */
    @Override
    public void onFinishInflate() {
        // Guards against a second call inflating the layout twice and adding duplicate children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_info_home, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is replaced only for the registration and then restored, so this
        // listener joins its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only views with a matching field are looked up. The layout's top_line_v is left unused
        // here.
        info_home_layout = (LinearLayout) hasViews.findViewById(R.id.info_home_layout);
        title_tv = (TextView) hasViews.findViewById(R.id.title_tv);
        content_tv = (TextView) hasViews.findViewById(R.id.content_tv);
        time_tv = (TextView) hasViews.findViewById(R.id.time_tv);
        browse_num_tv = (TextView) hasViews.findViewById(R.id.browse_num_tv);
        comment_num_tv = (TextView) hasViews.findViewById(R.id.comment_num_tv);
        topic_img_iv = (ImageView) hasViews.findViewById(R.id.topic_img_iv);
        video_img_iv = (ImageView) hasViews.findViewById(R.id.video_img_iv);
        // The click listener is added only when info_home_layout exists. It forwards to onClick,
        // which acts on that id.
        if (info_home_layout != null) {
            info_home_layout.setOnClickListener(new OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         Item_Info_SearchAdapter_.this.onClick(view);
                                                     }
                                                 }
            );
        }
    }

}

/*
 * Concrete subclass that creates Item_MyBuyList rows from code. build constructs one, inflates
 * item_mybuy_list into it and returns it ready for bind. During construction, init_ registers the
 * instance with its own OnViewChangedNotifier. Inflation then fires that notifier, and
 * onViewChanged looks up the annotated views and routes their clicks to the parent's onClick.
 * Views stay null until onFinishInflate has run.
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

public final class Item_MyBuyList_ extends Item_MyBuyList
        implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so that a second onFinishInflate call, from build and again from the
     * framework, never adds the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public Item_MyBuyList_(Context context) {
        super(context);
        init_();
    }

    public static Item_MyBuyList build(Context context) {
        Item_MyBuyList_ instance = new Item_MyBuyList_(context);
        // Calling onFinishInflate directly is what inflates the layout and assigns the views when
        // the row is created from code rather than from XML.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_mybuy_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one so the registration below attaches to it,
        // then restores the previous notifier so other views under construction are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        goodInfo_layout = (LinearLayout) hasViews.findViewById(R.id.goodInfo_layout);
        good_img = (ImageView) hasViews.findViewById(R.id.good_img);
        good_name = (TextView) hasViews.findViewById(R.id.good_name);
        price = (TextView) hasViews.findViewById(R.id.price);
        connect_tv = (TextView) hasViews.findViewById(R.id.connect_tv);
        submit_butt_right = (TextView) hasViews.findViewById(R.id.submit_butt_right);
        submit_butt_left = (TextView) hasViews.findViewById(R.id.submit_butt_left);
        // A lookup returns null if the layout lacks that id. The null checks then skip wiring that
        // listener, but bind would still fail on the null field.
        if (connect_tv != null) {
            connect_tv.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Item_MyBuyList_.this.onClick(view);
                }
            });
        }
        if (goodInfo_layout != null) {
            goodInfo_layout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Item_MyBuyList_.this.onClick(view);
                }
            });
        }
        if (submit_butt_right != null) {
            submit_butt_right.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Item_MyBuyList_.this.onClick(view);
                }
            });
        }
        if (submit_butt_left != null) {
            submit_butt_left.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Item_MyBuyList_.this.onClick(view);
                }
            });
        }
    }

}

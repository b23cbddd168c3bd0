/*
 * Subclass of Item_RecommendAdapter that inflates item_info_recommend into itself, creates the
 * preferences object and assigns the child views to the parent's fields. The constructor creates
 * myPrefs and registers this view on its own notifier; build then calls onFinishInflate, which
 * inflates the layout and fires the notifier, so onViewChanged finds the views and wires care_tv's
 * click to onClick. The fields stay null until then, so bind must follow build.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_RecommendAdapter_ extends Item_RecommendAdapter
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to once per instance, so a repeated onFinishInflate call only reaches the
     * superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_RecommendAdapter_(Context context) {
        super(context);
        init_();
    }

    public static Item_RecommendAdapter build(Context context) {
        Item_RecommendAdapter_ instance = new Item_RecommendAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_info_recommend, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only around registration and the previous one is restored, so
        // this listener is attached to this instance's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // myPrefs is created on the constructor path, so it exists before any bind reads the user
        // id from it.
        myPrefs = new HS_Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        table_tv = ((TextView) hasViews.findViewById(R.id.table_tv));
        header_img_iv = ((RoundedImageView) hasViews.findViewById(R.id.header_img_iv));
        name_tv = ((TextView) hasViews.findViewById(R.id.name_tv));
        fan_num_tv = ((TextView) hasViews.findViewById(R.id.fan_num_tv));
        care_num_tv = ((TextView) hasViews.findViewById(R.id.care_num_tv));
        score_num_tv = ((TextView) hasViews.findViewById(R.id.score_num_tv));
        signinfo_tv = ((TextView) hasViews.findViewById(R.id.signinfo_tv));
        care_tv = ((TextView) hasViews.findViewById(R.id.care_tv));
        // The click listener is attached only when the layout has a care_tv, and it forwards to
        // the parent's onClick.
        if (care_tv != null) {
            care_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_RecommendAdapter_.this.onClick(view);
                }

            }
            );
        }
    }

}

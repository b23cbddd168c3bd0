/*
 * Subclass that inflates item_two_more_cate into the row, looks up its three views by id and sends
 * their clicks to the parent's onClick. init_ registers this object on its own notifier.
 * onFinishInflate inflates the layout and then fires that notifier, which calls onViewChanged to
 * fill the fields. build calls onFinishInflate itself, because a view made in code is not inflated
 * from XML and would otherwise never load its layout.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsator.shouyi.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_TwoMoreCateAdapter_
        extends Item_TwoMoreCateAdapter
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes inflation happen at most once: a second call to onFinishInflate would add the layout's
     * views to the row again.
     */
    private boolean alreadyInflated_ = false;

    public Item_TwoMoreCateAdapter_(Context context) {
        super(context);
        init_();
    }

    public static Item_TwoMoreCateAdapter build(Context context) {
        Item_TwoMoreCateAdapter_ instance = new Item_TwoMoreCateAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_two_more_cate, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener records the listener on whichever notifier is current.
        // This object's notifier is swapped in just for that call and the previous one put back,
        // so the registration lands only on this row.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cate_img_iv = ((ImageView) hasViews.findViewById(R.id.cate_img_iv));
        cate_name_tv = ((TextView) hasViews.findViewById(R.id.cate_name_tv));
        care_iv = ((ImageView) hasViews.findViewById(R.id.care_iv));
        // Each lookup is null-checked, so a layout missing an id just gets no listener. Every
        // listener forwards to onClick, where only care_iv acts.
        View view_care = hasViews.findViewById(R.id.care_iv);
        if (view_care != null) {
            view_care.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_TwoMoreCateAdapter_.this.onClick(view);
                }
            });
        }
        View view_cate_img = hasViews.findViewById(R.id.cate_img_iv);
        if (view_cate_img != null) {
            view_cate_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_TwoMoreCateAdapter_.this.onClick(view);
                }
            });
        }
        View view_cate_name = hasViews.findViewById(R.id.cate_name_tv);
        if (view_cate_name != null) {
            view_cate_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_TwoMoreCateAdapter_.this.onClick(view);
                }
            });
        }
    }
}

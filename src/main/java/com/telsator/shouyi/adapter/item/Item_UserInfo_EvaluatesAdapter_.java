/*
 * Subclass of the evaluation row that inflates item_evaluate into itself and assigns its six
 * @ViewById fields by id. init_ registers this object on its own notifier. onFinishInflate fires
 * that notifier once after inflating, which calls onViewChanged. build creates an instance and
 * calls onFinishInflate directly, so the fields are filled before bind is used.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_UserInfo_EvaluatesAdapter_ extends Item_UserInfo_EvaluatesAdapter implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes inflation happen at most once, even if onFinishInflate is called more than once, so
     * the layout is never added twice.
     */
    private boolean alreadyInflated_ = false;

    public Item_UserInfo_EvaluatesAdapter_(Context context) {
        super(context);
        init_();
    }

    public static Item_UserInfo_EvaluatesAdapter build(Context context) {
        Item_UserInfo_EvaluatesAdapter_ instance = new Item_UserInfo_EvaluatesAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_evaluate, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration goes to the current notifier. This object's notifier is swapped
        // in for the call and the previous one restored, keeping the registration local to this
        // row.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        // Only the fields are filled here; no click listeners are attached.
        comment_pic_iv = ((RoundedImageView) hasViews.findViewById(R.id.comment_pic_iv));
        comment_name_tv = ((TextView) hasViews.findViewById(R.id.comment_name_tv));
        comment_content_tv = ((TextView) hasViews.findViewById(R.id.comment_content_tv));
        time_tv = ((TextView) hasViews.findViewById(R.id.time_tv));
        scord_tv = ((TextView) hasViews.findViewById(R.id.scord_tv));
        enter_img = ((ImageView) hasViews.findViewById(R.id.enter_img));
    }
}

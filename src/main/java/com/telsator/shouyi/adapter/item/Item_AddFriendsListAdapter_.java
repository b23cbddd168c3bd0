/*
 * Subclass that builds the follow-list row view. build creates an instance and calls
 * onFinishInflate. That call inflates item_care_list into the row once and then triggers
 * onViewChanged. onViewChanged looks up each child by id into the inherited fields and attaches
 * the care_layout click listener. The constructor's init_ registers the instance with its own
 * notifier, so notifyViewChanged reaches this row only. Fields stay null until inflation, so bind
 * must run only after build.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_AddFriendsListAdapter_ extends Item_AddFriendsListAdapter
    implements HasViews, OnViewChangedListener
{

    /**
     * onFinishInflate runs from build and may run again when the view is inflated from XML; this
     * flag keeps the layout from being inflated and bound a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_AddFriendsListAdapter_(Context context) {
        super(context);
        init_();
    }

    public static Item_AddFriendsListAdapter build(Context context) {
        Item_AddFriendsListAdapter_ instance = new Item_AddFriendsListAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_care_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier that was active. Registering while this row's
        // notifier is swapped in, then restoring the old one, ties the listener to this instance
        // without disturbing other registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        user_pic_iv = ((RoundedImageView) hasViews.findViewById(R.id.user_pic_iv));
        name_tv = ((TextView) hasViews.findViewById(R.id.name_tv));
        introduce_tv = ((TextView) hasViews.findViewById(R.id.introduce_tv));
        care_layout = ((LinearLayout) hasViews.findViewById(R.id.care_layout));
        care_status_iv = ((ImageView) hasViews.findViewById(R.id.care_status_iv));
        care_status_tv = ((TextView) hasViews.findViewById(R.id.care_status_tv));
        {
            // care_layout is looked up a second time only to route taps into the parent's onClick,
            // which starts careHandler.
            View view = hasViews.findViewById(R.id.care_layout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Item_AddFriendsListAdapter_.this.onClick(view);
                    }

                }
                );
            }
        }
    }

}

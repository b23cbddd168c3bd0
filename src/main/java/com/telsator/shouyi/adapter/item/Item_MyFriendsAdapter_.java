/*
 * Subclass that inflates R.layout.item_myfriends_adapter, assigns the parent's view fields and
 * wires the care_layout click. The constructor's init_ registers this view with its own notifier.
 * build calls onFinishInflate, which inflates once and notifies, and that runs onViewChanged.
 * Besides the field lookups, onViewChanged attaches a listener to care_layout that forwards taps
 * to the parent's onClick.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_MyFriendsAdapter_ extends Item_MyFriendsAdapter
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate is reached more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_MyFriendsAdapter_(Context context) {
        super(context);
        init_();
    }

    public static Item_MyFriendsAdapter build(Context context) {
        Item_MyFriendsAdapter_ instance_ = new Item_MyFriendsAdapter_(context);
        // Views built in code get no framework onFinishInflate call, so build makes it to inflate
        // and bind the views.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_myfriends_adapter, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier and restoring the old one limits the registration
        // to this view.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name_tv = ((TextView) hasViews.findViewById(R.id.name_tv));
        header_img_iv = ((RoundedImageView) hasViews.findViewById(R.id.header_img_iv));
        care_layout = ((LinearLayout) hasViews.findViewById(R.id.care_layout));
        care_status_tv = ((TextView) hasViews.findViewById(R.id.care_status_tv));
        {
            // care_layout is looked up again as a plain View only to attach the click listener.
            View view = ((View) hasViews.findViewById(R.id.care_layout));
            // If the layout lacks care_layout, no listener is attached and taps are ignored.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Forwards to the parent's onClick, whose switch posts the event for
                        // care_layout.
                        Item_MyFriendsAdapter_.this.onClick(view);
                    }

                });
            }
        }
    }

}

/*
 * Subclass that inflates R.layout.item_mycollect_note_list_adapter and fills the parent's view
 * fields. The constructor registers this view with its own notifier through init_. build then
 * calls onFinishInflate. That method inflates the layout once and notifies, which runs
 * onViewChanged to look up each view by id. bind can be called safely only after these steps.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.cyromex.mayi.ui.SquareImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_MyCollect_Note_List_Adapter_
    extends Item_MyCollect_Note_List_Adapter
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation so later onFinishInflate calls skip inflating again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_MyCollect_Note_List_Adapter_(Context context) {
        super(context);
        init_();
    }

    public static Item_MyCollect_Note_List_Adapter build(Context context) {
        Item_MyCollect_Note_List_Adapter_ instance_ = new Item_MyCollect_Note_List_Adapter_(context);
        // The framework does not call onFinishInflate for a view made in code, so build calls it
        // to inflate and wire the views.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root places the layout's children inside this row.
            inflate(getContext(), R.layout.item_mycollect_note_list_adapter, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is saved and put back afterwards, so this view's registration
        // stays with its own notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        top_line_v = hasViews.findViewById(R.id.top_line_v);
        top_layout = ((LinearLayout) hasViews.findViewById(R.id.top_layout));
        // good_img_iv is cast to SquareImageView, so the layout must declare that type for this
        // id.
        good_img_iv = ((SquareImageView) hasViews.findViewById(R.id.good_img_iv));
        good_img_idle_iv = ((ImageView) hasViews.findViewById(R.id.good_img_idle_iv));
        good_desc_tv = ((TextView) hasViews.findViewById(R.id.good_desc_tv));
        good_price_tv = ((TextView) hasViews.findViewById(R.id.good_price_tv));
        place_tv = ((TextView) hasViews.findViewById(R.id.place_tv));
        time_tv = ((TextView) hasViews.findViewById(R.id.time_tv));
    }

}

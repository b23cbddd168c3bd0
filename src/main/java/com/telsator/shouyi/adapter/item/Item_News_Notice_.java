/*
 * Subclass that inflates item_news_notice into the row, fills the parent's @ViewById fields and
 * connects the status button, avatar and comment layout to the parent's onClick. The constructor
 * registers this row as a listener on its own notifier. build, or the framework calling
 * onFinishInflate, inflates the layout once, and that triggers onViewChanged. All three listeners
 * call the same onClick, which tells the views apart by id.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.SquareImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_News_Notice_ extends Item_News_Notice implements HasViews, OnViewChangedListener {
	
	/**
	 * Set on the first onFinishInflate, so a later call from the framework after build does not
	 * inflate the layout a second time.
	 */
	private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =new OnViewChangedNotifier();
    
    public Item_News_Notice_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calling onFinishInflate at once inflates the layout and binds the views, so the returned row
     * is ready for bind.
     */
    public static Item_News_Notice build(Context context) {
        Item_News_Notice_ instance = new Item_News_Notice_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_news_notice, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this row's notifier only while registering, then restores the previous one, so
        // the listener is attached to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
    	// Runs once, right after inflation; each lookup fills the matching field that bind and
    	// onClick use.
    	header_img_iv = (RoundedImageView) hasViews.findViewById(R.id.header_img_iv);
        notice_name_tv = (TextView) hasViews.findViewById(R.id.notice_name_tv);
        notice_desc_tv = (TextView) hasViews.findViewById(R.id.notice_desc_tv);
        notice_time_tv = (TextView) hasViews.findViewById(R.id.notice_time_tv);
        refe_img_iv = (SquareImageView) hasViews.findViewById(R.id.refe_img_iv);
        notice_comment_layout = (LinearLayout) hasViews.findViewById(R.id.notice_comment_layout);
        status_tv = (TextView) hasViews.findViewById(R.id.status_tv);
        {
        	
            // A separate lookup for wiring the click; the null check skips the listener if the
            // inflated layout has no view with this id.
            View view = hasViews.findViewById(R.id.status_tv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                    	// Delegates to the parent's onClick with the tapped view, whose id picks
                    	// the branch there.
                    	Item_News_Notice_.this.onClick(view);
                    }

                });
            }
        }
        {
        	
            // The avatar gets the same delegating listener; in onClick, its branch opens the
            // sender's user page.
            View view = hasViews.findViewById(R.id.header_img_iv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	Item_News_Notice_.this.onClick(view);
                    }
                });
            }
        }
        {
        	
            // Taps on the comment layout also go to onClick, where they are routed through
            // SystemNewRouteUtil.
            View view = hasViews.findViewById(R.id.notice_comment_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	Item_News_Notice_.this.onClick(view);
                    }
                });
            }
        }
    }

}

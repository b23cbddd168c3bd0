package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_News_Zan_ extends Item_News_Zan implements HasViews, OnViewChangedListener
{

	/**
	 * Set on the first onFinishInflate, so a second call from the framework after build does not
	 * inflate the layout again.
	 */
	private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_News_Zan_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calling onFinishInflate at once inflates the layout and fills the view fields, so the row is
     * ready for bind.
     */
    public static Item_News_Zan build(Context context) {
        Item_News_Zan_ instance = new Item_News_Zan_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_news_zan, this);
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
        // Fills the fields that bind writes to; this runs once, right after inflation.
        comment_pic_iv = (RoundedImageView) hasViews.findViewById(R.id.comment_pic_iv);
        comment_name_tv = (TextView) hasViews.findViewById(R.id.comment_name_tv);
        goods_pic_iv = (ImageView) hasViews.findViewById(R.id.goods_pic_iv);
        time_tv = (TextView) hasViews.findViewById(R.id.time_tv);
        {
            // A separate lookup for wiring the click; if the layout has no view with this id, no
            // listener is set.
            View view = hasViews.findViewById(R.id.goods_pic_iv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                    	Item_News_Zan_.this.onClick(view);
                    }

                });
            }
        }
        {
            // The avatar listener also delegates to onClick, whose avatar branch opens the
            // recorded user's page.
            View view = hasViews.findViewById(R.id.comment_pic_iv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                    	Item_News_Zan_.this.onClick(view);
                    }

                });
            }
        }
    }

}

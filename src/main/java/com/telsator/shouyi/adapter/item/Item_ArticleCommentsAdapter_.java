/*
 * Inflates the item_article_comments layout into this view once, looks up its child views by id
 * into the fields inherited from Item_ArticleCommentsAdapter, and sends clicks on the avatar, like
 * icon, sort icon and sort text to the parent's onClick. The constructor registers this object as
 * the listener of its own notifier. build() then calls onFinishInflate, which inflates the layout
 * and notifies that listener, so onViewChanged fills the fields. Until that has happened every
 * view field is still null, so a caller should create instances through build().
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

public final class Item_ArticleCommentsAdapter_
    extends Item_ArticleCommentsAdapter
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a second call, for example one made by the
     * framework after XML inflation, neither inflates the layout a second time nor rebinds the
     * views.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_ArticleCommentsAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * The constructor alone does not inflate anything; calling onFinishInflate here inflates the
     * layout and fills the view fields before the instance is handed out.
     */
    public static Item_ArticleCommentsAdapter build(Context context) {
        Item_ArticleCommentsAdapter_ instance = new Item_ArticleCommentsAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached directly to this view, so findViewById on this
            // object finds them in onViewChanged.
            inflate(getContext(), R.layout.item_article_comments, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register the listener, then
        // restores the previous one so that other instances still being built keep their own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Runs once, from notifyViewChanged after inflation; any id missing from the layout leaves its
     * field null, which is why the listener setup below checks each view first.
     */
    public void onViewChanged(HasViews hasViews) {
        comment_img_iv = ((RoundedImageView) hasViews.findViewById(R.id.comment_img_iv));
        name_tv = ((TextView) hasViews.findViewById(R.id.name_tv));
        time_tv = ((TextView) hasViews.findViewById(R.id.time_tv));
        like_iv = ((ImageView) hasViews.findViewById(R.id.like_iv));
        one_comment_tv = ((TextView) hasViews.findViewById(R.id.one_comment_tv));
        two_comment_layout = ((LinearLayout) hasViews.findViewById(R.id.two_comment_layout));
        video_comm_sort_layout = ((LinearLayout) hasViews.findViewById(R.id.video_comm_sort_layout));
        comment_num = ((TextView) hasViews.findViewById(R.id.comment_num));
        sort_iv = ((ImageView) hasViews.findViewById(R.id.sort_iv));
        sort_tv = ((TextView) hasViews.findViewById(R.id.sort_tv));
        sort_line_v = hasViews.findViewById(R.id.sort_line_v);
        // Each of the four listeners forwards the clicked view unchanged, so one onClick handles
        // all of them.
        if (comment_img_iv!= null) {
            comment_img_iv.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Item_ArticleCommentsAdapter_.this.onClick(view);
                }

            });
        }
        if (like_iv!= null) {
            like_iv.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Item_ArticleCommentsAdapter_.this.onClick(view);
                }

            });
        }
        if (sort_iv!= null) {
            sort_iv.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Item_ArticleCommentsAdapter_.this.onClick(view);
                }

            });
        }
        if (sort_tv!= null) {
            sort_tv.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Item_ArticleCommentsAdapter_.this.onClick(view);
                }

            });
        }
    }

}

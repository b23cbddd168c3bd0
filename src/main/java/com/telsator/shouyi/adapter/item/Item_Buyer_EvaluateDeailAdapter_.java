/*
 * Inflates item_evaluate_buyer_info into this view once and looks up its header layout, avatar,
 * nickname, score, follow-up time, content, time and thumbnail strip by id into the fields
 * inherited from Item_Buyer_EvaluateDeailAdapter. The constructor registers this object as the
 * listener of its own notifier. build() then calls onFinishInflate, which inflates the layout and
 * notifies that listener, so onViewChanged fills the fields. No click listeners are attached here;
 * the thumbnails get theirs when the parent builds them in bind().
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_Buyer_EvaluateDeailAdapter_
    extends Item_Buyer_EvaluateDeailAdapter
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second onFinishInflate from inflating the layout twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_Buyer_EvaluateDeailAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns an instance that is already inflated; an instance made with the constructor alone
     * still has null view fields.
     */
    public static Item_Buyer_EvaluateDeailAdapter build(Context context) {
        Item_Buyer_EvaluateDeailAdapter_ instance = new Item_Buyer_EvaluateDeailAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_evaluate_buyer_info, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Installs this instance's notifier only while registering, then restores the previous one so
     * that other views still being built are not affected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Any id that is missing from the layout leaves its field null, and the parent's bind() would
     * then fail when it uses that view.
     */
    public void onViewChanged(HasViews hasViews) {
        buyer_info_layout = ((LinearLayout) hasViews.findViewById(R.id.buyer_info_layout));
        comment_pic_iv = ((RoundedImageView) hasViews.findViewById(R.id.comment_pic_iv));
        comment_name_tv = ((TextView) hasViews.findViewById(R.id.comment_name_tv));
        comment_score_tv = ((TextView) hasViews.findViewById(R.id.comment_score_tv));
        next_time_tv = ((TextView) hasViews.findViewById(R.id.next_time_tv));
        comment_content_tv = ((TextView) hasViews.findViewById(R.id.comment_content_tv));
        time_tv = ((TextView) hasViews.findViewById(R.id.time_tv));
        goods_imgs_layout = ((HorizontalScrollView) hasViews.findViewById(R.id.goods_imgs_layout));
    }

}

/*
 * Subclass of Item_TaoHuoAdapter that inflates item_home_taohuo into itself, fills the view fields
 * and attaches the click listeners. Construction registers this object with its own
 * OnViewChangedNotifier. build then calls onFinishInflate, which inflates once and notifies that
 * notifier, which in turn calls onViewChanged to look up the views. build, or inflation from XML
 * reaching onFinishInflate, must happen before bind, because the fields are null until then.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_TaoHuoAdapter_
        extends Item_TaoHuoAdapter
        implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so a second onFinishInflate call doesn't inflate the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_TaoHuoAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this instead of the bare constructor, which leaves the layout uninflated and every view
     * field null.
     */
    public static Item_TaoHuoAdapter build(Context context) {
        Item_TaoHuoAdapter_ instance = new Item_TaoHuoAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this RelativeLayout as the parent, so the layout's views become its
            // children and findViewById on this reaches them.
            inflate(getContext(), R.layout.item_home_taohuo, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in for the
        // call and the previous one restored; other views' registrations are left unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup depends on the matching id in item_home_taohuo; a missing id leaves that
        // field null.
        goods_imgs_layout = ((HorizontalScrollView) hasViews.findViewById(R.id.goods_imgs_layout));
        goods_price_tv = ((TextView) hasViews.findViewById(R.id.goods_price_tv));
        personal_name = ((TextView) hasViews.findViewById(R.id.personal_name));
        fans_num = ((TextView) hasViews.findViewById(R.id.fans_num));
        xinyu_num = ((TextView) hasViews.findViewById(R.id.xinyu_num));
        goods_desc_tv = ((TextView) hasViews.findViewById(R.id.goods_desc_tv));
        area_tv = ((TextView) hasViews.findViewById(R.id.area_tv));
        create_time_tv = ((TextView) hasViews.findViewById(R.id.create_time_tv));
        browse_num = ((TextView) hasViews.findViewById(R.id.browse_num));
        like_num = ((TextView) hasViews.findViewById(R.id.like_num));
        comment_num = ((TextView) hasViews.findViewById(R.id.comment_num));
        personal_imge = ((RoundedImageView) hasViews.findViewById(R.id.personal_imge));
        jieyuan_iv = ((ImageView) hasViews.findViewById(R.id.jieyuan_iv));
        like_iv = ((ImageView) hasViews.findViewById(R.id.like_iv));
        no_sell_tv = ((TextView) hasViews.findViewById(R.id.no_sell_tv));
        {
            // comment_iv has no field, so it is looked up only to attach its listener.
            View view = hasViews.findViewById(R.id.comment_iv);
            // Each listener is attached only if its view was found, and all forward to the same
            // onClick, which switches on the view id.
            if (personal_imge != null) {
                personal_imge.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Item_TaoHuoAdapter_.this.onClick(view);
                    }
                });
            }
            if (like_iv != null) {
                like_iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Item_TaoHuoAdapter_.this.onClick(view);
                    }
                });
            }
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Item_TaoHuoAdapter_.this.onClick(view);
                    }
                });
            }
            if (like_num != null) {
                like_num.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Item_TaoHuoAdapter_.this.onClick(view);
                    }
                });
            }
            if (comment_num != null) {
                comment_num.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Item_TaoHuoAdapter_.this.onClick(view);
                    }
                });
            }
        }
    }

}

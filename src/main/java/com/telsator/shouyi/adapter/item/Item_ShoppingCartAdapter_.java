/*
 * Inflates item_shopping_cart into this view, binds the seller picture, seller name, divider, edit
 * link and goods container fields by id, and sends clicks on the first four of these to the
 * inherited onClick. build returns a ready instance. It calls the constructor, which registers
 * onViewChanged on this object's private notifier, and then onFinishInflate, which inflates the
 * layout and fires that notifier.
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

public final class Item_ShoppingCartAdapter_ extends Item_ShoppingCartAdapter
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate call. Later calls skip inflation so children are not added
     * twice, but they still reach the superclass method.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_ShoppingCartAdapter_(Context context) {
        super(context);
        init_();
    }

    public static Item_ShoppingCartAdapter build(Context context) {
        Item_ShoppingCartAdapter_ instance = new Item_ShoppingCartAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_shopping_cart, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes onViewChangedNotifier_ the current notifier so that
        // registerOnViewChangedListener attaches this object to it, then restores the previous
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Called with this view itself, so each findViewById searches the children just inflated.
     * goods_layout is looked up but gets no click listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        seller_pic_iv = ((RoundedImageView) hasViews.findViewById(R.id.seller_pic_iv));
        seller_name_tv = ((TextView) hasViews.findViewById(R.id.seller_name_tv));
        line_v = ((TextView) hasViews.findViewById(R.id.line_v));
        edit_tv = ((TextView) hasViews.findViewById(R.id.edit_tv));
        goods_layout = ((LinearLayout) hasViews.findViewById(R.id.goods_layout));
        // Each listener is attached only when its view exists in the layout.
        if (edit_tv != null) {
            edit_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_ShoppingCartAdapter_.this.onClick(view);
                }
            });
        }
        if (seller_pic_iv != null) {
            seller_pic_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_ShoppingCartAdapter_.this.onClick(view);
                }
            });
        }
        if (line_v != null) {
            line_v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_ShoppingCartAdapter_.this.onClick(view);
                }
            });
        }
        if (seller_name_tv != null) {
            seller_name_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_ShoppingCartAdapter_.this.onClick(view);
                }
            });
        }
    }

}

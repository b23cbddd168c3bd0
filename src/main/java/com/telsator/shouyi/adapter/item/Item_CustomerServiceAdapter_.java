/*
 * Subclass that inflates and wires the refund row. The constructor registers the instance as a
 * listener on its own notifier. build calls onFinishInflate, which inflates item_customer_service
 * into this view once and fires the notifier. onViewChanged then looks up each child by id and
 * attaches click listeners that forward to the base onClick, which dispatches on the view id. Rows
 * should be created through build so the views exist before bind.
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

public final class Item_CustomerServiceAdapter_ extends Item_CustomerServiceAdapter implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation happen only once even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_CustomerServiceAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns an already inflated row, ready for bind.
     */
    public static Item_CustomerServiceAdapter build(Context context) {
        Item_CustomerServiceAdapter_ instance = new Item_CustomerServiceAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_customer_service, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is installed only while registering, then the previous notifier
        // is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        buyer_img = (RoundedImageView) hasViews.findViewById(R.id.buyer_img);
        buyer_name_tv = (TextView) hasViews.findViewById(R.id.buyer_name_tv);
        status_tv = (TextView) hasViews.findViewById(R.id.status_tv);
        goods_img = (RoundedImageView) hasViews.findViewById(R.id.goods_img);
        goods_name_tv = (TextView) hasViews.findViewById(R.id.goods_name_tv);
        goods_desc_tv = (TextView) hasViews.findViewById(R.id.goods_desc_tv);
        pay_count_tv = (TextView) hasViews.findViewById(R.id.pay_count_tv);
        quit_count_tv = (TextView) hasViews.findViewById(R.id.quit_count_tv);
        good_info_layout = (LinearLayout) hasViews.findViewById(R.id.good_info_layout);
        money_layout = (LinearLayout) hasViews.findViewById(R.id.money_layout);
        // line_v has no field in the base class and is kept only locally, but its clicks still
        // reach onClick's line_v case.
        View view_line_v = hasViews.findViewById(R.id.line_v);
        // Each listener is attached only if its view was found, so a layout missing an id is
        // skipped without error.
        if (buyer_name_tv != null) {
            buyer_name_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Forwarding the clicked view lets onClick choose the action by its id.
                    Item_CustomerServiceAdapter_.this.onClick(view);
                }
            });
        }
        if (buyer_img != null) {
            buyer_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_CustomerServiceAdapter_.this.onClick(view);
                }
            });
        }
        // The goods block, money block and line share one onClick branch, so all three open the
        // order log.
        if (good_info_layout != null) {
            good_info_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_CustomerServiceAdapter_.this.onClick(view);
                }
            });
        }
        if (money_layout != null) {
            money_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_CustomerServiceAdapter_.this.onClick(view);
                }
            });
        }
        // Taps on this line behave the same as taps on the goods and money blocks.
        if (view_line_v != null) {
            view_line_v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_CustomerServiceAdapter_.this.onClick(view);
                }
            });
        }
    }
}

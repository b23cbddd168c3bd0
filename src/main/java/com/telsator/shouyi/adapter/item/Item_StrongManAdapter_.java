/*
 * Builds the user card's view tree by inflating item_strong_man into this view and looking up the
 * seven annotated views by id. Clicks on care_layout, personal_imge and personal_name go to the
 * inherited onClick, matching the three ids that onClick switches on. build constructs the
 * instance and immediately calls onFinishInflate, so a built instance already has its fields set.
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

public final class Item_StrongManAdapter_ extends Item_StrongManAdapter
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated and the notifier fired only on the first onFinishInflate,
     * even if the framework calls it again after build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_StrongManAdapter_(Context context) {
        super(context);
        init_();
    }

    public static Item_StrongManAdapter build(Context context) {
        Item_StrongManAdapter_ instance = new Item_StrongManAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_strong_man, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through the static current notifier, so that notifier is swapped for
        // this object's own notifier and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * hasViews is this view, so the lookups find the children inflated just before. Views absent
     * from the layout stay null and are skipped below.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        personal_imge = ((RoundedImageView) hasViews.findViewById(R.id.personal_imge));
        personal_name = ((TextView) hasViews.findViewById(R.id.personal_name));
        rank_tv = ((TextView) hasViews.findViewById(R.id.rank_tv));
        care_layout = ((LinearLayout) hasViews.findViewById(R.id.care_layout));
        add_care_iv = ((ImageView) hasViews.findViewById(R.id.add_care_iv));
        care_tv = ((TextView) hasViews.findViewById(R.id.care_tv));
        goods_imgs_layout = ((LinearLayout) hasViews.findViewById(R.id.goods_imgs_layout));
        if (care_layout != null) {
            care_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_StrongManAdapter_.this.onClick(view);
                }
            });
        }
        if (personal_imge != null) {
            personal_imge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_StrongManAdapter_.this.onClick(view);
                }
            });
        }
        if (personal_name != null) {
            personal_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item_StrongManAdapter_.this.onClick(view);
                }
            });
        }
    }

}

/*
 * Row view that shows the title of one refund reason in a single text view; the reason is read
 * directly, so it must not be null.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.RefundReason;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_quit_reason)
public class Item_QuitReasons extends LinearLayout {
    @ViewById
    TextView quit_reason_tv;

    public Item_QuitReasons(Context context) {
        super(context);

    }


    public void bind(RefundReason refundReason) {
        quit_reason_tv.setText(refundReason.getTitle());
    }


}

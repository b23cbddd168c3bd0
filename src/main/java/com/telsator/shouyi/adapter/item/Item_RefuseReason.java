/*
 * Row view that shows the title of one refusal reason in a single text view, replaced on each bind
 * call.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.RefuseReasonList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_refuse_reason)
public class Item_RefuseReason extends LinearLayout {

    @ViewById
    TextView refuse_reason_tv;

    public Item_RefuseReason(Context context) {
        super(context);
    }


    public void bind(RefuseReasonList refuseReason) {
        refuse_reason_tv.setText(refuseReason.getTitle());
    }


}

/*
 * A row in an expandable chapter list that shows one section's title; bind needs name_tv injected
 * first.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.Section;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_chpter_expand_child)
public class Item_Chapter_Expand_Child extends LinearLayout{
    @ViewById
    TextView name_tv;

    public Item_Chapter_Expand_Child(Context context) {
        super(context);
    }

    public void bind(Section entity) {
        name_tv.setText(entity.getTitle());
    }
}

/*
 * The group header row of the expandable chapter list, showing a section title.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.Section;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_chapter_expand_group)
public class Item_Chapter_Expand_Group extends LinearLayout{
    @ViewById
    LinearLayout group_layout;
    @ViewById
    ImageView img_iv;
    @ViewById
    TextView name_tv;
    @ViewById
    TextView left_tv;
    @ViewById
    TextView right_tv;

    public Item_Chapter_Expand_Group(Context context) {
        super(context);
    }

    /**
     * Only the title is set here. The injected img_iv, left_tv, right_tv and group_layout are left
     * as the layout defines them.
     */
    public void bind(Section entity) {
        name_tv.setText(entity.getTitle());
    }
}

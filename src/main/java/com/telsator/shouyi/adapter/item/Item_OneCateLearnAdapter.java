/*
 * Row view for a first-level category list: bind paints the text white when its position equals
 * the selected position and the page background color otherwise, then shows the category name.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_one_cate_learn_list)
public class Item_OneCateLearnAdapter extends LinearLayout {

    @ViewById
    TextView one_cate_tv;

    public Item_OneCateLearnAdapter(Context context) {
        super(context);
    }


    /**
     * Only exact equality counts as selected; with check_position 2 only row 2 turns white, and a
     * value outside the list leaves every row in the background color.
     */
    public void bind(CategoryEntity c, int position, int check_position) {
        if (position == check_position) {
            one_cate_tv.setBackgroundColor(Color.WHITE);
        } else {
            one_cate_tv.setBackgroundColor(getResources().getColor(R.color.page_backage_color));
        }

        one_cate_tv.setText(c.getName());

    }


}

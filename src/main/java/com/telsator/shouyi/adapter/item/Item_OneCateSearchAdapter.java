/*
 * Row view for a category list whose row 0 is a fixed entry with its own label, while later rows
 * show category names and the selected one is painted white.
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

@EViewGroup(R.layout.item_one_cate_list)
public class Item_OneCateSearchAdapter extends LinearLayout {

    @ViewById
    TextView one_cate_tv;

    public Item_OneCateSearchAdapter(Context context) {
        super(context);

    }


    public void bind(CategoryEntity c, int position, int check_position) {
        // Row 0 ignores c and check_position, never turns white and never reads c, so any entity
        // may be passed for it.
        if (position == 0) {
            one_cate_tv.setBackgroundColor(getResources().getColor(R.color.page_backage_color));
            one_cate_tv.setText("全部");
        } else {
            // From row 1 on, selection works by plain equality, so check_position 0 leaves every
            // row in the background color.
            if (position == check_position) {
                one_cate_tv.setBackgroundColor(Color.WHITE);
            } else {
                one_cate_tv.setBackgroundColor(getResources().getColor(R.color.page_backage_color));
            }

            one_cate_tv.setText(c.getName());
        }

    }


}

/*
 * Row view for a category list with the opposite highlight of the other category rows: the
 * selected row takes the page background color and every other row is white.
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
public class Item_OneMoreCateAdapter extends LinearLayout {

    @ViewById
    TextView one_cate_tv;

    public Item_OneMoreCateAdapter(Context context) {
        super(context);


    }


    /**
     * Selection is matched by position equality alone, so passing -1 as check_position leaves
     * every row white.
     */
    public void bind(CategoryEntity c, int position, int check_position) {
        if (position == check_position) {
            one_cate_tv.setBackgroundColor(getResources().getColor(R.color.page_backage_color));
        } else {
            one_cate_tv.setBackgroundColor(Color.WHITE);
        }

        one_cate_tv.setText(c.getName());
        
    }


}

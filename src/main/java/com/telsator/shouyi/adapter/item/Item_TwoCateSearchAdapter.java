/*
 * Shows a category name with a selection mark, with index 0 taking a fixed label.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_two_search_cate)
public class Item_TwoCateSearchAdapter  extends LinearLayout {
    @ViewById
    TextView cate_name_tv;

    @ViewById
    ImageView selected_img_iv;

    public Item_TwoCateSearchAdapter(Context context) {
        super(context);
    }

    /**
     * isSel only toggles the mark between VISIBLE and INVISIBLE, so selected and unselected rows
     * keep the same layout. At index 0 the entity is never read, so it may be null there.
     */
    public void bind(CategoryEntity categoryEntity,int index,boolean isSel) {
        if(isSel)
        {
            selected_img_iv.setVisibility(View.VISIBLE);
        }
        else
        {
            selected_img_iv.setVisibility(View.INVISIBLE);
        }

        if(index==0)
            cate_name_tv.setText("全部");
        else
            cate_name_tv.setText(categoryEntity.getName());
    }
}

/*
 * A second-level category row with a name and a check image. bind swaps the image between the
 * green chosen drawable and the gray unchosen drawable depending on isSelect.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_choice_category_two)
public class Item_ChoiceCategoryTwoAdapter extends LinearLayout {

    @ViewById
    ImageView item_choose;
    @ViewById
    TextView cate_name;

    public Item_ChoiceCategoryTwoAdapter(Context context) {
        super(context);
    }

    public void bind(CategoryEntity entity,boolean isSelect){
        if(isSelect){
            item_choose.setImageDrawable(getResources().getDrawable(R.drawable.choose_green));
        }else{
            item_choose.setImageDrawable(getResources().getDrawable(R.drawable.unchoose_gray));
        }
        cate_name.setText(entity.getName());
    }
}

/*
 * A first-level category row showing the category name, its icon, and a marker image that appears
 * only on the row flagged by bind.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.CategoryEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_choice_category_one)
public class Item_ChoiceCategoryOneAdapter extends LinearLayout {
    @ViewById
    ImageView index_img_iv;
    @ViewById
    TextView cate_name;
    @ViewById
    RoundedImageView cate_img_iv;

    public Item_ChoiceCategoryOneAdapter(Context context) {
        super(context);
    }

    /**
     * INVISIBLE rather than GONE keeps the marker's space, so unmarked rows stay aligned with the
     * marked one.
     */
    public void bind(CategoryEntity entity,boolean isIndex){
        if(isIndex){
            index_img_iv.setVisibility(VISIBLE);
        }else{
            index_img_iv.setVisibility(INVISIBLE);
        }
        cate_name.setText(entity.getName());

        // If there is no icon or no middle-size image, the placeholder drawable is shown.
        if(entity.getIcon() != null && entity.getIcon().getMiddle() != null){
            ImageLoaderUtil.SetImgView(entity.getIcon().getMiddle().getUrl(),cate_img_iv);
        } else {
            cate_img_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }
    }
}

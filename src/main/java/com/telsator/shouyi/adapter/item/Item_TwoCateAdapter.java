/*
 * Shows one category as its icon and name, given a non-null entity.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.CategoryEntity;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_two_cate)
public class Item_TwoCateAdapter extends LinearLayout {

    @ViewById
    ImageView cate_img_iv;
    @ViewById
    TextView cate_name_tv;

    public Item_TwoCateAdapter(Context context) {
        super(context);
    }

    public void bind(CategoryEntity categoryEntity) {

        // The icon loads only when the icon, its middle image and the URL all exist. Otherwise the
        // view turns INVISIBLE, which keeps its space so names line up across items.
        if (categoryEntity.getIcon() != null && categoryEntity.getIcon().getMiddle() != null
                && !TextUtils.isEmpty(categoryEntity.getIcon().getMiddle().getUrl())) {
            cate_img_iv.setVisibility(View.VISIBLE);
            ImageLoaderUtil.SetImgView(categoryEntity.getIcon().getMiddle().getUrl(), cate_img_iv);
        } else
            cate_img_iv.setVisibility(View.INVISIBLE);

        cate_name_tv.setText(categoryEntity.getName());

    }
}

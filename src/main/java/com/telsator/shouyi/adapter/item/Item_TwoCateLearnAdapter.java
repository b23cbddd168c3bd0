/*
 * Shows one category's icon and name, records its category_id and logs the entity's collected flag
 * on each bind.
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
import com.cyromex.mayi.util.LogUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_two_cate_learn)
public class Item_TwoCateLearnAdapter extends LinearLayout {

    private static final String TAG = "Item_TwoCateHomeAdapter";

    private Context context;
    @ViewById
    TextView cate_name_tv;

    @ViewById
    ImageView cate_img_iv;

    private String category_id = "";

    public Item_TwoCateLearnAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(CategoryEntity categoryEntity) {
        // The entity must be non-null; its id is stored before any view is touched.
        category_id = categoryEntity.getCategory_id();
        // Same icon rule as the other category items: the icon, its middle image and the URL must
        // all exist, or else INVISIBLE keeps the slot's space.
        if (categoryEntity.getIcon() != null && categoryEntity.getIcon().getMiddle() != null
                && !TextUtils.isEmpty(categoryEntity.getIcon().getMiddle().getUrl())) {
            cate_img_iv.setVisibility(View.VISIBLE);
            ImageLoaderUtil.SetImgView(categoryEntity.getIcon().getMiddle().getUrl(), cate_img_iv);
        } else
            cate_img_iv.setVisibility(View.INVISIBLE);
        cate_name_tv.setText(categoryEntity.getName());
        LogUtil.e(TAG, "entity.isCollected()  :" + categoryEntity.isCollected());
    }

}

/*
 * A row in a category preference list with a checkbox. Position 0 is a synthetic "全部" (all) row
 * whose checked state comes from isSellectAll. Every other row is checked when its category id is
 * in cate_ids. Toggling a checkbox posts a ChoiceLikeEvent carrying the row's cate_id and the new
 * checked state, so the owner of cate_ids updates the set.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.event.ChoiceLikeEvent;
import com.cyromex.mayi.util.ImageLoaderUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_choice_like_category)
public class Item_ChoiceLikeAdapter extends LinearLayout {
    private static final String TAG = "Item_ChoiceLikeAdapter";
    @ViewById
    TextView cate_name_tv;
    @ViewById
    ImageView cate_img_iv;
    @ViewById
    CheckBox checkbox_options;
    private Context context;
    /**
     * Read by the listener when the event fires. The "all" row leaves it empty, so its events
     * carry an empty id.
     */
    private String cate_id = "";

    public Item_ChoiceLikeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(CategoryEntity entity, HashSet<String> cate_ids,int position,boolean isSellectAll) {
        // Removing the listener before setChecked stops a rebind of a reused row from posting an
        // event for a programmatic change. The listener is attached again at the end.
        checkbox_options.setOnCheckedChangeListener(null);
        // At position 0 the entity is never read, so its contents do not matter for that row.
        if(position == 0) {
            cate_id = "";
            cate_img_iv.setVisibility(View.INVISIBLE);
            cate_name_tv.setText("全部");
            checkbox_options.setChecked(isSellectAll);
        } else {
            cate_id = entity.getCategory_id();
            // The icon is shown only when a non-empty middle-size URL exists; otherwise it is
            // hidden but keeps its space.
            if(entity.getIcon() != null && entity.getIcon().getMiddle() != null && !TextUtils.isEmpty(entity.getIcon().getMiddle().getUrl())){
                cate_img_iv.setVisibility(View.VISIBLE);
                ImageLoaderUtil.SetImgView(entity.getIcon().getMiddle().getUrl(), cate_img_iv);
            }else{
                cate_img_iv.setVisibility(View.INVISIBLE);
            }
            cate_name_tv.setText(entity.getName());

            if(cate_ids.contains(cate_id)) {
                checkbox_options.setChecked(true);
            } else {
                checkbox_options.setChecked(false);
            }
        }

        // A fresh listener is attached on each bind, after the checked state is set, so it reports
        // only user taps.
        checkbox_options.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChoiceLikeEvent event = new ChoiceLikeEvent();
                event.setTag(ChoiceLikeEvent.CheckCateId);
                event.setIsCare(isChecked);
                event.setCate_id(cate_id);
                EventBus.getDefault().post(event);
            }
        });
    }
}

/*
 * Grid cell for one goods item. bind shows the first image's middle-size picture with a play icon,
 * or a placeholder without the icon, and stores the goods id and show-only flag. A tap on
 * top_layout opens the goods detail screen with both values as extras.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.ImageCollection;
import com.cyromex.mayi.ui.SquareImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_userinfo_video_grild)
public class Item_UserInfo_VideoGridViewAdapter extends RelativeLayout {
    @ViewById
    SquareImageView good_img_iv;
    @ViewById
    ImageView video_play_iv;

    /**
     * Stays empty until bind runs, so a tap before bind passes an empty id.
     */
    private String good_id = "";
    private boolean isShowOnly = false;

    private Context context;

    public Item_UserInfo_VideoGridViewAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(GoodListEntity entity) {
        good_id = entity.getGoods_id();
        isShowOnly = entity.is_show_only();
        // Each link of the chain is checked, so an item with no images, a null first image or no
        // middle size falls back to init_img and hides the play icon; for example, an empty image
        // list takes the else branch.
        if (entity.getImages() != null && !entity.getImages().isEmpty() && entity.getImages().get(0) != null
                && ((ImageCollection) entity.getImages().get(0)).getMiddle() != null) {
            ImageLoaderUtil.SetImgView(((ImageCollection) entity.getImages().get(0)).getMiddle().getUrl(), good_img_iv);
            video_play_iv.setVisibility(VISIBLE);
        } else {
            good_img_iv.setImageResource(R.drawable.init_img);
            video_play_iv.setVisibility(GONE);
        }
    }

    @Click({R.id.top_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_layout:
                toGoodDetails();
                break;
            default:
                break;
        }
    }

    private void toGoodDetails() {
        Intent intent = new Intent(context, GoodDetails_.class);
        intent.putExtra("good_id", good_id);
        // Passes isShowOnly alongside good_id, which the to-be-sold list row does not send.
        intent.putExtra("isShowOnly",isShowOnly);
        context.startActivity(intent);
    }
}
